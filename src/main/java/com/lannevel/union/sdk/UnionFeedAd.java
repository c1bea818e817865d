/*
 * A feed ad as the app sees it: one load delivers a list, the app attaches a click and show
 * listener to each ad, and template ads also expose a ready-made view.
 */
package com.lannevel.union.sdk;

import android.view.View;

import java.util.List;

/**
 * 信息流广告
 */
public interface UnionFeedAd {

    interface UnionFeedAdListener {
        void onLoad(List<UnionFeedAd> ads);

        void onError(int code, String message);
    }

    interface UnionFeedAdInteractionListener {
        void onAdClick(View view);

        void onAdShow(View view);
    }

    UnionFeedAdInteractionListener getInteractionListener();

    void setInteractionListener(UnionFeedAdInteractionListener listener);

    /**
     * 模板广告的view，自渲染广告为null
     */
    View getExpressAdView();
}
