/*
 * The splash ad contract. A load ends in onLoad, onError or onTimeout. The loaded ad carries its
 * report AdInfo, the SplashAD it wraps and an interaction listener for show, click and skip, each
 * exposed as a getter and setter pair.
 */
package com.lannevel.union.sdk;

import android.view.View;

import com.lannevel.union.sdk.model.AdInfo;
import com.qq.e.ads.splash.SplashAD;

/**
 * 开屏广告
 */
public interface UnionSplashAd {

    interface UnionSplashAdListener {
        void onLoad(UnionSplashAd ad);

        void onError(int code, String message);

        void onTimeout();
    }

    interface UnionSplashAdInteractionListener {
        void onAdShow(View view);

        void onAdClick(View view);

        void onAdSkip();
    }

    UnionSplashAdInteractionListener getInteractionListener();

    void setInteractionListener(UnionSplashAdInteractionListener listener);

    AdInfo getAdInfo();

    void setAdInfo(AdInfo adInfo);

    SplashAD getSplashAD();

    void setSplashAd(SplashAD splashAD);
}
