/*
 * Requests full-screen and reward video ads from the KS ad SDK and reports each outcome to the
 * union trackers. initSdk must succeed first, since it sets the static sInit flag that both fetch
 * methods check before calling the SDK. Each fetch loads asynchronously. A non-empty result wraps
 * the first ad with an AdInfo built from the slot and hands it to the caller's listener. A failure
 * or empty result goes to the backup listener while one is present and has not reported an error,
 * and to the caller's listener otherwise. registerInstallingApp and installFinish share a lazily
 * created static map from package name to AdInfo, so an install is reported once for each
 * registration.
 */
package com.lannevel.union.sdk.helper;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.SdkConfig;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.backup.BackupListener;
import com.lannevel.union.sdk.model.AdInfo;
import com.lannevel.union.sdk.model.UnionFullScreenAdImpl;
import com.lannevel.union.sdk.model.UnionRewardAdImpl;
import com.lannevel.union.sdk.tracker.PreUnionAdTracker;
import com.lannevel.union.sdk.tracker.UnionAdTracker;

import java.util.List;
import java.util.HashMap;

public class KSHelper {

    /**
     * Keyed by package name. An entry lasts until installFinish reports it.
     */
    private static HashMap<String, AdInfo> installedApks;
    /**
     * Becomes true only after KsAdSDK.init returns without throwing, and nothing here sets it back
     * to false.
     */
    private static boolean sInit = false;

