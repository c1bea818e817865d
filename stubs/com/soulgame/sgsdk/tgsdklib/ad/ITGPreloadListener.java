/*
 * Stand-in (not the real thing) for the Yomob TGSDK's preload listener.
 */
package com.soulgame.sgsdk.tgsdklib.ad;

public interface ITGPreloadListener {
    void onPreloadSuccess(String result);

    void onPreloadFailed(String scene, String error);

    void onAwardVideoLoaded(String dsp);

    void onInterstitialLoaded(String dsp);

    void onInterstitialVideoLoaded(String dsp);
}
