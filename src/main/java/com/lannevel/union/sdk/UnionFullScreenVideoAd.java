/*
 * A full-screen video ad. It loads through its own listener and is then driven by the same six
 * interaction callbacks as a reward video, because its interaction listener only extends the
 * reward one.
 */
package com.lannevel.union.sdk;

/**
 * 全屏视频广告
 */
public interface UnionFullScreenVideoAd {

    interface UnionFullScreenVideoAdListener {
        void onLoad(UnionFullScreenVideoAd ad);

        void onError(int code, String message);
    }

    /**
     * 与激励视频相同的回调
     */
    interface UnionFullScreenAdInteractionListener extends UnionRewardVideoAd.UnionRewardAdInteractionListener {
    }

    UnionFullScreenAdInteractionListener getAdInteractionListener();

    void setAdInteractionListener(UnionFullScreenAdInteractionListener listener);
}