    public static void fetchFullScreenAd(final UnionAdSlot adSlot, final UnionFullScreenVideoAd.UnionFullScreenVideoAdListener unionFullScreenVideoAdListener, final BackupListener backupListener, String origin, final boolean buffMode) {

        // The listener is always told 60006, but the tracker separates the two cases: with the SDK
        // uninitialised it logs 60006, while with a null slot and the SDK ready it logs 60001
        // against slot id 0.
        if (adSlot == null || !sInit) {
            if (unionFullScreenVideoAdListener != null)
                unionFullScreenVideoAdListener.onError(60006, "请求KS全屏视频广告错误");
            if (buffMode) {
                PreUnionAdTracker.error(adSlot != null ? adSlot.getSlotId() : 0L, "ks", !sInit ? 60006 : 60001, "");
            } else {
                UnionAdTracker.error(adSlot != null ? adSlot.getSlotId() : 0L, "ks", !sInit ? 60006 : 60001, "");
            }
            Log.e("UAD_LOG", "请求KS全屏视频广告错误60006");
            return;
        }
        // One ad is requested, and only the first entry of the returned list is used.
        adSlot.setAdCount(1);
        // The unit id must be a decimal number; otherwise Long.parseLong throws here, before any
        // listener or tracker is called.
        KsScene scene = new KsScene.Builder(Long.parseLong(adSlot.getUnitId())).build();
        UnionAdTracker.realSlot(adSlot, "ks");
        KsAdSDK.getLoadManager().loadFullScreenVideoAd(scene, new KsLoadManager.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // The backup path takes priority, so the caller's listener sees the SDK error only
                // when there is no backup listener or it reports isCallError. The tracker error is
                // logged either way.
                if (backupListener != null && !backupListener.isCallError()) {
                    backupListener.onBackupList("ks");
                } else {
                    if (unionFullScreenVideoAdListener != null)
                        unionFullScreenVideoAdListener.onError(code, message);
                }
                if (buffMode) {
                    // The detail joins the SDK code and message with a colon, so code 40003 with
                    // message "x" is logged as "40003:x".
                    PreUnionAdTracker.error(adSlot, "ks", 60007, code + ":" + message);
                } else {
                    UnionAdTracker.error(adSlot, "ks", 60007, code + ":" + message);
                }
                Log.e("UAD_LOG", "请求KS全屏视频广告失败 " + code + " : " + message);
            }

            @Override
            public void onFullScreenVideoAdLoad(@Nullable List<KsFullScreenVideoAd> list) {
                if (list != null && list.size() != 0) {
                    // The AdInfo is parsed from the slot ids and the first ad, then gets the
                    // slot's app, web, cpm, validity and waterfall settings.
                    final AdInfo adInfo = AdInfo.parse(adSlot.getSlotId(), adSlot.getUnitId(), list.get(0));
                    adInfo.setOrigin(origin);
                    adInfo.setAppInfo(adSlot.getAppInfo());
                    adInfo.setWebInfo(adSlot.getWebInfo());
                    adInfo.setCpm(adSlot.getCpm());
                    adInfo.setValid_time(adSlot.getValid_time());
                    adInfo.setWf_switch(adSlot.getWf_switch());
                    adInfo.setWf_sort(adSlot.getWf_sort());
                    // Only the full-screen path sets Is_fs. The reward path leaves it as
                    // AdInfo.parse produced it.
                    adInfo.setIs_fs("1");
                    UnionFullScreenAdImpl unionFullScreenVideoAd = new UnionFullScreenAdImpl(list.get(0), adInfo);
                    // Fill is always reported to UnionAdTracker, even in buffer mode, but show is
                    // reported here only when buffMode is false.
                    UnionAdTracker.fill(adInfo);
                    if (!buffMode)
                        UnionAdTracker.show(adInfo);
                    if (unionFullScreenVideoAdListener != null)
                        unionFullScreenVideoAdListener.onLoad(unionFullScreenVideoAd);
                } else {
                    // A null or empty list is routed like an SDK error, but the caller's listener
                    // gets -1 and the tracker gets 60008 with no SDK detail.
                    if (backupListener != null && !backupListener.isCallError()) {
                        backupListener.onBackupList("ks");
                    } else {
                        if (unionFullScreenVideoAdListener != null)
                            unionFullScreenVideoAdListener.onError(-1, "请求KS全屏视频广告无返回数据");
                    }

                    if (buffMode) {
                        PreUnionAdTracker.error(adSlot.getSlotId(), "ks", 60008, "");
                    } else {
                        UnionAdTracker.error(adSlot.getSlotId(), "ks", 60008, "");
                    }
                    Log.e("UAD_LOG", "请求KS全屏视频广告无返回数据");
                }
            }
        });
    }

    /**
     * Follows the same guard, load, fill and backup steps as fetchFullScreenAd, using the reward
     * listener and UnionRewardAdImpl and leaving Is_fs unset.
     */
    public static void fetchRewardAd(final UnionAdSlot adSlot, final UnionRewardVideoAd.UnionRewardVideoAdListener unionRewardVideoAdListener, final BackupListener backupListener, String origin, final boolean buffMode) {

        if (adSlot == null || !sInit) {
            if (unionRewardVideoAdListener != null)
                unionRewardVideoAdListener.onError(60006, "请求KS激励视频广告错误");
            if (buffMode) {
                PreUnionAdTracker.error(adSlot != null ? adSlot.getSlotId() : 0L, "ks", !sInit ? 60006 : 60001, "");
            } else {
                UnionAdTracker.error(adSlot != null ? adSlot.getSlotId() : 0L, "ks", !sInit ? 60006 : 60001, "");
            }
            Log.e("UAD_LOG", "请求KS激励视频广告错误60006");
            return;
        }
        adSlot.setAdCount(1);
        KsScene scene = new KsScene.Builder(Long.parseLong(adSlot.getUnitId())).build();
        UnionAdTracker.realSlot(adSlot, "ks");
        // Errors from this load use the same codes as the full-screen path: 60007 with the SDK
        // detail, and 60008 for an empty result.
        KsAdSDK.getLoadManager().loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                if (backupListener != null && !backupListener.isCallError()) {
                    backupListener.onBackupList("ks");
                } else {
                    if (unionRewardVideoAdListener != null)
                        unionRewardVideoAdListener.onError(code, message);
                }

                if (buffMode) {
                    PreUnionAdTracker.error(adSlot, "ks", 60007, code + ":" + message);
                } else {
                    UnionAdTracker.error(adSlot, "ks", 60007, code + ":" + message);
                }
                Log.e("UAD_LOG", "请求KS激励视频广告失败 " + code + " : " + message);
            }

            @Override
            public void onRewardVideoAdLoad(@Nullable List<KsRewardVideoAd> list) {
                if (list != null && list.size() != 0) {
                    final AdInfo adInfo = AdInfo.parse(adSlot.getSlotId(), adSlot.getUnitId(), list.get(0));
                    adInfo.setOrigin(origin);
                    adInfo.setAppInfo(adSlot.getAppInfo());
                    adInfo.setWebInfo(adSlot.getWebInfo());
                    adInfo.setCpm(adSlot.getCpm());
                    adInfo.setWf_switch(adSlot.getWf_switch());
                    adInfo.setWf_sort(adSlot.getWf_sort());
                    adInfo.setValid_time(adSlot.getValid_time());
                    UnionRewardAdImpl unionRewardVideoAd = new UnionRewardAdImpl(list.get(0), adInfo);
                    UnionAdTracker.fill(adInfo);
                    if (!buffMode)
                        UnionAdTracker.show(adInfo);
                    if (unionRewardVideoAdListener != null)
                        unionRewardVideoAdListener.onLoad(unionRewardVideoAd);
                } else {
                    if (backupListener != null && !backupListener.isCallError()) {
                        backupListener.onBackupList("ks");
                    } else {
                        if (unionRewardVideoAdListener != null)
                            unionRewardVideoAdListener.onError(-1, "请求KS激励视频广告无返回数据");
                    }

                    if (buffMode) {
                        PreUnionAdTracker.error(adSlot.getSlotId(), "ks", 60008, "");
                    } else {
                        UnionAdTracker.error(adSlot.getSlotId(), "ks", 60008, "");
                    }
                    Log.e("UAD_LOG", "请求KS激励视频广告无返回数据");
                }
            }
        });
    }

    /**
     * Public entry point that delegates to init and passes the debug flag through to the SDK
     * config.
     */
    public static void initSdk(final Context context, final String appId, boolean debug) {
        init(context, appId, debug);
    }

    private static void init(Context context, String appId, boolean debug) {
        try {
            // The SDK is given the host's package name as the app name and has notifications
            // enabled.
            KsAdSDK.init(context, new SdkConfig.Builder()
                    .appId(appId)
                    .appName(context.getPackageName())
                    .showNotification(true)
                    .debug(debug)
                    .build());
            // The flag is set only after KsAdSDK.init completes, so an exception leaves fetches
            // failing with 60006.
            sInit = true;
            // Status 1 records success. The catch branch records 0 with the exception message, or
            // an empty string when the message is null.
            UnionAdTracker.init("ks", 1, "");
        } catch (Exception e) {
            UnionAdTracker.init("ks", 0, e.getMessage() == null ? "" : e.getMessage());
            Log.e("UAD_LOG", "快手SDK初始化失败");
            e.printStackTrace();
        }
    }

    public static void registerInstallingApp(String packageName, AdInfo adInfo) {

        // An empty package name or a null AdInfo is ignored, so nothing can later be reported for
        // it.
        if (TextUtils.isEmpty(packageName) || adInfo == null) {
            return;
        }
        if (installedApks == null) {
            installedApks = new HashMap<>();
        }
        // Registering the same package again replaces the earlier AdInfo, so only the latest one
        // is reported on install.
        installedApks.put(packageName, adInfo);
    }

    public static void installFinish(String packageName) {

        // If nothing was ever registered, there is no map to look in and the method returns.
        if (installedApks == null || installedApks.size() == 0) {
            return;
        }
        // Removing the entry means a repeated installFinish for the same package reports nothing.
        // An unregistered package gives null and is skipped.
        AdInfo adInfo = installedApks.remove(packageName);
        if (adInfo != null) {
            UnionAdTracker.installed(adInfo);
        }
    }
}
