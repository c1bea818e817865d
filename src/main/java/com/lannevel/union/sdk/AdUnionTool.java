/*
 * Holds the SDK's process-wide state. init keeps the application context and the per-network app
 * ids, registers UnionActivityUtils for activity lifecycle callbacks, and initialises each network
 * SDK whose key is present. Other code reads the context and ids back through getContext and
 * getAppId, which both return null until init has run.
 */
package com.lannevel.union.sdk;

import android.app.Application;
import android.content.Context;

import com.lannevel.union.sdk.helper.GDTHelper;
import com.lannevel.union.sdk.helper.KSHelper;
import com.lannevel.union.sdk.helper.SigmobHelper;
import com.lannevel.union.sdk.helper.TTHelper;
import com.lannevel.union.sdk.utils.UnionActivityUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 聚合SDK入口：应用启动时调用init，传入各平台的appId
 */
public class AdUnionTool {
    private static final AdUnionTool adTool = new AdUnionTool();

    private Context context;
    /**
     * Unknown network keys simply give null from getAppId.
     */
    private final Map<String, String> appIds = new HashMap<>();

    public static AdUnionTool getAdTool() {
        return adTool;
    }

    /**
     * @param appIds 各平台的appId，key为 "tt"、"gdt"、"ks"、"ymb"、"smb"、"adx"
     */
    public void init(Context context, Map<String, String> appIds, boolean debug) {
        // The cast on the following line relies on this being the Application object.
        this.context = context.getApplicationContext();
        // putAll merges, so a second init keeps earlier keys and overwrites repeated ones.
        this.appIds.putAll(appIds);
        ((Application) this.context).registerActivityLifecycleCallbacks(UnionActivityUtils.getInstance());
        // Yomob 需要Activity和manifest中的TGSDK_APPID，由 YomobHelper.initSdk 初始化
        if (appIds.containsKey("tt")) {
            // The presence checks use the argument map, not the merged one, so a network whose id
            // was only given in an earlier init is not initialised again here.
            TTHelper.initSdk(this.context, getAppId("tt"), debug);
        }
        if (appIds.containsKey("gdt")) {
            GDTHelper.initSdk(this.context, getAppId("gdt"), debug);
        }
        if (appIds.containsKey("ks")) {
            KSHelper.initSdk(this.context, getAppId("ks"), debug);
        }
        if (appIds.containsKey("smb")) {
            SigmobHelper.initSdk(this.context, getAppId("smb"), debug);
        }
    }

    public String getAppId(String network) {
        return appIds.get(network);
    }

    public Context getContext() {
        return context;
    }
}
