/* Stand-in (not the real thing) for the GDT ad SDK's reward video ad; ad services are not rebuilt. */
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

import java.util.List;

import adserver.Ad;
import adserver.AdServer;
import adserver.Served;

public class RewardVideoAD implements Served {
    private final String unitId;
    private final RewardVideoADListener listener;
    private Ad ad;

    public RewardVideoAD(Context context, String unitId, RewardVideoADListener listener) {
        this.unitId = unitId;
        this.listener = listener;
    }

    @Override
    public Ad getServedAd() {
        return ad;
    }

    /**
     * Reports before returning and never sends onVideoCached; the real load reports after a
     * network fetch.
     */
    public void loadAD() {
        List<Ad> ads = AdServer.take(unitId, 1);
        if (ads.isEmpty()) {
            listener.onError(AdError.noFill());
            return;
        }
        ad = ads.get(0);
        listener.onADLoad();
    }

    // The video is watched to its end: reward, completion and close follow after its length.
    public void showAD() {
        if (ad == null) {
            return;
        }
        listener.onADShow();
        listener.onADExpose();
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            listener.onReward();
            listener.onVideoComplete();
            listener.onADClose();
        }, ad.getDurationMs());
    }
}
