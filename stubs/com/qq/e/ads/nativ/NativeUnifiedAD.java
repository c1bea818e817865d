/* Stand-in (not the real thing) for the GDT ad SDK's feed ad request; ad services are not rebuilt. */
package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

import adserver.Ad;
import adserver.AdServer;

public class NativeUnifiedAD {
    private final String unitId;
    private final NativeADUnifiedListener listener;

    public NativeUnifiedAD(Context context, String unitId, NativeADUnifiedListener listener) {
        this.unitId = unitId;
        this.listener = listener;
    }

    // The video settings are not kept: the stand-in ads play no video.
    public void setVideoPlayPolicy(int policy) {
    }

    public void setVideoADContainerRender(int render) {
    }

    /**
     * Reports before returning, where the real request reports after its network load.
     */
    public void loadData(int count) {
        List<Ad> ads = AdServer.take(unitId, count);
        if (ads.isEmpty()) {
            listener.onNoAD(AdError.noFill());
            return;
        }
        List<NativeUnifiedADData> data = new ArrayList<>();
        for (Ad ad : ads) {
            data.add(new NativeUnifiedADData(ad));
        }
        listener.onADLoaded(data);
    }
}
