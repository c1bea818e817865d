/*
 * Stand-in (not the real thing) for the KS SDK's reward video ad: the ad that the
 * stand-in ad server served.
 */
package com.kwad.sdk.api;

import adserver.Ad;
import adserver.Served;

public class KsRewardVideoAd implements Served {
    private final Ad ad;

    KsRewardVideoAd(Ad ad) {
        this.ad = ad;
    }

    @Override
    public Ad getServedAd() {
        return ad;
    }
}
