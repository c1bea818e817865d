/*
 * Connects the union ad layer to TGSDK for rewarded and full-screen video ads. initSdk must run
 * first and sets sInit; preloadAd asks TGSDK to cache ads and records the dsp value that each load
 * callback returns. A fetch checks TGSDK.couldShowAd for the slot's unit and wraps a ready ad in a
 * union ad object. It also stores a TGSDK listener for that unit in adListeners and reports fill
 * to the tracker; if no ad is ready, it hands off to the backup listener or reports error 60007.
 * showRewardVideoAd later installs the stored listener and shows the ad, whose callbacks go to the
 * union ad's interaction listener and the tracker. All state is static and shared by both ad
 * kinds.
 */
package com.lannevel.union.sdk.helper;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.backup.BackupListener;
import com.lannevel.union.sdk.model.AdInfo;
import com.lannevel.union.sdk.model.UnionFullScreenAdImpl;
import com.lannevel.union.sdk.model.UnionRewardAdImpl;
import com.lannevel.union.sdk.tracker.UnionAdTracker;
import com.lannevel.union.sdk.utils.UnionActivityUtils;
import com.soulgame.sgsdk.tgsdklib.TGSDK;
import com.soulgame.sgsdk.tgsdklib.TGSDKServiceResultCallBack;
import com.soulgame.sgsdk.tgsdklib.ad.ITGADListener;
import com.soulgame.sgsdk.tgsdklib.ad.ITGPreloadListener;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class YomobHelper {
    public static final String KEY_LIQUID_UUID = "LiquidRewardedVideoAdUuid";
    public static final String KEY_LIQUID_PAYLOAD = "LiquidRewardedVideoAdPayload";

    /**
     * Set by the show callback of whichever ad was shown last, and read on close to report how
     * long the ad was on screen; both ad kinds share this one value.
     */
    private static long exposureTime;
    /**
     * Appended to fetch failure messages and reset to empty after each failure is reported, so its
     * text is not carried into the next failure.
     */
    private static String errorMessage = "";
    /**
     * Set once TGSDK.initialize has been called, before its callback reports success or failure.
     * Fetches check it and fail with tracker code 60006 while it is false.
     */
    public static boolean sInit;
    /**
     * Set by either video load callback. Once true, preloadAd returns at once, so a preload is
     * requested again only while no video has loaded.
     */
    public static boolean sPreload;
    /**
     * Holds the backup listener of the latest fetch of either kind; showRewardVideoAd falls back
     * to it when TGSDK can't show the ad.
     */
    private static BackupListener mBackupListener;
    /** TGSDK holds one ad listener; each unit's latest fetch keeps its own here for its show. */
    private static final Map<String, ITGADListener> adListeners = new HashMap<>();

    public static String dsp = "";         //激励视频 dsp，预加载回调返回
    public static String fs_dsp = "";      //全屏视频 dsp，预加载回调返回

    /**
     * Needs a current activity from UnionActivityUtils and returns without preloading if there is
     * none. It does not check sInit.
     */
    public static void preloadAd() {
        Activity context = UnionActivityUtils.getInstance().getCurrentActivity();
        if (context == null) {
            return;
        }
        if (sPreload) return;
        TGSDK.preloadAd(context, new ITGPreloadListener() {
            @Override
            public void onPreloadSuccess(String s) {
            }

            @Override
            public void onPreloadFailed(String scene, String error) {
                Log.d("UAD_LOG", "Yomob配置拉取失败, " + scene + " : " + error);
            }

            @Override
            public void onAwardVideoLoaded(String pdsp) {
                dsp = pdsp;
                sPreload = true;
            }

            @Override
            public void onInterstitialLoaded(String s) {

            }

            @Override
            public void onInterstitialVideoLoaded(String pdsp) {
                fs_dsp = pdsp;
                sPreload = true;
            }
        });
    }

    /**
     * Reads the app id from the manifest meta-data key TGSDK_APPID. If that is missing or empty,
     * nothing is initialized and sInit stays false. Calls after the first successful one do
     * nothing.
     */
    public static void initSdk(Activity activity, boolean debug) {
        String appId = getMetadata(activity, "TGSDK_APPID");
        if (TextUtils.isEmpty(appId)) {
            return;
        }

        if (!sInit) {
            TGSDK.setDebugModel(debug);
            TGSDK.setSDKConfig("disableCheckPermissions", "yes");
            TGSDK.initialize(activity, new TGSDKServiceResultCallBack() {
                @Override
                public void onSuccess(Object object, Map<String, String> map) {
                    // Reports the init outcome to the tracker: status 1 on success, or 0 with the
                    // SDK's message on failure.
                    UnionAdTracker.init("ymb", 1, "");
                }

                @Override
                public void onFailure(Object object, String msg) {
                    UnionAdTracker.init("ymb", 0, msg);
                    Log.e("UAD_LOG", "Yomob广告SDK初始化失败");
                }
            });
            // These consent flags are set right after initialize is called, without waiting for
            // its callback.
            TGSDK.setUserGDPRConsentStatus("yes");
            TGSDK.setIsAgeRestrictedUser("no");

            sInit = true;
        }
    }

    public static void fetchRewardAd(UnionAdSlot slot, String source,
                                     final UnionRewardVideoAd.UnionRewardVideoAdListener listener,
                                     BackupListener backupListener, String origin, boolean hasShow) {
        // Stored before any check, so even a failed fetch replaces the backup listener that
        // showRewardVideoAd uses later.
        mBackupListener = backupListener;
        // The caller's listener always gets 60001 here. The tracker gets 60006 when the SDK is not
        // initialized, and 60001 only for a null slot after init. For example, a present slot with
        // sInit false gives the listener 60001 and the tracker 60006 with the slot id.
        if (slot == null || !sInit) {
            if (listener != null) {
                listener.onError(60001, "请求" + source + "激励视频广告错误");
            }
            UnionAdTracker.error(slot == null ? 0 : slot.getSlotId(), source, sInit ? 60001 : 60006, "");
            Log.e("UAD_LOG", "请求" + source + "激励视频广告错误 60006");
            return;
        }

        UnionAdTracker.realSlot(slot, source);
        // Passes the slot id to TGSDK under a key built from the unit id. For example, unit "u1"
        // with slot 12 gives key "liquid_u1" with value "12".
        TGSDK.setSDKConfig("liquid_" + slot.getUnitId(), String.valueOf(slot.getSlotId()));
        Log.d("UAD_LOG", "UnitId=" + slot.getUnitId() );
        // Source "mvt" or "upy", in any case, narrows the readiness check to the mobvista or
        // uniplay platform. Any other source asks TGSDK about the unit without naming a platform.
        String platform = "";
        if ("mvt".equalsIgnoreCase(source)) {
            platform = "mobvista";
        } else if ("upy".equalsIgnoreCase(source)) {
            platform = "uniplay";
        }
        boolean canDisplay = TextUtils.isEmpty(platform)
                ? TGSDK.couldShowAd(slot.getUnitId())
                : TGSDK.couldShowAd(slot.getUnitId(), platform);
        if (canDisplay) {
            final AdInfo adInfo = new AdInfo(slot.getSlotId(), slot.getUnitId());
            adInfo.setOrigin(origin);
            adInfo.setAppId(slot.getAppId());
            adInfo.setSource(source);
            adInfo.setDsp(dsp);
            // Cleared after being copied into this AdInfo, so a preloaded dsp value is attached to
            // at most one rewarded ad.
            dsp = "";

            final UnionRewardVideoAd unionRewardVideoAd = new UnionRewardAdImpl(adInfo, source);
            // Each fetch keeps a new listener whose callbacks report against this fetch's adInfo.
            adListeners.put(slot.getUnitId(), new ITGADListener() {
                @Override
                public void onADClick(String s, String s1) {//点击
                    if (unionRewardVideoAd.getAdInteractionListener() != null) {
                        unionRewardVideoAd.getAdInteractionListener().onAdVideoBarClick();
                    }
                    UnionAdTracker.click(adInfo);
                }

                @Override
                public void onShowSuccess(String s, String s1) {//展示成功
                    // Start of exposure, which onADClose subtracts. For example, shown at 1000 ms
                    // and closed at 31000 ms gives an exposure of 30000 ms.
                    exposureTime = System.currentTimeMillis();
                    if (unionRewardVideoAd.getAdInteractionListener() != null) {
                        unionRewardVideoAd.getAdInteractionListener().onAdShow();
                    }
                    UnionAdTracker.impress(adInfo);
                }
                @Override
                public void onShowFailed(String s, String s1, String s2) {//展示失败
                    // Only the union listener hears about a failed show; no tracker event is sent.
                    if (unionRewardVideoAd.getAdInteractionListener() != null) {
                        unionRewardVideoAd.getAdInteractionListener().onVideoError();
                    }
                }
                @Override
                public void onADClose(String s, String s1, boolean couldReward) {//关闭
                    // The closing flag tells whether the reward was earned; callbacks run in the
                    // order reward, complete, close.
                    if (unionRewardVideoAd.getAdInteractionListener() != null) {
                        unionRewardVideoAd.getAdInteractionListener().onRewardVerify(couldReward, 0, "");
                        unionRewardVideoAd.getAdInteractionListener().onVideoComplete();
                        unionRewardVideoAd.getAdInteractionListener().onAdClose();
                    }

                    // The tracker gets a reward only when couldReward is true, while complete,
                    // close and exposure are reported on every close.
                    if (couldReward) {
                        UnionAdTracker.reward(adInfo);
                    }
                    UnionAdTracker.complete(adInfo);
                    UnionAdTracker.close(adInfo);
                    UnionAdTracker.exposure(adInfo, System.currentTimeMillis() - exposureTime);
                }
            });
            // Fill is reported on every successful fetch, but show is reported only when hasShow
            // is false.
            UnionAdTracker.fill(adInfo);
            if (!hasShow) {
                UnionAdTracker.show(adInfo);
            }
            if (listener != null) {
                listener.onLoad(unionRewardVideoAd);
            }
            Log.d("UAD_LOG", "请求" + source + "激励视频广告成功" + " dsp = " + adInfo.getDsp());
        } else {
            // The backup listener receives the source only while it has not reported an error
            // itself; otherwise the caller's listener gets 60007. The tracker records 60007 in
            // both cases.
            if (mBackupListener != null && !mBackupListener.isCallError()) {
                mBackupListener.onBackupList(source);
            } else {
                if (listener != null) {
                    listener.onError(60007, "请求" + source + "激励视频广告失败 " + errorMessage);
                }
            }
            UnionAdTracker.error(slot.getSlotId(), source, 60007, errorMessage);
            Log.d("UAD_LOG", "请求" + source + "激励视频广告失败 " + errorMessage);
            errorMessage = "";
        }
    }

    public static void fetchFullScreenAd(UnionAdSlot slot, String source,
                                         final UnionFullScreenVideoAd.UnionFullScreenVideoAdListener listener,
                                         BackupListener backupListener, String origin, boolean hasShow) {
        // Follows the same flow as fetchRewardAd, but reads and clears fs_dsp and marks the AdInfo
        // as full-screen with is_fs "1".
        mBackupListener = backupListener;
        if (slot == null || !sInit) {
            if (listener != null) {
                listener.onError(60001, "请求" + source + "插屏视频广告错误");
            }

            UnionAdTracker.error(slot == null ? 0 : slot.getSlotId(), source, sInit ? 60001 : 60006, "");
            Log.e("UAD_LOG", "请求" + source + "插屏视频广告错误 60006");
            return;
        }

        UnionAdTracker.realSlot(slot, source);
        TGSDK.setSDKConfig("liquid_" + slot.getUnitId(), String.valueOf(slot.getSlotId()));
        Log.d("UAD_LOG", "UnitId=" + slot.getUnitId() );
        String platform = "";
        if ("mvt".equalsIgnoreCase(source)) {
            platform = "mobvista";
        } else if ("upy".equalsIgnoreCase(source)) {
            platform = "uniplay";
        }
        boolean canDisplay = TextUtils.isEmpty(platform)
                ? TGSDK.couldShowAd(slot.getUnitId())
                : TGSDK.couldShowAd(slot.getUnitId(), platform);
        if (canDisplay) {
            final AdInfo adInfo = new AdInfo(slot.getSlotId(), slot.getUnitId());
            adInfo.setOrigin(origin);
            adInfo.setAppId(slot.getAppId());
            adInfo.setSource(source);
            adInfo.setDsp(fs_dsp);
            adInfo.setIs_fs("1");
            fs_dsp = "";

            final UnionFullScreenAdImpl unionFullScreenAd = new UnionFullScreenAdImpl(adInfo, source);
            // Shares the map with rewarded fetches, keyed only by unit id. A full-screen fetch on
            // a unit therefore replaces a rewarded listener kept for it, and the reverse.
            adListeners.put(slot.getUnitId(), new ITGADListener() {
                @Override
                public void onADClick(String s, String s1) {//点击
                    if (unionFullScreenAd.getAdInteractionListener() != null) {
                        unionFullScreenAd.getAdInteractionListener().onAdVideoBarClick();
                    }
                    UnionAdTracker.click(adInfo);
                }

                @Override
                public void onShowSuccess(String s, String s1) {//展示成功
                    exposureTime = System.currentTimeMillis();
                    if (unionFullScreenAd.getAdInteractionListener() != null) {
                        unionFullScreenAd.getAdInteractionListener().onAdShow();
                    }
                    UnionAdTracker.impress(adInfo);
                }
                @Override
                public void onShowFailed(String s, String s1, String s2) {//展示失败
                    if (unionFullScreenAd.getAdInteractionListener() != null) {
                        unionFullScreenAd.getAdInteractionListener().onVideoError();
                    }
                }
                @Override
                public void onADClose(String s, String s1, boolean couldReward) {//关闭
                    // Full-screen video reports onRewardVerify(true) on every close, ignoring
                    // couldReward, and sends no reward event to the tracker.
                    if (unionFullScreenAd.getAdInteractionListener() != null) {
                        unionFullScreenAd.getAdInteractionListener().onRewardVerify(true, 0, "");
                        unionFullScreenAd.getAdInteractionListener().onVideoComplete();
                        unionFullScreenAd.getAdInteractionListener().onAdClose();
                    }
                    UnionAdTracker.complete(adInfo);
                    UnionAdTracker.close(adInfo);
                    UnionAdTracker.exposure(adInfo, System.currentTimeMillis() - exposureTime);
                }
            });
            UnionAdTracker.fill(adInfo);
            if (!hasShow) {
                UnionAdTracker.show(adInfo);
            }
            if (listener != null) {
                listener.onLoad(unionFullScreenAd);
            }
            Log.d("UAD_LOG", "请求" + source + "插屏视频广告成功" + " dsp = " + adInfo.getDsp());
        } else {
            if (mBackupListener != null && !mBackupListener.isCallError()) {
                mBackupListener.onBackupList(source);
            } else {
                if (listener != null) {
                    listener.onError(60007, "请求" + source + "插屏视频广告失败 " + errorMessage);
                }
            }
            UnionAdTracker.error(slot.getSlotId(), source, 60007, errorMessage);
            Log.d("UAD_LOG", "请求" + source + "插屏视频广告失败 " + errorMessage);
            errorMessage = "";
        }
    }

    /**
     * Source here is a platform name such as "yomob", "mobvista" or "uniplay", not a channel code.
     * Returns without acting when the activity or AdInfo is null.
     */
    public static void showRewardVideoAd(Activity activity, String source, AdInfo adInfo) {
        if (activity == null || adInfo == null) {
            return;
        }
        // Installs the shown ad's own listener, which a later fetch would otherwise have replaced.
        if (adListeners.containsKey(adInfo.getUnitId())) {
            // If no listener was stored for the unit, TGSDK keeps whichever listener was set
            // before.
            TGSDK.setADListener(adListeners.get(adInfo.getUnitId()));
        }

        // For "yomob", an ad ready on the unit is shown without naming a platform. If none is
        // ready, control falls through to the platform check with "yomob" passed as the platform.
        if ("yomob".equals(source) && TGSDK.couldShowAd(adInfo.getUnitId())) {
            Log.d("UAD_LOG", "TGSDK.couldShowAd true " + source + "  adInfo.getUnitId()=" + adInfo.getUnitId());
            TGSDK.showAd(activity, adInfo.getUnitId());
            return;
        }
        if (TGSDK.couldShowAd(adInfo.getUnitId(), source)) {
            Log.d("UAD_LOG", "TGSDK.couldShowAd true " + source + "  adInfo.getUnitId()=" + adInfo.getUnitId());
            TGSDK.showAd(activity, adInfo.getUnitId(), source);
        } else {
            // With no backup listener, or once it has reported an error, a failed show does
            // nothing and no callback reaches the caller.
            if (mBackupListener != null && !mBackupListener.isCallError()) {
                // map the platform name back to its channel
                String channel;
                if ("mobvista".equalsIgnoreCase(source)) {
                    channel = "mvt";
                } else if ("uniplay".equalsIgnoreCase(source)) {
                    channel = "upy";
                } else {
                    // Any other platform, including "yomob", maps back to channel "ymb".
                    channel = "ymb";
                }
                mBackupListener.onBackupList(channel);
            }
        }
    }

    /**
     * Returns "" when the package is not found. It returns null when the meta-data lacks the key
     * or holds a non-string value, because Bundle.getString gives null then. initSdk's
     * TextUtils.isEmpty check covers both cases.
     */
    private static String getMetadata(Context context, String key) {
        String value = "";

        try {
            String packageName = context.getPackageName();
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            if (applicationInfo != null && applicationInfo.metaData != null) {
                value = applicationInfo.metaData.getString(key);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return value;
    }

    /**
     * Reads TGSDK's private field "g" by reflection and asks that object for the ADSDK registered
     * as "liquid". It then empties that SDK's liquidRewardVideoAdMap. Any failure along the way,
     * such as a missing field or method, is caught and printed.
     */
    private static void clearLiquidBackupAd() {
        TGSDK instance = TGSDK.getInstance();
        try {
            Field managerField = instance.getClass().getDeclaredField("g");
            managerField.setAccessible(true);
            Object adsdkManager = managerField.get(instance);
            //获取liquid
            Class managerClass = adsdkManager.getClass();
            Method method = managerClass.getMethod("getADSDK", String.class);
            Object liquidAdsdk = method.invoke(adsdkManager, "liquid");

            //清理liquid备份广告
            Class liquidAdSdkimplCls = liquidAdsdk.getClass();
            Field liquidRewardVideoAdMapFd = liquidAdSdkimplCls.getDeclaredField("liquidRewardVideoAdMap");
            liquidRewardVideoAdMapFd.setAccessible(true);
            // The cast is unchecked, so a field of another type throws ClassCastException here,
            // which the catch below handles.
            ConcurrentHashMap<String, Object> liquidRewardVideoAdMap = (ConcurrentHashMap<String, Object>) liquidRewardVideoAdMapFd.get(liquidAdsdk);
            liquidRewardVideoAdMap.clear();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
