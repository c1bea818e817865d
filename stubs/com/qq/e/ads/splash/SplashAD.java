/* Stand-in (not the real thing) for the GDT ad SDK's splash ad; ad services are not rebuilt. */
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

import java.util.List;

import adserver.Ad;
import adserver.AdServer;
import adserver.Served;

public class SplashAD implements Served {
    // How long a fetched splash stays valid to show.
    private static final long VALID_MS = 30 * 60 * 1000;

    private final String unitId;
    private final SplashADListener listener;
    private Ad ad;

    // The stand-in's fetch answers at once, so the timeout never runs out.
    public SplashAD(Activity activity, String unitId, SplashADListener listener, int timeout) {
        this.unitId = unitId;
        this.listener = listener;
    }

    @Override
    public Ad getServedAd() {
        return ad;
    }

    public void fetchAdOnly() {
        List<Ad> ads = AdServer.take(unitId, 1);
        if (ads.isEmpty()) {
            listener.onNoAD(AdError.noFill());
            return;
        }
        ad = ads.get(0);
        listener.onADLoaded(System.currentTimeMillis() + VALID_MS);
    }

    // The splash stays in the container for its countdown (the ad's duration), then goes.
    public void showAd(ViewGroup container) {
        if (ad == null) {
            return;
        }
        View view = new View(container.getContext()) {
            @Override
            public boolean performClick() {
                boolean handled = super.performClick();
                listener.onADClicked();
                return handled;
            }
        };
        container.addView(view);
        listener.onADPresent();
        listener.onADExposure();
        // No onADTick comes during the wait, unlike the real splash, which reports its countdown
        // through it.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            container.removeView(view);
            listener.onADDismissed();
        }, ad.getDurationMs());
    }
}
