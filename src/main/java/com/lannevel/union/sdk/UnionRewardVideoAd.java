/*
 * The reward video contract. The load listener yields one ad or an error code and message. The app
 * then attaches an interaction listener, which receives show, bar click, video error, reward
 * verification, completion and close events.
 */
package com.lannevel.union.sdk;

/**
 * 激励视频广告
 */
public interface UnionRewardVideoAd {

    interface UnionRewardVideoAdListener {
        void onLoad(UnionRewardVideoAd ad);

        void onError(int code, String message);
    }

    interface UnionRewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onVideoError();

        void onRewardVerify(boolean verify, int amount, String name);

        void onVideoComplete();

        void onAdClose();
    }

    UnionRewardAdInteractionListener getAdInteractionListener();

    void setAdInteractionListener(UnionRewardAdInteractionListener listener);
}
