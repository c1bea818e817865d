/*
 * A draw-video ad; one request's ads arrive together as a list, or a failure arrives as a code and
 * message.
 */
package com.lannevel.union.sdk;

import java.util.List;

/**
 * 视频流广告
 */
public interface UnionDrawVideoAd {

    interface UnionDrawVideoAdListener {
        void onLoad(List<UnionDrawVideoAd> ads);

        void onError(int code, String message);
    }
}
