/*
 * Wraps one platform's reward video ad with its AdInfo and listener. It also keeps the time its
 * AdInfo was last set, so callers can ask how long the loaded ad has been cached. Every
 * constructor ends up in setAdInfo, so the load time is stamped when the wrapper is built.
 */
package com.lannevel.union.sdk.model;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.qq.e.ads.rewardvideo.RewardVideoAD;

/**
 * 激励视频广告：持有平台广告和它的上报信息
 */
public class UnionRewardAdImpl implements UnionRewardVideoAd {
    private AdInfo adInfo;
    /**
     * Wall-clock millis of the latest setAdInfo call.
     */
    private long loadTime;
    private RewardVideoAD rewardVideoAD;
    private KsRewardVideoAd ksRewardVideoAd;
    private TTRewardVideoAd ttRewardVideoAd;
    private UnionRewardAdInteractionListener listener;

    /**
     * source 是平台名，上报信息里已带有
     */
    public UnionRewardAdImpl(AdInfo adInfo, String source) {
        // Calls the setter rather than assigning the field, so loadTime is stamped at construction
        // too.
        setAdInfo(adInfo);
    }

    public UnionRewardAdImpl(KsRewardVideoAd ad, AdInfo adInfo) {
        this(adInfo, "ks");
        ksRewardVideoAd = ad;
    }

    public UnionRewardAdImpl(TTRewardVideoAd ad, AdInfo adInfo) {
        this(adInfo, "tt");
        ttRewardVideoAd = ad;
    }

    public RewardVideoAD getRewardVideoAD() {
        return rewardVideoAD;
    }

    public void setRewardVideoAD(RewardVideoAD rewardVideoAD) {
        this.rewardVideoAD = rewardVideoAD;
    }

    public AdInfo getAdInfo() {
        return adInfo;
    }

    /**
     * 上报信息在广告加载成功时设置，同时记下加载时间
     */
    public void setAdInfo(AdInfo adInfo) {
        this.adInfo = adInfo;
        loadTime = System.currentTimeMillis();
    }

    /**
     * 从加载成功到现在的缓存时长，毫秒
     */
    public long getCacheTime() {
        // Example: loaded at 10000 ms and asked at 13500 ms gives 3500; a later setAdInfo call
        // restarts the count.
        return System.currentTimeMillis() - loadTime;
    }

    @Override
    public UnionRewardAdInteractionListener getAdInteractionListener() {
        return listener;
    }

    @Override
    public void setAdInteractionListener(UnionRewardAdInteractionListener listener) {
        this.listener = listener;
    }
}
