/*
 * Wraps the TT ad SDK for the union ad layer. initSdk must succeed and set sInit before any public
 * fetch method sends a request; until then each fetch reports an error to its listener and tracker
 * and returns. Each fetch turns a UnionAdSlot into the SDK's AdSlot, records the real slot with
 * UnionAdTracker and creates a TTAdNative from the current activity, then loads asynchronously.
 * Its callback builds an AdInfo from the slot for each returned SDK ad, wraps the pair in a
 * Union*Impl, records fill and hands the result to the listener (for draw ads, possibly a caller
 * list instead). registerInstallingApp and installFinish share a static map keyed by package name,
 * so that an install can be reported against the ad that started its download.
 */
package com.lannevel.union.sdk.helper;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import androidx.annotation.MainThread;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionBannerAd;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.backup.BackupListener;
import com.lannevel.union.sdk.model.AdInfo;
import com.lannevel.union.sdk.model.UnionBannerAdImpl;
import com.lannevel.union.sdk.model.UnionDrawVideoAdImpl;
import com.lannevel.union.sdk.model.UnionFeedAdImpl;
import com.lannevel.union.sdk.model.UnionFullScreenAdImpl;
import com.lannevel.union.sdk.model.UnionRewardAdImpl;
import com.lannevel.union.sdk.model.UnionSplashAdImpl;
import com.lannevel.union.sdk.tracker.PreUnionAdTracker;
import com.lannevel.union.sdk.tracker.UnionAdTracker;
import com.lannevel.union.sdk.utils.UnionActivityUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.HashMap;

/**
 * TT广告帮助类
 */
public class TTHelper {

    /**
     * Set only after TTAdSdk.init returns without throwing. Every public fetch method checks it
     * first and fails fast while it is false. No synchronization guards it, and it is never reset
     * to false.
     */
    private static boolean sInit = false;
    /**
     * An entry lasts until installFinish reports it. The map is created lazily on the first
     * registration, and no locking guards it.
     */
    private static HashMap<String, AdInfo> installedApks;

    /**
     * 初始化工作
     */
    public static void initSdk(Context context, String appId, boolean isDebugModel) {
        // A null or empty appId returns before any tracking, so no init event is recorded and
        // sInit stays false.
        if (TextUtils.isEmpty(appId)) {
            return;
        }

        // Repeat calls after a successful init are ignored, even with a different appId or debug
        // flag. A failed init leaves sInit false, so a later call tries again.
        if (sInit) {
            return;
        }

        try {
            // The config is built anew on each attempt. getAppName supplies the label, and the
            // other options are fixed values passed straight to the SDK builder.
            TTAdSdk.init(context,
                    new TTAdConfig.Builder()
                            .appId(appId)
                            .appName(getAppName(context))
                            .useTextureView(true) //使用TextureView控件播放视频
                            .titleBarTheme(1)
                            .allowShowNotify(true) //是否允许sdk展示通知栏提示
                            .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                            .debug(isDebugModel)
                            .directDownloadNetworkType(4, 3)//允许直接下载的网络状态集合
                            .supportMultiProcess(false)//是否支持多进程
                            .build());
            // sInit flips only after init returns, so a throwing init never enables the fetch
            // methods. Success is then tracked with status 1 and an empty message.
            sInit = true;
            UnionAdTracker.init("tt", 1, "");
        } catch (Exception e) {
            // Failure is tracked with status 0 and the exception message, which is replaced by an
            // empty string when null so the tracker is never handed null.
            UnionAdTracker.init("tt", 0, e.getMessage() == null ? "" : e.getMessage());
            Log.e("UAD_LOG", "头条SDK初始化失败");
            e.printStackTrace();
        }
    }

    /**
     * 注册正在下载的apk信息
     */
    public static void registerInstallingApp(String packageName, AdInfo adInfo) {
        // A registration needs both a package name and an AdInfo; otherwise nothing is stored.
        if (TextUtils.isEmpty(packageName)) {
            return;
        }

        if (adInfo == null) {
            return;
        }

        if (installedApks == null) {
            installedApks = new HashMap<String, AdInfo>();
        }

        // A second registration for the same package replaces the earlier AdInfo, so only the
        // latest one is reported when the install finishes.
        installedApks.put(packageName, adInfo);
    }

    /**
     * 安装完成
     */
    public static void installFinish(String packageName) {
        // A null or empty map means no package has a pending registration, so there is nothing to
        // look up.
        if (installedApks == null || installedApks.size() == 0) {
            return;
        }

        // The lookup matches by equals, so packageName must equal the one given at registration.
        // Removing the entry makes the installed event fire at most once per registration; a
        // repeated finish finds nothing.
        AdInfo adInfo = installedApks.remove(packageName);
        // A package that was never registered, or was already reported, yields null and nothing is
        // tracked.
        if (adInfo != null) {
            UnionAdTracker.installed(adInfo);
        }
    }


