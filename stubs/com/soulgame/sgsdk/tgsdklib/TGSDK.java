/*
 * Stand-in (not the real thing) for the Yomob TGSDK: its ads are the stand-in ad server's
 * (stubs/adserver), stocked per scene (unit id). The scenes that a preload looks at would come
 * from Yomob's server: the host sets them with setPreloadScenes.
 */
package com.soulgame.sgsdk.tgsdklib;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.soulgame.sgsdk.tgsdklib.ad.ITGADListener;
import com.soulgame.sgsdk.tgsdklib.ad.ITGPreloadListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import adserver.Ad;
import adserver.AdServer;

public class TGSDK {
    private static final TGSDK instance = new TGSDK();
    private static final Map<String, String> config = new HashMap<>();
    private static ITGADListener adListener;
    private static String awardVideoScene;
    private static String interstitialVideoScene;
    private static Runnable watchedToEnd;
    private static Runnable closedEarly;

    public static TGSDK getInstance() {
        return instance;
    }

    public static void setPreloadScenes(String awardVideo, String interstitialVideo) {
        awardVideoScene = awardVideo;
        interstitialVideoScene = interstitialVideo;
    }

    /**
     * The flag is dropped; the real SDK turns on its debug output.
     */
    public static void setDebugModel(boolean debug) {
    }

    public static void setSDKConfig(String key, String value) {
        config.put(key, value);
    }

    public static void setUserGDPRConsentStatus(String status) {
    }

    public static void setIsAgeRestrictedUser(String status) {
    }

    /**
     * Always succeeds at once with a copy of the setSDKConfig values, unlike the real initialize,
     * which can fail.
     */
    public static void initialize(Activity activity, TGSDKServiceResultCallBack callBack) {
        callBack.onSuccess(activity, new HashMap<>(config));
    }

    /** Reports each preload scene that the ad server holds an ad for, under the scene's name. */
    public static void preloadAd(Activity activity, ITGPreloadListener listener) {
        boolean award = awardVideoScene != null && AdServer.has(awardVideoScene);
        boolean interstitial = interstitialVideoScene != null && AdServer.has(interstitialVideoScene);
        if (!award && !interstitial) {
            listener.onPreloadFailed("", "no ad");
            return;
        }
        listener.onPreloadSuccess("");
        if (award) {
            listener.onAwardVideoLoaded(awardVideoScene);
        }
        if (interstitial) {
            listener.onInterstitialVideoLoaded(interstitialVideoScene);
        }
    }

    public static void setADListener(ITGADListener listener) {
        adListener = listener;
    }

    public static boolean couldShowAd(String scene) {
        return AdServer.has(scene);
    }

    /**
     * The platform is ignored: any stocked ad for the scene counts.
     */
    public static boolean couldShowAd(String scene, String platform) {
        return AdServer.has(scene);
    }

    public static void showAd(Activity activity, String scene) {
        showAd(activity, scene, "");
    }

    /** Shows the scene's next ad: onShowSuccess at once, onADClose after the ad's length. */
    public static void showAd(Activity activity, String scene, String platform) {
        final ITGADListener listener = adListener;
        List<Ad> ads = AdServer.take(scene, 1);
        if (listener == null) {
            return;
        }
        if (ads.isEmpty()) {
            listener.onShowFailed(scene, platform, "no ad");
            return;
        }
        listener.onShowSuccess(scene, platform);
        Handler handler = new Handler(Looper.getMainLooper());
        watchedToEnd = () -> {
            closedEarly = null;
            listener.onADClose(scene, platform, true);
        };
        closedEarly = () -> {
            handler.removeCallbacks(watchedToEnd);
            listener.onADClose(scene, platform, false);
        };
        handler.postDelayed(watchedToEnd, ads.get(0).getDurationMs());
    }

    /** The user closes the ad on screen before its end, so it earns no reward. */
    public static void closeAd() {
        Runnable close = closedEarly;
        closedEarly = null;
        if (close != null) {
            close.run();
        }
    }
}
