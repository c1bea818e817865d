/*
 * Stand-in (not the real thing) for the TT SDK's ad loader: serves the ads stocked on the stand-in
 * ad server for the slot's code id, answering on the calling thread.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import adserver.Ad;
import adserver.AdServer;

public class TTAdNative {
    private static final int NO_FILL = 40400;
    private static final String NO_FILL_MESSAGE = "no ad stocked for this code id";

    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    /**
     * The real TT SDK loads over the network and calls these listeners back later, whereas in this
     * stub the listener has already run by the time any load method returns.
     */
    private static <T> List<T> serve(AdSlot slot, int count, Function<Ad, T> make) {
        List<T> ads = new ArrayList<>();
        for (Ad ad : AdServer.take(slot.codeId, count)) {
            ads.add(make.apply(ad));
        }
        return ads;
    }

    // The answer is synchronous, so the timeout never runs out.
    public void loadSplashAd(AdSlot slot, SplashAdListener listener, int timeout) {
        List<TTSplashAd> ads = serve(slot, 1, TTSplashAd::new);
        if (ads.isEmpty()) {
            listener.onError(NO_FILL, NO_FILL_MESSAGE);
        } else {
            listener.onSplashAdLoad(ads.get(0));
        }
    }

    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpressAd(slot, listener);
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpressAd(slot, listener);
    }

    public void loadExpressDrawFeedAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpressAd(slot, listener);
    }

    private void loadExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        List<TTNativeExpressAd> ads =
                serve(slot, slot.adCount, ad -> new TTNativeExpressAd(ad, context));
        if (ads.isEmpty()) {
            listener.onError(NO_FILL, NO_FILL_MESSAGE);
        } else {
            listener.onNativeExpressAdLoad(ads);
        }
    }

    public void loadFeedAd(AdSlot slot, FeedAdListener listener) {
        List<TTFeedAd> ads = serve(slot, slot.adCount, TTFeedAd::new);
        if (ads.isEmpty()) {
            listener.onError(NO_FILL, NO_FILL_MESSAGE);
        } else {
            listener.onFeedAdLoad(ads);
        }
    }

    public void loadDrawFeedAd(AdSlot slot, DrawFeedAdListener listener) {
        List<TTDrawFeedAd> ads = serve(slot, slot.adCount, TTDrawFeedAd::new);
        if (ads.isEmpty()) {
            listener.onError(NO_FILL, NO_FILL_MESSAGE);
        } else {
            listener.onDrawFeedAdLoad(ads);
        }
    }

    // The stand-in has nothing to download, so the video counts as cached right after the load.
    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        List<TTRewardVideoAd> ads = serve(slot, 1, TTRewardVideoAd::new);
        if (ads.isEmpty()) {
            listener.onError(NO_FILL, NO_FILL_MESSAGE);
        } else {
            listener.onRewardVideoAdLoad(ads.get(0));
            listener.onRewardVideoCached();
        }
    }

    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        List<TTFullScreenVideoAd> ads = serve(slot, 1, TTFullScreenVideoAd::new);
        if (ads.isEmpty()) {
            listener.onError(NO_FILL, NO_FILL_MESSAGE);
        } else {
            listener.onFullScreenVideoAdLoad(ads.get(0));
            listener.onFullScreenVideoCached();
        }
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onSplashAdLoad(TTSplashAd ad);

        void onTimeout();
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface FeedAdListener {
        void onError(int code, String message);

        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    public interface DrawFeedAdListener {
        void onError(int code, String message);

        void onDrawFeedAdLoad(List<TTDrawFeedAd> ads);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();
    }
}
