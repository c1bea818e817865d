/*
 * Stand-in (not the real thing) for the KS SDK's ad loader: serves one ad stocked on the stand-in
 * ad server for the scene's position id, answering on the calling thread.
 */
package com.kwad.sdk.api;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import adserver.Ad;
import adserver.AdServer;

/**
 * Each load takes at most one stocked ad. It passes a one-item list, or its own no-fill code when
 * nothing is stocked, so a loaded list is never null or empty.
 */
public class KsLoadManager {
    private static final int NO_FILL = 40401;
    private static final String NO_FILL_MESSAGE = "no ad stocked for this position id";

    KsLoadManager() {
    }

    public void loadFullScreenVideoAd(KsScene scene, FullScreenVideoAdListener listener) {
        List<KsFullScreenVideoAd> ads = new ArrayList<>();
        for (Ad ad : AdServer.take(scene.unitId, 1)) {
            ads.add(new KsFullScreenVideoAd(ad));
        }
        if (ads.isEmpty()) {
            listener.onError(NO_FILL, NO_FILL_MESSAGE);
        } else {
            listener.onFullScreenVideoAdLoad(ads);
        }
    }

    public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener) {
        List<KsRewardVideoAd> ads = new ArrayList<>();
        for (Ad ad : AdServer.take(scene.unitId, 1)) {
            ads.add(new KsRewardVideoAd(ad));
        }
        if (ads.isEmpty()) {
            listener.onError(NO_FILL, NO_FILL_MESSAGE);
        } else {
            listener.onRewardVideoAdLoad(ads);
        }
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(@Nullable List<KsFullScreenVideoAd> ads);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(@Nullable List<KsRewardVideoAd> ads);
    }
}
