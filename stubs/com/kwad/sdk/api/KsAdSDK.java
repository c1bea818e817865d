/*
 * Stand-in (not the real thing) for the KS SDK's entry point: keeps the init settings and hands
 * out the load manager.
 */
package com.kwad.sdk.api;

import android.content.Context;

public final class KsAdSDK {
    private static SdkConfig config;

    private KsAdSDK() {
    }

    public static void init(Context context, SdkConfig config) {
        KsAdSDK.config = config;
    }

    public static KsLoadManager getLoadManager() {
        return new KsLoadManager();
    }
}
