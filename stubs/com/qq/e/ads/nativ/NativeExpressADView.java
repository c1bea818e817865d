/* Stand-in (not the real thing) for the GDT ad SDK's express feed ad view; ad services are not rebuilt. */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;

import adserver.Ad;
import adserver.Served;

public class NativeExpressADView extends View implements Served {
    private final Ad ad;
    private final NativeExpressAD.NativeExpressADListener listener;

    NativeExpressADView(Context context, Ad ad, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.ad = ad;
        this.listener = listener;
    }

    @Override
    public Ad getServedAd() {
        return ad;
    }

    // Attached to a window means shown on screen.
    @Override
    protected void onAttachedToWindow() {
        // Reports render success on attach; the real view reports it only after render() is
        // called.
        super.onAttachedToWindow();
        listener.onRenderSuccess(this);
        listener.onADExposure(this);
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        listener.onADClicked(this);
        return handled;
    }
}
