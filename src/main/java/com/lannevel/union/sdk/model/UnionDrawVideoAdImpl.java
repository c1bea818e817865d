/*
 * A draw-video wrapper that keeps the report AdInfo plus whichever TT ad object it was built from.
 * Exactly one of the two ad fields is set and the other stays null; only the AdInfo is exposed.
 */
package com.lannevel.union.sdk.model;

import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.lannevel.union.sdk.UnionDrawVideoAd;

/**
 * 视频流广告
 */
public class UnionDrawVideoAdImpl implements UnionDrawVideoAd {
    private final AdInfo adInfo;
    private TTNativeExpressAd ttNativeExpressAd;
    private TTDrawFeedAd ttDrawFeedAd;

    public UnionDrawVideoAdImpl(TTNativeExpressAd ad, AdInfo adInfo) {
        this.adInfo = adInfo;
        ttNativeExpressAd = ad;
    }

    public UnionDrawVideoAdImpl(TTDrawFeedAd ad, AdInfo adInfo) {
        this.adInfo = adInfo;
        ttDrawFeedAd = ad;
    }

    public AdInfo getAdInfo() {
        return adInfo;
    }
}
