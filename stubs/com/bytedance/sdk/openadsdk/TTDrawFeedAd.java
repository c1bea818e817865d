/*
 * Stand-in (not the real thing) for the TT SDK's self-rendered draw video ad: the ad that the
 * stand-in ad server served.
 */
package com.bytedance.sdk.openadsdk;

import adserver.Ad;
import adserver.Served;

public class TTDrawFeedAd implements Served {
    private final Ad ad;

    TTDrawFeedAd(Ad ad) {
        this.ad = ad;
    }

    @Override
    public Ad getServedAd() {
        return ad;
    }
}