    /**
     * 获取应用的名称
     */
    private static String getAppName(Context context) {
        // Starts empty so that any failure below still returns a non-null string.
        String appName = "";
        try {
            // getApplicationLabel returns a CharSequence. The cast works only when that value is a
            // String; a ClassCastException or any other exception is swallowed and the empty name
            // is kept.
            appName = (String) context.getPackageManager().getApplicationLabel(context.getApplicationInfo());
        } catch (Exception e) { }
        return appName;
    }

    /**
     * 开屏广告
     *
     * @param unionAdSlot 广告策略配置
     * @param listener 开屏监听
     */
    public static void fetchSplashAd(UnionAdSlot unionAdSlot, UnionSplashAd.UnionSplashAdListener listener, long timeout, final int reqCount) {
        // Fails fast when the slot is null or the SDK is not initialised. The listener always gets
        // 60006, while the tracker gets 60001 when sInit is true (so the slot must be null) and
        // 60006 otherwise. Example: sInit true and slot null gives 60006 to the listener and 60001
        // to the tracker with slotId 0.
        if (unionAdSlot == null || !sInit) {
            if (listener != null) {
                listener.onError(60006, "请求TT开屏广告错误");
            }
            // A null slot has no id, so 0 is tracked in its place.
            long slotId = unionAdSlot == null ? 0 : unionAdSlot.getSlotId();
            UnionAdTracker.error(slotId, "tt", sInit ? 60001 : 60006, "");
            Log.e("UAD_LOG", "请求TT开屏广告错误60006");
            return;
        }
        // realSlot is recorded before the request is sent, so each issued request is counted
        // whether or not it later fills.
        UnionAdTracker.realSlot(unionAdSlot, "tt");
        // The accepted image size is fixed at 1242×1863 for splash requests; no size is read from
        // the slot.
        final AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(unionAdSlot.getUnitId())
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1242, 1863)
                .build();

        // The loader is bound to whatever activity UnionActivityUtils reports as current when the
        // request is made.
        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(UnionActivityUtils.getInstance().getCurrentActivity());
        ttAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            // Captured when the listener object is created, just before loadSplashAd runs. Each
            // callback passes this request start time to splashTime.
            private long sp_t = System.currentTimeMillis();

            @MainThread
            @Override
            public void onError(int code, String message) {
                UnionAdTracker.splashTime(sp_t);
                // SDK errors are tracked as 60007 with the SDK code and message joined by a colon;
                // code 5 with message "x" gives "5:x".
                UnionAdTracker.error(unionAdSlot, "tt", 60007, code + ":" + message);
                Log.e("UAD_LOG", "请求TT开屏广告失败 " + code + " : " + message);
                // The listener hears about the error only when
                // UnionSplashAdImpl.incrementAndGet(reqCount) returns true. The empty-result and
                // timeout paths use the same call, so all three failure kinds pass through one
                // gate.
                if (listener != null && UnionSplashAdImpl.incrementAndGet(reqCount)) {
                    listener.onError(code, message);
                }
            }

            @MainThread
            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                UnionAdTracker.splashTime(sp_t);
                // A null ad is tracked as 60008 and reported with code -1 under the same gate as
                // the other failures.
                if (ad == null) {
                    UnionAdTracker.error(unionAdSlot.getSlotId(), "tt", 60008, "");
                    Log.e("UAD_LOG", "请求TT开屏广告无返回数据");
                    if (listener != null && UnionSplashAdImpl.incrementAndGet(reqCount)) {
                        listener.onError(-1, "请求TT开屏广告无返回数据");
                    }
                    return;
                }
                // The slot's app, web, cpm and waterfall fields are copied into the AdInfo before
                // wrapping, so both the wrapper and the tracker see them.
                AdInfo adInfo = AdInfo.parse(unionAdSlot.getSlotId(), unionAdSlot.getUnitId(), ad);
                adInfo.setAppInfo(unionAdSlot.getAppInfo());
                adInfo.setWebInfo(unionAdSlot.getWebInfo());
                adInfo.setCpm(unionAdSlot.getCpm());
                adInfo.setWf_sort(unionAdSlot.getWf_sort());
                adInfo.setWf_switch(unionAdSlot.getWf_switch());

                adInfo.setUnitId(unionAdSlot.getUnitId());

