/* Stand-in (not the real thing) for the GDT ad SDK's self-rendered feed ad; ad services are not rebuilt. */
package com.qq.e.ads.nativ;

import adserver.Ad;
import adserver.Served;

public class NativeUnifiedADData implements Served {
    private final Ad ad;

    NativeUnifiedADData(Ad ad) {
        this.ad = ad;
    }

    @Override
    public Ad getServedAd() {
        return ad;
    }
}
