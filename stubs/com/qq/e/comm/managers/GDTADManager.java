/* Stand-in (not the real thing) for the GDT ad SDK's setup entry point; ad services are not rebuilt. */
package com.qq.e.comm.managers;

import android.content.Context;

public final class GDTADManager {
    private static final GDTADManager INSTANCE = new GDTADManager();

    private String appId;

    private GDTADManager() {
    }

    public static GDTADManager getInstance() {
        return INSTANCE;
    }

    /**
     * Only keeps the app id; the real call sets up the SDK.
     */
    public void initWith(Context context, String appId) {
        this.appId = appId;
    }
}