                UnionSplashAd unionSplashAd = new UnionSplashAdImpl(ad, adInfo);
                // Fill is recorded for every loaded splash ad, including one that the race check
                // below then drops.
                UnionAdTracker.fill(adInfo);
                // onLoad is delivered only when getAndSetRaced(1) returns something other than 1.
                // When it returns 1, the ad is tracked with drop and the listener is not called.
                if (UnionSplashAdImpl.getAndSetRaced(1) != 1) {
                    if (listener != null) {
                        listener.onLoad(unionSplashAd);
                    }
                } else {
                    // 成交失败
                    UnionAdTracker.drop(adInfo);
                }
            }

            @MainThread
            @Override
            public void onTimeout() {
                // A timeout is gated like the errors, but it records no tracker error; only the
                // splash time is recorded.
                UnionAdTracker.splashTime(sp_t);
                if (listener != null && UnionSplashAdImpl.incrementAndGet(reqCount)) {
                    listener.onTimeout();
                }
                Log.e("UAD_LOG", "请求TT开屏广告超时 timeout = " + timeout);
            }
        }, (int) timeout);
    }



    /**
     * 信息流广告
     *
     * @param unionAdSlot 广告策略
     * @param listener 频道广告请求回调
     */
    public static void fetchFeedAd(UnionAdSlot unionAdSlot, UnionFeedAd.UnionFeedAdListener listener, String origin)  {
        if (unionAdSlot == null || !sInit) {
            if (listener != null) {
                listener.onError(60006, "请求TT信息流广告错误");
            }
            long slotId = unionAdSlot == null ? 0 : unionAdSlot.getSlotId();
            UnionAdTracker.error(slotId, "tt", sInit ? 60001 : 60006, "");
            Log.e("UAD_LOG", "请求TT信息流广告错误 60006");
            return;
        }

        // Slot type 1 selects self-rendered feed ads. Any other value, 0 included, falls through
        // to express (template) ads.
        if (unionAdSlot.getSlotType() == 1) {
            // native 广告
            fetchNativeFeedAd(unionAdSlot, listener, origin);
        } else {
            // Express 广告
            fetchExpressFeedAd(unionAdSlot, listener, origin);
        }
    }

    /**
     * 信息流模版广告
     */
    private static void fetchExpressFeedAd(final UnionAdSlot unionAdSlot, final UnionFeedAd.UnionFeedAdListener listener, final String origin) {
        float width = unionAdSlot.getExpressViewWidth();
        // A configured width of 0 means the screen width in dp from getScreenWidthDp is requested
        // instead. Example: a screen 1080 px wide at density 3 requests 360 dp. The height is
        // always passed as configured.
        if (unionAdSlot.getExpressViewWidth() == 0) {
            width = getScreenWidthDp(AdUnionTool.getAdTool().getContext());
        }
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(unionAdSlot.getUnitId())          //广告位id
                .setSupportDeepLink(true)
                .setAdCount(unionAdSlot.getAdCount())
                .setExpressViewAcceptedSize(width, unionAdSlot.getExpressViewHeight())  //期望模版广告view的大小,单位dp
                .setImageAcceptedSize(640, 320)
                .build();

        UnionAdTracker.realSlot(unionAdSlot, "tt");
        // Each request creates a new TTAdNative for the current activity; no loader is cached
        // between calls.
        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(UnionActivityUtils.getInstance().getCurrentActivity());
        ttAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // The listener is told before the tracker records 60007. Express feed ads have no
                // backup path, so an error always reaches the listener when one is set.
                if (listener != null) {
                    listener.onError(code, message);
                }
                UnionAdTracker.error(unionAdSlot, "tt", 60007, code + ":" + message);
                Log.e("UAD_LOG", "请求TT信息流模版广告失败 " + code + " : " + message);
            }

            //广告加载回调
            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null list and an empty list are handled alike: code -1 goes to the listener
                // and 60008 to the tracker.
                if (ads == null || ads.size() == 0) {
                    if (listener != null) {
                        listener.onError(-1, "请求TT信息流模版广告无返回数据");
                    }
                    UnionAdTracker.error(unionAdSlot.getSlotId(), "tt", 60008, "");
                    Log.e("UAD_LOG", "请求TT信息流模版广告无返回数据");
                    return;
                }
                List<UnionFeedAd> unionFeedAds = new ArrayList<>();
                // Each returned ad gets its own AdInfo built from the same slot, and fill is
                // tracked per ad. The AdInfo keeps the slot's configured width, which stays 0 even
                // when the request used the computed screen width.
                for (int i = 0; i < ads.size(); i++) {
                    AdInfo adInfo = AdInfo.parse(unionAdSlot.getSlotId(), unionAdSlot.getUnitId(), 0, ads.get(i));
                    adInfo.setOrigin(origin);
                    adInfo.setAppInfo(unionAdSlot.getAppInfo());
                    adInfo.setWebInfo(unionAdSlot.getWebInfo());
                    adInfo.setTemplate(unionAdSlot.getTemplate());
                    adInfo.setExpressViewWidth(unionAdSlot.getExpressViewWidth());
                    adInfo.setExpressViewHeight(unionAdSlot.getExpressViewHeight());

                    UnionFeedAd unionFeedAd = new UnionFeedAdImpl(ads.get(i), adInfo);
                    // With a null listener the wrappers are still built and fill is still tracked,
                    // but the list is never delivered.
                    if (listener != null) {
                        unionFeedAds.add(unionFeedAd);
                    }
                    UnionAdTracker.fill(adInfo);
                }
                // All wrapped ads are delivered in one onLoad call, in the order the SDK returned
                // them.
                if (listener != null) {
                    listener.onLoad(unionFeedAds);
                }
            }
        });
    }

    /**
     * 信息流自渲染广告
     */
    private static void fetchNativeFeedAd(final UnionAdSlot unionAdSlot, final UnionFeedAd.UnionFeedAdListener listener, final String origin) {
        // Self-rendered requests set no express view size, only the image size and the ad count
        // from the slot.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(unionAdSlot.getUnitId())
                .setSupportDeepLink(true)
                .setImageAcceptedSize(640, 320)          //符合广告尺寸的图片宽高
                .setAdCount(unionAdSlot.getAdCount())                             //一次请求最多广告数量
                .build();

        UnionAdTracker.realSlot(unionAdSlot, "tt");
        TTAdNative ttAdNative = TTAdSdk.getAdManager()
                .createAdNative(UnionActivityUtils.getInstance().getCurrentActivity());

        ttAdNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String message) {
                // As with express feed ads, the SDK error goes straight to the listener, and then
                // 60007 is tracked.
                if (listener != null) {
                    listener.onError(code, message);
                }
                UnionAdTracker.error(unionAdSlot, "tt", 60007, code + ":" + message);
                Log.e("UAD_LOG", "请求TT信息流自渲染广告失败 " + code + " : " + message);
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> ads) {
                // null and empty results get the same handling: -1 to the listener and 60008 to
                // the tracker.
                if (ads == null || ads.size() == 0) {
                    if (listener != null) {
                        listener.onError(-1, "请求TT信息流自渲染广告无返回数据");
                    }
                    UnionAdTracker.error(unionAdSlot.getSlotId(), "tt", 60008, "");
                    Log.e("UAD_LOG", "请求TT信息流自渲染广告无返回数据");
                    return;
                }
                List<UnionFeedAd> unionFeedAds = new ArrayList<>();
                for (int i = 0; i < ads.size(); i++) {
                    // The self-rendered path copies the same AdInfo fields as the express path,
                    // including the template and express sizes, even though the request carried no
                    // express size.
                    AdInfo adInfo = AdInfo.parse(unionAdSlot.getSlotId(), unionAdSlot.getUnitId(), ads.get(i));
                    adInfo.setOrigin(origin);
                    adInfo.setAppInfo(unionAdSlot.getAppInfo());
                    adInfo.setWebInfo(unionAdSlot.getWebInfo());
                    adInfo.setTemplate(unionAdSlot.getTemplate());
                    adInfo.setExpressViewWidth(unionAdSlot.getExpressViewWidth());
                    adInfo.setExpressViewHeight(unionAdSlot.getExpressViewHeight());
                    UnionFeedAd unionFeedAd = new UnionFeedAdImpl(ads.get(i), adInfo);
                    if (listener != null) {
                        unionFeedAds.add(unionFeedAd);
                    }
                    UnionAdTracker.fill(adInfo);
                }
                if (listener != null) {
                    listener.onLoad(unionFeedAds);
                }
            }
        });
    }



    /**
     * 激励视频广告
     *
     * @param unionAdSlot 广告策略
     * @param listener 频道广告请求回调
     */
    public static void fetchRewardAd(UnionAdSlot unionAdSlot, UnionRewardVideoAd.UnionRewardVideoAdListener listener, final BackupListener backupListener, final String origin, final boolean isBuff) {
        // This early failure goes straight to the listener and never consults backupListener,
        // unlike the failures reported by the SDK.
        if (unionAdSlot == null || !sInit) {
            if (listener != null) {
                listener.onError(60006, "请求TT激励视频广告错误");
            }

            // Preload (isBuff) requests report through PreUnionAdTracker, and all others through
            // UnionAdTracker. The listener gets the same error either way.
            long slotId = unionAdSlot == null ? 0 : unionAdSlot.getSlotId();
            if (isBuff) {
                PreUnionAdTracker.error(slotId, "tt", sInit ? 60001 : 60006, "");
            } else {
                UnionAdTracker.error(slotId, "tt", sInit ? 60001 : 60006, "");
            }
            Log.e("UAD_LOG", "请求TT激励视频广告错误60006");
            return;
        }
        // Forces a single ad per request by writing 1 into the caller's slot, so the slot object
        // is changed by this call.
        unionAdSlot.setAdCount(1);

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(unionAdSlot.getUnitId())
                .setSupportDeepLink(true)
                .setAdCount(unionAdSlot.getAdCount())
                .setImageAcceptedSize(1080, 1920)
                .setRewardName("") //奖励的名称
                .setRewardAmount(0)  //奖励的数量
                .setUserID("")//用户id
                .setOrientation(unionAdSlot.getOrientation() == 0 ? 2 : 1) //期望视频的播放方向
                .build();

        // realSlot always goes to UnionAdTracker, even for preload (isBuff) requests whose errors
        // go to PreUnionAdTracker.
        UnionAdTracker.realSlot(unionAdSlot, "tt");
        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(UnionActivityUtils.getInstance().getCurrentActivity());
        ttAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // Backup takes priority. While a backupListener exists and isCallError() is false,
                // the failure is passed on with onBackupList("tt") and the listener hears nothing;
                // otherwise the listener gets the SDK code and message. The error is tracked in
                // both cases.
                if (backupListener != null && !backupListener.isCallError()) {
                    backupListener.onBackupList("tt");
                } else if (listener != null){
                    listener.onError(code, message);
                }
                if (isBuff) {
                    PreUnionAdTracker.error(unionAdSlot, "tt", 60007, code + ":" + message);
                } else {
                    UnionAdTracker.error(unionAdSlot, "tt", 60007, code + ":" + message);
                }

                Log.e("UAD_LOG", "请求TT激励视频广告失败 " + code + " : " + message);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                // A null ad follows the same backup-or-listener routing, with code -1 for the
                // listener and 60008 for the tracker.
                if (ad == null) {
                    if (backupListener != null && !backupListener.isCallError()) {
                        backupListener.onBackupList("tt");
                    } else if (listener != null) {
                        listener.onError(-1, "请求TT激励视频广告无返回数据");
                    }
                    if (isBuff) {
                        PreUnionAdTracker.error(unionAdSlot.getSlotId(), "tt", 60008, "");
                    } else {
                        UnionAdTracker.error(unionAdSlot.getSlotId(), "tt", 60008, "");
                    }
                    Log.e("UAD_LOG", "请求TT激励视频广告无返回数据");
                    return;
                }
                // Along with the cpm and waterfall fields, valid_time is also copied from the slot
                // into the AdInfo.
                AdInfo adInfo = AdInfo.parse(unionAdSlot.getSlotId(), unionAdSlot.getUnitId(), ad);
                adInfo.setOrigin(origin);
                adInfo.setAppInfo(unionAdSlot.getAppInfo());
                adInfo.setWebInfo(unionAdSlot.getWebInfo());
                adInfo.setCpm(unionAdSlot.getCpm());
                adInfo.setWf_switch(unionAdSlot.getWf_switch());
                adInfo.setWf_sort(unionAdSlot.getWf_sort());
                adInfo.setValid_time(unionAdSlot.getValid_time());
                UnionRewardVideoAd unionRewardVideoAd = new UnionRewardAdImpl(ad, adInfo);
                UnionAdTracker.fill(adInfo);
                // Fill is always recorded with UnionAdTracker. Show is recorded at load time,
                // except for preloads (isBuff).
                if (!isBuff) {
                    UnionAdTracker.show(adInfo);
                }

                // The listener receives the wrapper only after fill, and show when it applies,
                // have been tracked.
                if (listener != null) {
                    listener.onLoad(unionRewardVideoAd);
                }
            }

            @Override
            public void onRewardVideoCached() {
            }

        });
    }



    /**
     * Banner 模板广告
     * @param unionAdSlot 广告策略
     */
    public static void fetchExpressBannerAd(final UnionAdSlot unionAdSlot, final UnionBannerAd.UnionBannerAdListener listener, final String origin) {

        // The same fail-fast check as the other fetches: 60006 to the listener, and 60001 or 60006
        // to the tracker depending on sInit.
        if (unionAdSlot == null || !sInit) {
            if (listener != null) {
                listener.onError(60006, "请求TT banner模版广告错误");
            }
            long slotId = unionAdSlot == null ? 0 : unionAdSlot.getSlotId();
            UnionAdTracker.error(slotId, "tt", sInit ? 60001 : 60006, "");
            Log.e("UAD_LOG", "请求TT banner模版广告错误 60006");
            return;
        }
        float width = unionAdSlot.getExpressViewWidth();
        // A width of 0 is replaced by the screen width in dp, as in express feed ads; the AdInfo
        // still stores the configured width.
        if (unionAdSlot.getExpressViewWidth() == 0) {
            width = getScreenWidthDp(AdUnionTool.getAdTool().getContext());
        }

        final AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(unionAdSlot.getUnitId())
                .setSupportDeepLink(true)
                .setAdCount(unionAdSlot.getAdCount())
                .setExpressViewAcceptedSize(width, unionAdSlot.getExpressViewHeight())  //期望模版广告view的大小,单位dp
                .setImageAcceptedSize(640, 320)
                .build();

        UnionAdTracker.realSlot(unionAdSlot, "tt");
        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(UnionActivityUtils.getInstance().getCurrentActivity());
        ttAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // Banner errors reach the listener directly; there is no backup routing for
                // banners.
                if (listener != null) {
                    listener.onError(code, message);
                }
                UnionAdTracker.error(unionAdSlot, "tt", 60007, code + ":" + message);
                Log.e("UAD_LOG", "请求TT banner模版广告失败 " + code + " : " + message);
            }

            //广告加载回调
            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {

                // An empty banner result is reported with code -1 and tracked as 60008.
                if (ads == null || ads.size() == 0) {
                    if (listener != null) {
                        listener.onError(-1, "请求banner模版广告无返回数据");
                    }
                    UnionAdTracker.error(unionAdSlot.getSlotId(), "tt", 60008, "");
                    Log.e("UAD_LOG", "请求TT banner模版广告无返回数据");
                    return;
                }

                List<UnionBannerAd> unionBannerAds = new ArrayList<>();
                for (int i = 0; i < ads.size(); i++) {
                    AdInfo adInfo = AdInfo.parse(unionAdSlot.getSlotId(), unionAdSlot.getUnitId(), 0, ads.get(i));
                    adInfo.setOrigin(origin);
                    adInfo.setAppInfo(unionAdSlot.getAppInfo());
                    adInfo.setWebInfo(unionAdSlot.getWebInfo());
                    adInfo.setTemplate(unionAdSlot.getTemplate());
                    adInfo.setExpressViewWidth(unionAdSlot.getExpressViewWidth());
                    adInfo.setExpressViewHeight(unionAdSlot.getExpressViewHeight());
                    UnionBannerAd unionBannerAd = new UnionBannerAdImpl(ads.get(i), adInfo);
                    // The carousel interval is set on each SDK ad after wrapping but before
                    // delivery, so it applies to every banner returned.
                    ads.get(i).setSlideIntervalTime(30000);// 设置banner 轮播时间
                    if (listener != null) {
                        unionBannerAds.add(unionBannerAd);
                    }
                    UnionAdTracker.fill(adInfo);
                }
                if (listener != null) {
                    listener.onLoad(unionBannerAds);
                }
            }
        });

    }

    /**
     * 全屏视频广告
     *
     * @param unionAdSlot 广告策略
     * @param listener 频道广告请求回调
     */
    public static void fetchFullScreenAd(final UnionAdSlot unionAdSlot, final UnionFullScreenVideoAd.UnionFullScreenVideoAdListener listener, final BackupListener backupListener, final String origin, final boolean isBuff) {
        // Same fail-fast rule as the reward path: the listener gets 60006 directly, and the
        // tracker is chosen by isBuff.
        if (unionAdSlot == null || !sInit) {
            if (listener != null) {
                listener.onError(60006, "请求TT全屏视频广告错误");
            }

            long slotId = unionAdSlot == null ? 0 : unionAdSlot.getSlotId();
            if (isBuff) {
                PreUnionAdTracker.error(slotId, "tt", sInit ? 60001 : 60006, "");
            } else {
                UnionAdTracker.error(slotId, "tt", sInit ? 60001 : 60006, "");
            }
            Log.e("UAD_LOG", "请求TT全屏视频广告错误60006 isBuff:" + isBuff);
            return;
        }

        // As with reward ads, the caller's slot is changed to request exactly one ad.
        unionAdSlot.setAdCount(1);

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(unionAdSlot.getUnitId())     //广告位id
                .setSupportDeepLink(true)
                .setAdCount(unionAdSlot.getAdCount())     //广告数量
                .setImageAcceptedSize(1080,1920)
                .setExpressViewAcceptedSize(1080,1920)
                .setOrientation(unionAdSlot.getOrientation() == 0 ? 2 : 1)  //期望视频的播放方向
                .build();

        UnionAdTracker.realSlot(unionAdSlot, "tt");
        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(UnionActivityUtils.getInstance().getCurrentActivity());
        ttAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // Same routing as reward ads: an available backup that has not yet reported an
                // error takes the failure instead of the listener.
                if (backupListener != null && !backupListener.isCallError()) {
                    backupListener.onBackupList("tt");
                } else if (listener != null) {
                    listener.onError(code, message);
                }

                if (isBuff) {
                    PreUnionAdTracker.error(unionAdSlot, "tt", 60007, code + ":" + message);
                } else {
                    UnionAdTracker.error(unionAdSlot, "tt", 60007, code + ":" + message);
                }
                Log.e("UAD_LOG", "请求TT全屏视频广告失败 " + code + " : " + message + " isBuff:" + isBuff);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                // A null ad is routed like an SDK error but with code -1, and it is tracked as
                // 60008.
                if (ad == null) {
                    if (backupListener != null && !backupListener.isCallError()) {
                        backupListener.onBackupList("tt");
                    } else if (listener != null) {
                        listener.onError(-1, "请求TT全屏视频广告无返回数据" + " isBuff:" + isBuff);
                    }
                    if (isBuff) {
                        PreUnionAdTracker.error(unionAdSlot.getSlotId(), "tt", 60008, "");
                    } else {
                        UnionAdTracker.error(unionAdSlot.getSlotId(), "tt", 60008, "");
                    }
                    Log.e("UAD_LOG", "请求TT全屏视频广告无返回数据" + " isBuff:" + isBuff);
                    return;
                }
                AdInfo adInfo = AdInfo.parse(unionAdSlot.getSlotId(), unionAdSlot.getUnitId(), ad);
                adInfo.setOrigin(origin);
                adInfo.setAppInfo(unionAdSlot.getAppInfo());
                adInfo.setWebInfo(unionAdSlot.getWebInfo());
                adInfo.setCpm(unionAdSlot.getCpm());
                adInfo.setValid_time(unionAdSlot.getValid_time());
                adInfo.setWf_switch(unionAdSlot.getWf_switch());
                adInfo.setWf_sort(unionAdSlot.getWf_sort());
                // Sets is_fs to "1", the one AdInfo field this path sets that the reward path,
                // built the same way, does not.
                adInfo.setIs_fs("1");
                UnionFullScreenVideoAd unionFullScreenVideoAd = new UnionFullScreenAdImpl(ad, adInfo);
                UnionAdTracker.fill(adInfo);
                if (!isBuff) { // 预加载时不上报展示
                    UnionAdTracker.show(adInfo);
                }

                if (listener != null) {
                    listener.onLoad(unionFullScreenVideoAd);
                }
            }

            @Override
            public void onFullScreenVideoCached() {
            }

        });
    }



    /**
     * 视频流广告
     *
     * @param unionAdSlot 广告策略
     * @param list  广告列表
     * @param listener 频道广告请求回调
     */
    public static void fetchDrawVideoAd(UnionAdSlot unionAdSlot, List<UnionDrawVideoAd> list, UnionDrawVideoAd.UnionDrawVideoAdListener listener, String origin)  {
        if (unionAdSlot == null || !sInit) {
            if (listener != null) {
                listener.onError(60006, "请求TT视频流广告错误");
            }
            long slotId = unionAdSlot == null ? 0 : unionAdSlot.getSlotId();
            UnionAdTracker.error(slotId, "tt", sInit ? 60001 : 60006, "");
            Log.e("UAD_LOG", "请求TT视频流广告错误 60006");
            return;
        }

        // Slot type 1 selects self-rendered draw ads; every other value selects express draw ads.
        if (unionAdSlot.getSlotType() == 1) {
            // native 广告
            fetchNativeDrawVideoAd(unionAdSlot, list, listener, origin);
        } else {
            // Express 广告
            fetchExpressDrawVideoAd(unionAdSlot, list, listener, origin);
        }
    }


    /**
     *  视频流模板广告
     */
    private static void fetchExpressDrawVideoAd(final UnionAdSlot unionAdSlot, final List<UnionDrawVideoAd> list, final UnionDrawVideoAd.UnionDrawVideoAdListener listener, final String origin) {
        // Sizes are fixed at 1080×1920. The ad count comes from the slot and, unlike reward and
        // full-screen requests, is not forced to 1.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(unionAdSlot.getUnitId())
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setExpressViewAcceptedSize(1080, 1920)
                .setAdCount(unionAdSlot.getAdCount())
                .build();

        UnionAdTracker.realSlot(unionAdSlot, "tt");
        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(UnionActivityUtils.getInstance().getCurrentActivity());
        ttAdNative.loadExpressDrawFeedAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // Errors reach the listener only; a caller list passed without a listener is not
                // told of the failure.
                if (listener != null) {
                    listener.onError(code, message);
                }
                UnionAdTracker.error(unionAdSlot, "tt", 60007, code + ":" + message);
                Log.e("UAD_LOG", "请求TT视频流模版广告失败 " + code + " : " + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // An empty result gives -1 to the listener and 60008 to the tracker; the caller
                // list is left unchanged.
                if (ads == null || ads.isEmpty()) {
                    if (listener != null) {
                        listener.onError(-1, "请求TT视频流模版广告无返回数据");
                    }
                    UnionAdTracker.error(unionAdSlot.getSlotId(), "tt", 60008, "");
                    Log.e("UAD_LOG", "请求TT视频流模版广告无返回数据");
                    return;
                }
                List<UnionDrawVideoAd> unionDrawVideoAdList = new ArrayList<>();
                for (int i = 0; i < ads.size(); i++) {
                    AdInfo adInfo = AdInfo.parse(unionAdSlot.getSlotId(), unionAdSlot.getUnitId(), 3, ads.get(i));
                    adInfo.setOrigin(origin);
                    adInfo.setAppInfo(unionAdSlot.getAppInfo());
                    adInfo.setWebInfo(unionAdSlot.getWebInfo());
                    adInfo.setExpressViewWidth(unionAdSlot.getExpressViewWidth());
                    adInfo.setExpressViewHeight(unionAdSlot.getExpressViewHeight());
                    UnionDrawVideoAd unionDrawVideoAd = new UnionDrawVideoAdImpl(ads.get(i), adInfo);
                    // Results go to a fresh list for the listener when there is one. Only without
                    // a listener are they appended to the caller's list, and with both null they
                    // are only tracked.
                    if (listener != null) {
                        unionDrawVideoAdList.add(unionDrawVideoAd);
                    } else if (list != null){
                        list.add(unionDrawVideoAd);
                    }
                    UnionAdTracker.fill(adInfo);
                    // Unlike feed and banner ads, draw ads record show at load time for every
                    // returned ad, right after fill.
                    UnionAdTracker.show(adInfo);
                }
                if (listener != null) {
                    listener.onLoad(unionDrawVideoAdList);
                }
            }
        });
    }

    /**
     * 视频流自渲染广告
     */
    private static void fetchNativeDrawVideoAd(final UnionAdSlot unionAdSlot, final List<UnionDrawVideoAd> list, final UnionDrawVideoAd.UnionDrawVideoAdListener listener, final String origin) {
        // Self-rendered draw requests set only the image size and the ad count from the slot.
        final AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(unionAdSlot.getUnitId())
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setAdCount(unionAdSlot.getAdCount())
                .build();

        UnionAdTracker.realSlot(unionAdSlot, "tt");
        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(UnionActivityUtils.getInstance().getCurrentActivity());
        ttAdNative.loadDrawFeedAd(adSlot, new TTAdNative.DrawFeedAdListener() {
            @Override
            public void onError(int code, String message) {
                if (listener != null) {
                    listener.onError(code, message);
                }
                UnionAdTracker.error(unionAdSlot, "tt", 60007, code + ":" + message);
                Log.e("UAD_LOG", "请求TT视频流自渲染广告失败 " + code + " : " + message);
            }

            @Override
            public void onDrawFeedAdLoad(List<TTDrawFeedAd> ads) {
                if (ads == null || ads.isEmpty()) {
                    if (listener != null) {
                        listener.onError(-1, "请求TT视频流自渲染广告无返回数据");
                    }
                    UnionAdTracker.error(unionAdSlot.getSlotId(), "tt", 60008, "");
                    Log.e("UAD_LOG", "请求TT视频流自渲染广告无返回数据");
                    return;
                }
                List<UnionDrawVideoAd> unionDrawVideoAdList = new ArrayList<>();
                for (int i = 0; i < ads.size(); i++) {
                    // The self-rendered AdInfo takes only origin, app info and web info; the
                    // template and express sizes are not copied here.
                    AdInfo adInfo = AdInfo.parse(unionAdSlot.getSlotId(), unionAdSlot.getUnitId(), ads.get(i));
                    adInfo.setOrigin(origin);
                    adInfo.setAppInfo(unionAdSlot.getAppInfo());
                    adInfo.setWebInfo(unionAdSlot.getWebInfo());

                    UnionDrawVideoAd unionDrawVideoAd = new UnionDrawVideoAdImpl(ads.get(i), adInfo);
                    if (listener != null) {
                        unionDrawVideoAdList.add(unionDrawVideoAd);
                    } else if (list != null){
                        list.add(unionDrawVideoAd);
                    }
                    UnionAdTracker.fill(adInfo);
                    // Show is tracked at load for each ad, the same as on the express draw path.
                    UnionAdTracker.show(adInfo);
                }
                if (listener != null) {
                    listener.onLoad(unionDrawVideoAdList);
                }
            }
        });
    }

    /**
     * A null context falls back to 640 dp. Example: a width of 1080 px at density 2.75 gives 392.7
     * dp, which is returned as 393.
     */
    private static float getScreenWidthDp(Context context) {
        if (context == null) {
            return 640;
        }
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float density = displayMetrics.density;
        // A non-positive density is treated as 1, so the division below never divides by zero or
        // flips the sign.
        if (density <= 0) {
            density = 1;
        }
        float width = displayMetrics.widthPixels / density;// px 转 dp
        // Rounded to the nearest whole dp.
        return (int) (width + 0.5f);
    }

}
