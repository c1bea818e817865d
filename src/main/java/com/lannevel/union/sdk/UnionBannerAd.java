/*
 * A banner as the app sees it: only its rendered view, with one request's banners delivered
 * together as a list.
 */
package com.lannevel.union.sdk;

import android.view.View;

import java.util.List;

/**
 * Banner 广告
 */
public interface UnionBannerAd {

    interface UnionBannerAdListener {
        void onLoad(List<UnionBannerAd> ads);

        void onError(int code, String message);
    }

    View getExpressAdView();
}
