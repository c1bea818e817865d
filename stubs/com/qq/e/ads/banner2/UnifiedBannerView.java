/* Stand-in (not the real thing) for the GDT ad SDK's banner ad view; ad services are not rebuilt. */
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.view.View;

import com.qq.e.comm.util.AdError;

import java.util.List;

import adserver.Ad;
import adserver.AdServer;
import adserver.Served;

public class UnifiedBannerView extends View implements Served {
    private final String unitId;
    private final UnifiedBannerADListener listener;
    private Ad ad;
    private boolean destroyed;

    public UnifiedBannerView(Activity activity, String unitId, UnifiedBannerADListener listener) {
        super(activity);
        this.unitId = unitId;
        this.listener = listener;
    }

    @Override
    public Ad getServedAd() {
        return ad;
    }

    // The stand-in banner keeps its ad: it never refreshes.
    public void setRefresh(int seconds) {
    }

    /**
     * Reports onADReceive or onNoAD before returning, where the real banner reports after its
     * network load.
     */
    public void loadAD() {
        List<Ad> ads = AdServer.take(unitId, 1);
        if (ads.isEmpty()) {
            listener.onNoAD(AdError.noFill());
            return;
        }
        ad = ads.get(0);
        listener.onADReceive();
    }

    public void destroy() {
        destroyed = true;
    }

    // Attached to a window means shown on screen; only a loaded, live banner reports.
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (ad != null && !destroyed) {
            listener.onADExposure();
        }
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        if (ad != null && !destroyed) {
            listener.onADClicked();
        }
        return handled;
    }
}
