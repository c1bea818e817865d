/*
 * Stand-in (not the real thing) for the Sigmob ad SDK, written from SigmobHelper's calls alone:
 * init with the app id, and reward and full-screen video loads for a placement, answered from the
 * stand-in ad server (stubs/adserver).
 */
package sigmob;

import android.content.Context;

import adserver.AdServer;

public class Sigmob {
    public static final int NO_FILL = 500001;

    public interface VideoAdListener {
        void onVideoAdLoad();

        void onVideoAdError(int code, String message);
    }

    private static String appId;

    public static void init(Context context, String appId) {
        Sigmob.appId = appId;
    }

    public static void loadRewardVideoAd(String placementId, VideoAdListener listener) {
        load(placementId, listener);
    }

    public static void loadFullScreenVideoAd(String placementId, VideoAdListener listener) {
        load(placementId, listener);
    }

    private static void load(String placementId, VideoAdListener listener) {
        if (AdServer.take(placementId, 1).isEmpty()) {
            listener.onVideoAdError(NO_FILL, "sigmob no fill for " + placementId);
        } else {
            listener.onVideoAdLoad();
        }
    }
}
