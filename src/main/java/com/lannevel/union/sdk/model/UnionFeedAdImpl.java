/*
 * A feed-ad wrapper built from one of four platform objects. Template ads (NativeExpressADView,
 * TTNativeExpressAd) are stored as a view. Self-render ads (NativeUnifiedADData, TTFeedAd) keep
 * their data object and leave the view null, matching the interface's rule for getExpressAdView.
 * The interaction listener is a plain field the app sets and reads back; nothing in this class
 * calls it.
 */
package com.lannevel.union.sdk.model;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.lannevel.union.sdk.UnionFeedAd;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedADData;

/**
 * 信息流广告：模板广告带view，自渲染广告带平台数据
 */
public class UnionFeedAdImpl implements UnionFeedAd {
    private final AdInfo adInfo;
    private View expressAdView;
    private NativeUnifiedADData nativeUnifiedADData;
    private TTFeedAd ttFeedAd;
    private UnionFeedAdInteractionListener listener;

    public UnionFeedAdImpl(NativeExpressADView view, AdInfo adInfo) {
        this.adInfo = adInfo;
        expressAdView = view;
    }

    public UnionFeedAdImpl(NativeUnifiedADData data, AdInfo adInfo) {
        this.adInfo = adInfo;
        nativeUnifiedADData = data;
    }

    public UnionFeedAdImpl(TTNativeExpressAd ad, AdInfo adInfo) {
        this.adInfo = adInfo;
        // The TT express ad itself is not kept, only the view it returns at this moment.
        expressAdView = ad.getExpressAdView();
    }

    public UnionFeedAdImpl(TTFeedAd ad, AdInfo adInfo) {
        this.adInfo = adInfo;
        ttFeedAd = ad;
    }

    public AdInfo getAdInfo() {
        return adInfo;
    }

    @Override
    public View getExpressAdView() {
        return expressAdView;
    }

    @Override
    public UnionFeedAdInteractionListener getInteractionListener() {
        return listener;
    }

    @Override
    public void setInteractionListener(UnionFeedAdInteractionListener listener) {
        this.listener = listener;
    }
}
