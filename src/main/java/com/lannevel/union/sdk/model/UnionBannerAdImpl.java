/*
 * A banner wrapper holding the ad's view and its report AdInfo. A UnifiedBannerView is itself the
 * view, while a TTNativeExpressAd supplies its view once, at construction. Only the view and the
 * AdInfo are kept.
 */
package com.lannevel.union.sdk.model;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.lannevel.union.sdk.UnionBannerAd;
import com.qq.e.ads.banner2.UnifiedBannerView;

/**
 * Banner 广告
 */
public class UnionBannerAdImpl implements UnionBannerAd {
    private final View expressAdView;
    private final AdInfo adInfo;

    public UnionBannerAdImpl(UnifiedBannerView view, AdInfo adInfo) {
        expressAdView = view;
        this.adInfo = adInfo;
    }

    public UnionBannerAdImpl(TTNativeExpressAd ad, AdInfo adInfo) {
        expressAdView = ad.getExpressAdView();
        this.adInfo = adInfo;
    }

    public AdInfo getAdInfo() {
        return adInfo;
    }

    @Override
    public View getExpressAdView() {
        return expressAdView;
    }
}
