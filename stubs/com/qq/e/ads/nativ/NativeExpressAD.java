/* Stand-in (not the real thing) for the GDT ad SDK's express ad request; ad services are not rebuilt. */
package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

import adserver.Ad;
import adserver.AdServer;

public class NativeExpressAD {
    private final Context context;
    private final String unitId;
    private final NativeExpressADListener listener;

    public NativeExpressAD(Context context, ADSize size, String unitId, NativeExpressADListener listener) {
        this.context = context;
        this.unitId = unitId;
        this.listener = listener;
    }

    // The video settings are not kept: the stand-in views play no video.
    public void setVideoOption(VideoOption option) {
    }

    public void setVideoPlayPolicy(int policy) {
    }

    /**
     * Reports before returning, where the real request reports after its network load.
     */
    public void loadAD(int count) {
        List<Ad> ads = AdServer.take(unitId, count);
        if (ads.isEmpty()) {
            listener.onNoAD(AdError.noFill());
            return;
        }
        List<NativeExpressADView> views = new ArrayList<>();
        for (Ad ad : ads) {
            views.add(new NativeExpressADView(context, ad, listener));
        }
        listener.onADLoaded(views);
    }

    public interface NativeExpressADListener {
        void onADLoaded(List<NativeExpressADView> views);

        void onNoAD(AdError error);

        void onRenderSuccess(NativeExpressADView view);

        void onRenderFail(NativeExpressADView view);

        void onADExposure(NativeExpressADView view);

        void onADClicked(NativeExpressADView view);

        void onADClosed(NativeExpressADView view);

        void onADLeftApplication(NativeExpressADView view);

        void onADOpenOverlay(NativeExpressADView view);

        void onADCloseOverlay(NativeExpressADView view);
    }
}
