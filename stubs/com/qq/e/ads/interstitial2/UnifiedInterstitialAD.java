/* Stand-in (not the real thing) for the GDT ad SDK's full-screen ad; ad services are not rebuilt. */
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;

import java.util.List;

import adserver.Ad;
import adserver.AdServer;
import adserver.Served;

public class UnifiedInterstitialAD implements Served {
    private final String unitId;
    private final UnifiedInterstitialADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable closer = this::close;
    private Ad ad;
    private boolean showing;

    public UnifiedInterstitialAD(Activity activity, String unitId, UnifiedInterstitialADListener listener) {
        this.unitId = unitId;
        this.listener = listener;
    }

    @Override
    public Ad getServedAd() {
        return ad;
    }

    // The video settings are not kept: the stand-in plays no video.
    public void setVideoOption(VideoOption option) {
    }

    /**
     * Reports before returning, unlike the real network load, and onVideoCached is never sent.
     */
    public void loadFullScreenAD() {
        List<Ad> ads = AdServer.take(unitId, 1);
        if (ads.isEmpty()) {
            listener.onNoAD(AdError.noFill());
            return;
        }
        ad = ads.get(0);
        listener.onADReceive();
    }

    // The ad closes by itself once its video length has passed.
    public void showFullScreenAD(Activity activity) {
        // The activity is ignored; nothing is drawn on screen, only the callbacks run.
        if (ad == null || showing) {
            return;
        }
        showing = true;
        listener.onADOpened();
        listener.onADExposure();
        handler.postDelayed(closer, ad.getDurationMs());
    }

    // A user closing the shown ad before its video ends.
    public void close() {
        if (!showing) {
            return;
        }
        showing = false;
        handler.removeCallbacks(closer);
        listener.onADClosed();
    }
}
