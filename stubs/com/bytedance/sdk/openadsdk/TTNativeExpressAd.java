/*
 * Stand-in (not the real thing) for the TT SDK's template (express) ad: the ad that the stand-in
 * ad server served, shown as a plain View.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

import adserver.Ad;
import adserver.Served;

public class TTNativeExpressAd implements Served {
    private final Ad ad;
    private final Context context;
    private View view;
    private int slideIntervalTime;

    TTNativeExpressAd(Ad ad, Context context) {
        this.ad = ad;
        this.context = context;
    }

    @Override
    public Ad getServedAd() {
        return ad;
    }

    public void setSlideIntervalTime(int slideIntervalTime) {
        this.slideIntervalTime = slideIntervalTime;
    }

    // Made on first use, so a load with no current activity still succeeds.
    public View getExpressAdView() {
        if (view == null) {
            // A blank view that shows no ad, unlike the real express view.
            view = new View(context);
        }
        return view;
    }
}
