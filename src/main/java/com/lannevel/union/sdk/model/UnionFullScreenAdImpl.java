/*
 * Wraps one platform's full-screen ad together with the AdInfo that tracking events report and the
 * caller's interaction listener. The KsFullScreenVideoAd and TTFullScreenVideoAd constructors
 * first chain to the AdInfo constructor and then store their ad. A UnifiedInterstitialAD is
 * attached afterwards through its setter.
 */
package com.lannevel.union.sdk.model;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

/**
 * 全屏视频广告：持有平台广告和它的上报信息
 */
public class UnionFullScreenAdImpl implements UnionFullScreenVideoAd {
    /**
     * Report info for this ad; the setter can swap it after construction.
     */
    private AdInfo adInfo;
    /**
     * Stays null unless setUnifiedInterstitialAD is called, since no constructor sets it.
     */
    private UnifiedInterstitialAD unifiedInterstitialAD;
    private KsFullScreenVideoAd ksFullScreenVideoAd;
    private TTFullScreenVideoAd ttFullScreenVideoAd;
    private UnionFullScreenAdInteractionListener listener;

    /**
     * source 是平台名，上报信息里已带有
     */
    public UnionFullScreenAdImpl(AdInfo adInfo, String source) {
        // Only the AdInfo is kept; the source argument is not stored.
        this.adInfo = adInfo;
    }

    public UnionFullScreenAdImpl(KsFullScreenVideoAd ad, AdInfo adInfo) {
        // Chaining sets adInfo first, and only then is the platform ad stored.
        this(adInfo, "ks");
        ksFullScreenVideoAd = ad;
    }

    public UnionFullScreenAdImpl(TTFullScreenVideoAd ad, AdInfo adInfo) {
        this(adInfo, "tt");
        ttFullScreenVideoAd = ad;
    }

    public UnifiedInterstitialAD getUnifiedInterstitialAD() {
        return unifiedInterstitialAD;
    }

    public void setUnifiedInterstitialAD(UnifiedInterstitialAD unifiedInterstitialAD) {
        this.unifiedInterstitialAD = unifiedInterstitialAD;
    }

    public AdInfo getAdInfo() {
        return adInfo;
    }

    public void setAdInfo(AdInfo adInfo) {
        this.adInfo = adInfo;
    }

    @Override
    public UnionFullScreenAdInteractionListener getAdInteractionListener() {
        return listener;
    }

    @Override
    public void setAdInteractionListener(UnionFullScreenAdInteractionListener listener) {
        this.listener = listener;
    }
}
