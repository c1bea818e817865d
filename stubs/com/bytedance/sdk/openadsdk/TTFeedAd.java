/*
 * Stand-in (not the real thing) for the TT SDK's self-rendered feed ad: the ad that the
 * stand-in ad server served.
 */
package com.bytedance.sdk.openadsdk;

import adserver.Ad;
import adserver.Served;

public class TTFeedAd implements Served {
    private final Ad ad;

    TTFeedAd(Ad ad) {
        this.ad = ad;
    }

    @Override
    public Ad getServedAd() {
        return ad;
    }
}
