/*
 * Bridges a union ad layer to one ad SDK: it initialises that SDK once, then turns each
 * UnionAdSlot into an SDK request for express feed, native feed, full-screen interstitial, banner,
 * reward video or splash ads. Each loaded result is wrapped in the matching union ad type and
 * handed to the caller's listener. Each fetch follows the same path: reject a null slot with error
 * 60001, record the real slot, build the SDK object with an anonymous listener, and start loading.
 * Later SDK callbacks record fill, show, impress, click, close and error events through the
 * trackers and forward them to the union listeners, and failed loads of most types go to a
 * BackupListener when one is given. Static fields hold the init flag, layout flags, pending app
 * installs, the live banner and the last exposure start time, so all requests share them.
 */
package com.lannevel.union.sdk.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lannevel.union.sdk.AdManager;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionBannerAd;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.backup.BackupListener;
import com.lannevel.union.sdk.model.AdInfo;
import com.lannevel.union.sdk.model.UnionBannerAdImpl;
import com.lannevel.union.sdk.model.UnionFeedAdImpl;
import com.lannevel.union.sdk.model.UnionFullScreenAdImpl;
import com.lannevel.union.sdk.model.UnionRewardAdImpl;
import com.lannevel.union.sdk.model.UnionSplashAdImpl;
import com.lannevel.union.sdk.tracker.PreUnionAdTracker;
import com.lannevel.union.sdk.tracker.UnionAdTracker;
import com.lannevel.union.sdk.utils.UnionActivityUtils;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;
import java.util.HashMap;

public class GDTHelper {
    private static final String TAG = GDTHelper.class.getSimpleName();

    /**
     * Set only after the SDK's initWith returns without throwing, so a failed initialisation
     * leaves it false and a later initSdk call tries again.
     */
    private static boolean sInit = false;

    /**
     * Initialises the SDK at most once per process: an empty appId or an earlier success returns
     * at once without touching the tracker. On success the tracker gets status 1; on any exception
     * it gets status 0 with the exception message, or an empty string when the message is null,
     * and the error is logged instead of thrown.
     */
    public static void initSdk(Context context, String appId, boolean debug) {
        // 外部初始化处理。
        if (TextUtils.isEmpty(appId) || sInit) {
            return;
        }
        try {
            GDTADManager.getInstance().initWith(context, appId);// appId 为开发者自己的 AppID
            sInit = true;
            UnionAdTracker.init("gdt", 1, "");
        } catch (Exception e) {
            UnionAdTracker.init("gdt", 0, e.getMessage() == null ? "" : e.getMessage());
            Log.e("UAD_LOG", "广点通SDK初始化失败");
            e.printStackTrace();
        }
    }

    /**
     * Read when fetchExpressFeedAd builds its ADSize; while true the slot's express height is
     * ignored and the SDK's automatic height constant is sent instead. A change applies only to
     * later requests.
     */
    public static boolean isAdAutoHeight = true;

    public static void setIsAdAutoHeight(boolean is) {
        isAdAutoHeight = is;
    }

    /**
     * Read when fetchExpressFeedAd builds its ADSize; while true the SDK's full-width constant
     * replaces the slot width, so the 300 fallback for a zero width only matters once this is
     * false.
     */
    public static boolean isAdFullWidth = true;

    public static void setIsAdFullWidth(boolean is) {
        isAdFullWidth = is;
    }


    /**
     * Maps a package name to the ad info whose click started that app's download, so installFinish
     * can report the install against that ad; created lazily on the first registration.
     */
    private static HashMap<String, AdInfo> installedApks;

    /**
     * Ignores an empty package name or null info. Registering the same package again replaces the
     * earlier info, so only the latest ad is credited when the install finishes.
     */
    public static void registerInstallingApp(String packageName, AdInfo adInfo) {
        if (TextUtils.isEmpty(packageName) || adInfo == null) {
            return;
        }
        if (installedApks == null) {
            installedApks = new HashMap<>();
        }
        installedApks.put(packageName, adInfo);
    }

    /**
     * Reports an install at most once per registration: the entry is removed before tracking, so a
     * second call for the same package, or a call for a package never registered, finds nothing
     * and records no event.
     */
    public static void installFinish(String packageName) {
        if (installedApks == null || installedApks.size() == 0) {
            return;
        }
        AdInfo adInfo = installedApks.remove(packageName);
        if (adInfo != null) {
            UnionAdTracker.installed(adInfo);
        }
    }

    /**
     * Requests one template-rendered feed ad. Results reach the listener through onLoad as
     * UnionFeedAdImpl wrappers; a load failure goes to backupListener when present, otherwise to
     * listener.onError, and is tracked as 60007 in both cases. backupInfo becomes the origin of
     * every AdInfo built here.
     */
    public static void fetchExpressFeedAd(final UnionAdSlot unionAdSlot,
                                   final UnionFeedAd.UnionFeedAdListener listener, final BackupListener backupListener, final String backupInfo) {
        // A null slot gets code 60001 and is tracked with slot id 0, since there is no slot to
        // read an id from.
        if (unionAdSlot == null) {
            if (listener != null) {
                listener.onError(60001, "请求GDT信息流广告错误");
            }
            UnionAdTracker.error(unionAdSlot == null?0: unionAdSlot.getSlotId(), "gdt", 60001, "");
            Log.e("UAD_LOG", "请求GDT信息流广告错误 60001");
            return;
        }

        // Falls back to 300 when the slot gives no width; for example a slot width of 0 with
        // isAdFullWidth false yields ADSize(300, ...), while a width of 320.0 is cast to 320.
        float width = unionAdSlot.getExpressViewWidth() == 0? 300: unionAdSlot.getExpressViewWidth();
        // Records the slot request against this source before the SDK object is built.
        UnionAdTracker.realSlot(unionAdSlot, "gdt");
        // Uses the activity currently held by UnionActivityUtils as the SDK context; the slot's
        // unit id selects the ad placement.
        NativeExpressAD nativeExpressAD = new NativeExpressAD(UnionActivityUtils.getInstance().getCurrentActivity(),
                new ADSize(isAdFullWidth? ADSize.FULL_WIDTH: (int) width, isAdAutoHeight? ADSize.AUTO_HEIGHT: (int) unionAdSlot.getExpressViewHeight()),
                unionAdSlot.getUnitId(),
                new NativeExpressAD.NativeExpressADListener() {

                    // Per-request listener state: downloadStarted limits download tracking to the
                    // first app click, while ad and expressFeedAdInfo hold the last wrapper built
                    // in onADLoaded and the info of whichever view was loaded or rendered most
                    // recently. Click and exposure events report against these two fields.
                    private boolean downloadStarted;
                    private UnionFeedAd ad;
                    private AdInfo expressFeedAdInfo;

                    // 触发广告点击后调用
                    @Override
                    public void onADClicked(NativeExpressADView adView) {
                        if (ad != null && ad.getInteractionListener() != null) {
                            ad.getInteractionListener().onAdClick(adView);
                        }
                        UnionAdTracker.click(expressFeedAdInfo);

                        // Only app-type ads start a download; the flag keeps repeated clicks on
                        // this request from tracking the download and registering the package more
                        // than once.
                        if (expressFeedAdInfo != null && expressFeedAdInfo.isApp() && !downloadStarted) {
                            UnionAdTracker.downloadStart(expressFeedAdInfo);
                            GDTHelper.registerInstallingApp(expressFeedAdInfo.getPackageName(), expressFeedAdInfo);
                            downloadStarted = true;
                        }
                    }

                    // 广告关闭时调用，可用于通知外层View对广告进行关闭
                    @Override
                    public void onADClosed(NativeExpressADView adView) {
                    }

                    // 当广告曝光时调用
                    @Override
                    public void onADExposure(NativeExpressADView adView) {
                        if (ad != null && ad.getInteractionListener() != null) {
                            ad.getInteractionListener().onAdShow(adView);
                        }
                        // The source is stamped just before the show and impress events so both
                        // carry it; with no info yet, the tracker receives null.
                        if (expressFeedAdInfo != null) {
                            expressFeedAdInfo.setSource("gdt");
                        }
                        UnionAdTracker.show(expressFeedAdInfo);
                        UnionAdTracker.impress(expressFeedAdInfo);
                    }

                    @Override
                    public void onRenderSuccess(NativeExpressADView adView) {
                        // Rebuilds the info from the rendered view with the same slot fields as
                        // onADLoaded and replaces the stored info, so later click and exposure
                        // events use data taken from that view.
                        expressFeedAdInfo = AdInfo.parse(unionAdSlot.getSlotId(), unionAdSlot.getUnitId(), adView);
                        expressFeedAdInfo.setOrigin(backupInfo);
                        expressFeedAdInfo.setAppInfo(unionAdSlot.getAppInfo());
                        expressFeedAdInfo.setWebInfo(unionAdSlot.getWebInfo());
                        expressFeedAdInfo.setTemplate(unionAdSlot.getTemplate());
                        expressFeedAdInfo.setExpressViewWidth(unionAdSlot.getExpressViewWidth());
                        expressFeedAdInfo.setExpressViewHeight(unionAdSlot.getExpressViewHeight());
                    }

                    // 当广告进入modal时调用，可用于暂停视频广告的播放等
                    @Override
                    public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {
                    }

                    // 当广告modal关闭时调用，可用于恢复视频广告的播放等
                    @Override
                    public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {
                    }

                    // 当广告离开应用时调用
                    @Override
                    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
                    }

                    // 拉取广告失败的回调
                    @Override
                    public void onNoAD(AdError adError) {
                        // With a backup listener the caller is not told of the error; the backup
                        // is asked to switch to the named source instead. The error is tracked
                        // either way.
                        if (backupListener != null) {
                            backupListener.onBackup("__sdk__tt", "gdt");
                        } else if (listener != null) {
                            listener.onError(adError.getErrorCode(), adError.getErrorMsg());
                        }
                        // The tracked detail joins the SDK's own code and message as code:message
                        // under the fixed code 60007; an SDK code 100 with message x becomes the
                        // text 100:x.
                        UnionAdTracker.error(unionAdSlot, "gdt", 60007, adError.getErrorCode() + ":" + adError.getErrorMsg());
                        Log.e("UAD_LOG", "请求GDT模板信息流广告失败 " + adError.getErrorCode() + " : " + adError.getErrorMsg());
                    }

                    @Override
                    public void onRenderFail(NativeExpressADView nativeExpressADView) {
                    }

                    // 广告加载成功回调
                    @Override
                    public void onADLoaded(List<NativeExpressADView> list) {
                        // A null or empty list counts as a failure with code -1 for the listener
                        // and 60008 for the tracker, and no backup is tried.
                        if (list == null || list.size() == 0) {
                            if (listener != null) {
                                listener.onError(-1, "请求GDT模板信息流广告无返回数据");
                            }
                            UnionAdTracker.error(unionAdSlot.getSlotId(), "gdt", 60008, "");
                            Log.e("UAD_LOG", "请求GDT模板信息流广告无返回数据");
                            return;
                        }
                        // Every returned view is wrapped and tracked as filled even without a
                        // listener; the list is only collected when someone will receive it.
                        List<UnionFeedAd> unionFeedAds = new ArrayList<>();
                        for (int i = 0; i < list.size(); i++) {
                            expressFeedAdInfo = AdInfo.parse(unionAdSlot.getSlotId(), unionAdSlot.getUnitId(), list.get(i));
                            expressFeedAdInfo.setOrigin(backupInfo);
                            expressFeedAdInfo.setAppInfo(unionAdSlot.getAppInfo());
                            expressFeedAdInfo.setWebInfo(unionAdSlot.getWebInfo());
                            expressFeedAdInfo.setTemplate(unionAdSlot.getTemplate());
                            expressFeedAdInfo.setExpressViewWidth(unionAdSlot.getExpressViewWidth());
                            expressFeedAdInfo.setExpressViewHeight(unionAdSlot.getExpressViewHeight());
                            ad = new UnionFeedAdImpl(list.get(i), expressFeedAdInfo);
                            if (listener != null) {
                                unionFeedAds.add(ad);
                            }
                            UnionAdTracker.fill(expressFeedAdInfo);
                        }
                        if (listener != null) {
                            listener.onLoad(unionFeedAds);
                        }
                    }
                });
        // The same value 0 is passed to getVideoPlayPolicy below, which resolves it to AUTO on
        // Wi-Fi and MANUAL otherwise; videos start muted.
        nativeExpressAD.setVideoOption(
                new VideoOption.Builder()
                        .setAutoPlayPolicy(0)
                        .setAutoPlayMuted(true) // 设置视频自动播放时是否是静音模式。
                        .build());
        // The policy is resolved once, from the network state at request time; a later switch to
        // or from Wi-Fi does not change it for this request.
        nativeExpressAD.setVideoPlayPolicy(getVideoPlayPolicy(0, UnionActivityUtils.getInstance().getCurrentActivity()));
        // Asks the SDK for a single ad.
        nativeExpressAD.loadAD(1);
    }

    /**
     * Holds the most recent native unified loader; each fetchFeedAd call replaces it, which keeps
     * the latest loader referenced while its load runs.
     */
    private static NativeUnifiedAD mAdManager;

    /**
     * Requests self-rendered native ads, as many as the slot's ad count. Success, empty results
     * and failure follow the same rules as fetchExpressFeedAd, but this listener itself sets up no
     * click or exposure tracking.
     */
    public static void fetchFeedAd(final UnionAdSlot unionAdSlot,
                                   final UnionFeedAd.UnionFeedAdListener listener, final BackupListener backupListener, final String backupInfo) {
        if (unionAdSlot == null) {
            if (listener != null) {
                listener.onError(60001, "请求GDT信息流广告错误");
            }
            UnionAdTracker.error(unionAdSlot == null ? 0 : unionAdSlot.getSlotId(), "gdt", 60001, "");
            Log.e("UAD_LOG", "请求GDT信息流广告错误 60001");
            return;
        }

        UnionAdTracker.realSlot(unionAdSlot, "gdt");
        mAdManager = new NativeUnifiedAD(UnionActivityUtils.getInstance().getCurrentActivity(), unionAdSlot.getUnitId(), new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> list) {
                if (list == null || list.size() == 0) {
                    if (listener != null) {
                        listener.onError(-1, "请求GDT信息流广告无返回数据");
                    }
                    UnionAdTracker.error(unionAdSlot.getSlotId(), "gdt", 60008, "");
                    Log.e("UAD_LOG", "请求GDT信息流广告无返回数据");
                    return;
                }
                List<UnionFeedAd> unionFeedAds = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    // Each data item gets its own AdInfo, unlike the express path, which reuses
                    // one listener field for all items.
                    AdInfo adInfo = AdInfo.parse(unionAdSlot.getSlotId(), unionAdSlot.getUnitId(), list.get(i));
                    adInfo.setOrigin(backupInfo);
                    adInfo.setAppInfo(unionAdSlot.getAppInfo());
                    adInfo.setWebInfo(unionAdSlot.getWebInfo());
                    adInfo.setTemplate(unionAdSlot.getTemplate());
                    adInfo.setExpressViewWidth(unionAdSlot.getExpressViewWidth());
                    adInfo.setExpressViewHeight(unionAdSlot.getExpressViewHeight());
                    UnionFeedAdImpl unionFeedAd = new UnionFeedAdImpl(list.get(i), adInfo);
                    if (listener != null) {
                        unionFeedAds.add(unionFeedAd);
                    }
                    UnionAdTracker.fill(adInfo);
                }
                if (listener != null) {
                    listener.onLoad(unionFeedAds);
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                if (backupListener != null) {
                    backupListener.onBackup("__sdk__tt", "gdt");
                } else if (listener != null) {
                    listener.onError(adError.getErrorCode(), adError.getErrorMsg());
                }
                UnionAdTracker.error(unionAdSlot, "gdt", 60007, adError.getErrorCode() + ":" + adError.getErrorMsg());
                Log.e("UAD_LOG", "请求GDT信息流广告失败 " + adError.getErrorCode() + " : " + adError.getErrorMsg());
            }
        });
        // Video autoplay is set to AUTO without checking the network, unlike the Wi-Fi-dependent
        // policy of the express feed.
        mAdManager.setVideoPlayPolicy(VideoOption.VideoPlayPolicy.AUTO);
        mAdManager.setVideoADContainerRender(1);
        // The ad count comes straight from the slot, with no default applied here.
        mAdManager.loadData(unionAdSlot.getAdCount());
    }

    /**
     * Loads a full-screen interstitial and hands back a UnionFullScreenAdImpl on receive. isBuff
     * marks a preload: its errors go to PreUnionAdTracker instead of UnionAdTracker and no show
     * event is recorded on load. On close it reports a reward verdict based on how long the ad
     * stayed open, then calls AdManager.preLoadWfVideoAd with this slot's id.
     */
    public static void fetchFullScreenAd(
            final UnionAdSlot unionAdSlot,
            final UnionFullScreenVideoAd.UnionFullScreenVideoAdListener listener,
            final BackupListener backupListener, final String backupInfo, final boolean isBuff) {
        if (unionAdSlot == null) {
            if (listener != null) {
                listener.onError(60001, "请求GDT全屏插屏广告错误");
            }
            if (isBuff) {
                PreUnionAdTracker.error(unionAdSlot == null ? 0 : unionAdSlot.getSlotId(), "gdt", 60001, "");
            } else {
                UnionAdTracker.error(unionAdSlot == null ? 0 : unionAdSlot.getSlotId(), "gdt", 60001, "");
            }
            Log.e("UAD_LOG", "请求GDT全屏插屏广告错误 60001");
            return;
        }

        UnionAdTracker.realSlot(unionAdSlot, "gdt");
        // The wrapper starts empty; the SDK object is attached after construction and the AdInfo
        // only when the ad arrives, so every callback reads both through the wrapper.
        final UnionFullScreenAdImpl unionFullScreenAd = new UnionFullScreenAdImpl(null, "gdt");
        UnifiedInterstitialAD iad = new UnifiedInterstitialAD(UnionActivityUtils.getInstance().getCurrentActivity(), unionAdSlot.getUnitId(), new UnifiedInterstitialADListener() {
            private boolean downloadStarted;
            // Counts CountDownTimer ticks while the ad is open, roughly one per second; onADClosed
            // compares it with the ad duration in seconds.
            private long downTime;
            private CountDownTimer cdt;

            @Override
            public void onADReceive() {
                // Parses from the SDK object stored on the wrapper, which works because
                // setUnifiedInterstitialAD runs before loadFullScreenAD starts the request.
                AdInfo adInfo = AdInfo.parse(unionAdSlot.getSlotId(), unionAdSlot.getUnitId(), unionFullScreenAd.getUnifiedInterstitialAD());
                adInfo.setOrigin(backupInfo);
                adInfo.setAppInfo(unionAdSlot.getAppInfo());
                adInfo.setWebInfo(unionAdSlot.getWebInfo());
                adInfo.setCpm(unionAdSlot.getCpm());
                adInfo.setValid_time(unionAdSlot.getValid_time());
                adInfo.setWf_switch(unionAdSlot.getWf_switch());
                adInfo.setWf_sort(unionAdSlot.getWf_sort());
                // Marks this info as full-screen; the reward path builds its info the same way but
                // without this flag.
                adInfo.setIs_fs("1");
                unionFullScreenAd.setAdInfo(adInfo);
                UnionAdTracker.fill(adInfo);
                // A preload is only counted as filled; the show event is left out so buffered ads
                // that may never be displayed are not counted as shown.
                if (!isBuff) {
                    UnionAdTracker.show(adInfo);
                }

                if (listener != null) {
                    listener.onLoad(unionFullScreenAd);
                }
            }

            @Override
            public void onVideoCached() {

            }

            @Override
            public void onNoAD(AdError adError) {
                // Any exception thrown while forwarding or tracking the error is caught and
                // discarded, so it never propagates out of this callback.
                try {
                    // Switches to the backup list only while the backup listener has not already
                    // reported an error; once it has, or with no backup, the caller's listener
                    // gets the SDK error.
                    if (backupListener != null && !backupListener.isCallError()) {
                        backupListener.onBackupList("gdt");
                    } else if (listener != null) {
                        listener.onError(adError.getErrorCode(), adError.getErrorMsg());
                    }
                    Log.e("UAD_LOG", "请求GDT全屏视频广告失败 " + adError.getErrorCode() + " : " + adError.getErrorMsg() + " isBuff:" + isBuff);
                    // The tracker follows isBuff, so preload failures are recorded apart from
                    // failures of ads requested for display.
                    if (isBuff) {
                        PreUnionAdTracker.error(unionAdSlot, "gdt", 60007, adError.getErrorCode() + ":" + adError.getErrorMsg());
                    } else {
                        UnionAdTracker.error(unionAdSlot, "gdt", 60007, adError.getErrorCode() + ":" + adError.getErrorMsg());
                    }
                } catch (Exception e) {

                }

            }

            @Override
            public void onADOpened() {
                // Writes the class-wide exposureTime, which the reward listener also writes, so
                // the duration tracked on close is measured from the latest open of either kind.
                exposureTime = System.currentTimeMillis();
                if (unionFullScreenAd.getAdInteractionListener() != null) {
                    unionFullScreenAd.getAdInteractionListener().onAdShow();
                }

                // 按秒累计展示时长，关闭时用于判断是否发放奖励
                if (cdt != null) {
                    cdt.cancel();
                }
                // Integer.MAX_VALUE milliseconds is about 24.8 days, so in practice the timer does
                // not finish and stops only when onADClosed cancels it; any earlier timer is
                // cancelled first so two never count at once.
                cdt = new CountDownTimer(Integer.MAX_VALUE, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        downTime++;
                    }

                    @Override
                    public void onFinish() {
                    }
                };
                cdt.start();
            }

            @Override
            public void onADExposure() {
                UnionAdTracker.impress(unionFullScreenAd.getAdInfo());
            }

            @Override
            public void onADClicked() {
                if (unionFullScreenAd.getAdInteractionListener() != null) {
                    unionFullScreenAd.getAdInteractionListener().onAdVideoBarClick();
                }
                UnionAdTracker.click(unionFullScreenAd.getAdInfo());

                // Download tracking and install registration happen only on the first click of an
                // app ad, as with the other ad types.
                if (unionFullScreenAd.getAdInfo() != null && unionFullScreenAd.getAdInfo().isApp() && !downloadStarted) {
                    UnionAdTracker.downloadStart(unionFullScreenAd.getAdInfo());
                    GDTHelper.registerInstallingApp(unionFullScreenAd.getAdInfo().getPackageName(), unionFullScreenAd.getAdInfo());
                    downloadStarted = true;
                }
            }

            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onADClosed() {
                // Completion, the reward verdict and close are forwarded only when the caller
                // attached an interaction listener; the timer cleanup and tracking below run
                // regardless.
                if (unionFullScreenAd.getAdInteractionListener() != null) {
                    unionFullScreenAd.getAdInteractionListener().onVideoComplete();

                    boolean verify = false;
                    // The ad counts as watched when it has no info, or when the ticked seconds
                    // reach its duration in seconds, or 30 when no duration is known. Example: a
                    // duration of 15000 ms gives a threshold of 15.0, so 15 or more ticks pass;
                    // with duration 0, 29 ticks fail and 30 pass.
                    if (unionFullScreenAd.getAdInfo() == null || (downTime >= (unionFullScreenAd.getAdInfo().getDuration() > 0 ? unionFullScreenAd.getAdInfo().getDuration() / 1000.0 : 30.0))) {
                        verify = true;
                    }
                    unionFullScreenAd.getAdInteractionListener().onRewardVerify(verify, 0, "");
                    unionFullScreenAd.getAdInteractionListener().onAdClose();
                }
                // Resets the timer and tick count so a later opening of this request starts
                // counting from zero.
                if (cdt != null) {
                    cdt.cancel();
                    cdt = null;
                    downTime = 0;
                }

                UnionAdTracker.complete(unionFullScreenAd.getAdInfo());
                // Open time is the gap since exposureTime was set; an open at 1000 ms and a close
                // at 16000 ms records 15000.
                UnionAdTracker.exposure(unionFullScreenAd.getAdInfo(), System.currentTimeMillis() - exposureTime);
                UnionAdTracker.close(unionFullScreenAd.getAdInfo());

                // Every close passes a one-item list with this slot's id, and 0 as the first
                // argument, to AdManager.preLoadWfVideoAd.
                List<Long> list = new ArrayList<>();
                list.add(unionAdSlot.getSlotId());
                AdManager.get().preLoadWfVideoAd(0, list);
            }
        });
        unionFullScreenAd.setUnifiedInterstitialAD(iad);
        iad.setVideoOption(new VideoOption.Builder()
                .setAutoPlayMuted(false)
                .build());
        // Only loads the ad, with sound not muted; it is displayed later through
        // showFullScreenVideoAd with an activity.
        iad.loadFullScreenAD();
    }

    /**
     * Sizes a banner to the full screen width with a 6.4:1 ratio and a rounded height; a
     * 1080-pixel-wide screen gives 1080 by Math.round(168.75) = 169.
     */
    private FrameLayout.LayoutParams getUnifiedBannerLayoutParams() {
        Point screenSize = new Point();
        UnionActivityUtils.getInstance().getCurrentActivity().getWindowManager().getDefaultDisplay().getSize(screenSize);
        return new FrameLayout.LayoutParams(screenSize.x,
                Math.round(screenSize.x / 6.4F));
    }

    /**
     * The single live banner view shared by all banner requests; a new request destroys the
     * previous view before creating its own.
     */
    private static UnifiedBannerView bannerView;

    /**
     * Info for the current banner, replaced on each onADReceive; click and impress events read it
     * from here, so they report against the most recently received banner.
     */
    private static AdInfo bannerAdInfo;

    /**
     * Loads one express banner and hands it to the listener in a single-item list. Failure
     * handling matches the feed requests: backup first, otherwise the listener's error, tracked as
     * 60007.
     */
    public static void fetchExpressBannerAd(final UnionAdSlot unionAdSlot,
                                            final UnionBannerAd.UnionBannerAdListener listener, final BackupListener backupListener, final String backupInfo) {
        if (unionAdSlot == null) {
            if (listener != null) {
                listener.onError(60001, "请求GDT banner广告错误");
            }
            UnionAdTracker.error(unionAdSlot == null ? 0 : unionAdSlot.getSlotId(), "gdt", 60001, "");
            Log.e("UAD_LOG", "请求GDT banner广告错误 60001");
            return;
        }

        UnionAdTracker.realSlot(unionAdSlot, "gdt");
        if (bannerView != null) {
            bannerView.destroy();
            bannerView = null;
        }
        bannerView = new UnifiedBannerView(UnionActivityUtils.getInstance().getCurrentActivity(), unionAdSlot.getUnitId(), new UnifiedBannerADListener() {
            private boolean downloadStarted;

            @Override
            public void onNoAD(AdError adError) {
                if (backupListener != null) {
                    backupListener.onBackup("__sdk__tt", "gdt");
                } else if (listener != null) {
                    listener.onError(adError.getErrorCode(), adError.getErrorMsg());
                }
                UnionAdTracker.error(unionAdSlot, "gdt", 60007, adError.getErrorCode() + ":" + adError.getErrorMsg());
                Log.e("UAD_LOG", "请求GDT模板 banner广告失败 " + adError.getErrorCode() + " : " + adError.getErrorMsg());
            }

            @Override
            public void onADReceive() {
                // Built from the slot instead of parsed from the SDK view: it carries the slot and
                // unit ids, origin, app and web data and the source. Fill and show are both
                // recorded as soon as the banner arrives.
                bannerAdInfo = new AdInfo(unionAdSlot.getSlotId(), unionAdSlot.getUnitId());
                bannerAdInfo.setOrigin(backupInfo);
                bannerAdInfo.setAppInfo(unionAdSlot.getAppInfo());
                bannerAdInfo.setWebInfo(unionAdSlot.getWebInfo());
                bannerAdInfo.setSource("gdt");
                UnionAdTracker.fill(bannerAdInfo);
                UnionAdTracker.show(bannerAdInfo);

                if (listener != null) {
                    // The wrapper holds the static bannerView, which the next banner request
                    // destroys.
                    UnionBannerAdImpl unionBannerAd = new UnionBannerAdImpl(bannerView, bannerAdInfo);
                    List<UnionBannerAd> unionBannerAds = new ArrayList<>();
                    unionBannerAds.add(unionBannerAd);
                    listener.onLoad(unionBannerAds);
                }
            }

            @Override
            public void onADExposure() {
                UnionAdTracker.impress(bannerAdInfo);
            }

            @Override
            public void onADClosed() {

            }

            @Override
            public void onADClicked() {
                UnionAdTracker.click(bannerAdInfo);
            }

            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onADOpenOverlay() {

            }

            @Override
            public void onADCloseOverlay() {

            }
        });

        // Set before loadAD so the refresh setting applies to this load.
        bannerView.setRefresh(0);
        if (bannerView != null) {
            bannerView.loadAD();
        }
    }

    /**
     * Start time, in epoch milliseconds, of the latest full-screen or reward ad opening; read on
     * close to compute how long the ad was open.
     */
    private static long exposureTime;

    /**
     * Loads a reward video and hands back a UnionRewardAdImpl on load. It uses the same isBuff and
     * backup rules as fetchFullScreenAd, but the reward verdict comes from the SDK's onReward
     * callback instead of a timer.
     */
    public static void fetchRewardAd(final UnionAdSlot unionAdSlot,
                                     final UnionRewardVideoAd.UnionRewardVideoAdListener listener, final BackupListener backupListener, final String backupInfo, final boolean isBuff) {

        if (unionAdSlot == null) {
            if (listener != null) {
                listener.onError(60001, "请求GDT激励视频广告错误");
            }
            if (isBuff) {
                PreUnionAdTracker.error(unionAdSlot == null ? 0 : unionAdSlot.getSlotId(), "gdt", 60001, "");
            } else {
                UnionAdTracker.error(unionAdSlot == null ? 0 : unionAdSlot.getSlotId(), "gdt", 60001, "");
            }
            Log.e("UAD_LOG", "请求GDT激励视频广告错误 60001");
            return;
        }
        UnionAdTracker.realSlot(unionAdSlot, "gdt");
        final UnionRewardAdImpl unionRewardAd = new UnionRewardAdImpl(null, "gdt");
        final RewardVideoAD rewardVideoAD = new RewardVideoAD(UnionActivityUtils.getInstance().getCurrentActivity(), unionAdSlot.getUnitId(), new RewardVideoADListener() {
            private boolean downloadStarted;

            @Override
            public void onADLoad() {

                AdInfo adInfo = AdInfo.parse(unionAdSlot.getSlotId(), unionAdSlot.getUnitId(), unionRewardAd.getRewardVideoAD());
                adInfo.setOrigin(backupInfo);
                adInfo.setAppInfo(unionAdSlot.getAppInfo());
                adInfo.setWebInfo(unionAdSlot.getWebInfo());
                adInfo.setCpm(unionAdSlot.getCpm());
                adInfo.setWf_switch(unionAdSlot.getWf_switch());
                adInfo.setWf_sort(unionAdSlot.getWf_sort());
                adInfo.setValid_time(unionAdSlot.getValid_time());
                unionRewardAd.setAdInfo(adInfo);
                UnionAdTracker.fill(adInfo);
                if (!isBuff) {
                    UnionAdTracker.show(adInfo);
                }

                if (listener != null) {
                    listener.onLoad(unionRewardAd);
                }
            }

            @Override
            public void onVideoCached() {

            }

            @Override
            public void onError(AdError adError) {
                if (backupListener != null && !backupListener.isCallError()) {
                    backupListener.onBackupList("gdt");
                } else if (listener != null) {
                    listener.onError(adError.getErrorCode(), adError.getErrorMsg());
                }

                if (isBuff) {
                    PreUnionAdTracker.error(unionAdSlot, "gdt", 60007, adError.getErrorCode() + ":" + adError.getErrorMsg());
                } else {
                    UnionAdTracker.error(unionAdSlot, "gdt", 60007, adError.getErrorCode() + ":" + adError.getErrorMsg());
                }
                Log.e("UAD_LOG", "请求GDT激励视频广告失败 " + adError.getErrorCode() + " : " + adError.getErrorMsg());
            }

            @Override
            public void onADShow() {
                // Sets the shared open time that onADClose reads.
                exposureTime = System.currentTimeMillis();
                if (unionRewardAd.getAdInteractionListener() != null) {
                    unionRewardAd.getAdInteractionListener().onAdShow();
                }
            }

            @Override
            public void onADExpose() {
                // The cache time is copied into the info just before the impression so that event
                // carries it; nothing is copied when no info is set.
                if (unionRewardAd.getAdInfo() != null) unionRewardAd.getAdInfo().setCache_time(unionRewardAd.getCacheTime());
                UnionAdTracker.impress(unionRewardAd.getAdInfo());
            }

            @Override
            public void onReward() {
                // Each onReward is reported as verified with true, 0 and an empty string, and the
                // reward is tracked even when no interaction listener is attached.
                if (unionRewardAd.getAdInteractionListener() != null) {
                    unionRewardAd.getAdInteractionListener().onRewardVerify(true, 0, "");
                }
                UnionAdTracker.reward(unionRewardAd.getAdInfo());
            }

            @Override
            public void onADClick() {
                if (unionRewardAd.getAdInteractionListener() != null) {
                    unionRewardAd.getAdInteractionListener().onAdVideoBarClick();
                }
                UnionAdTracker.click(unionRewardAd.getAdInfo());

                if (unionRewardAd.getAdInfo() != null && unionRewardAd.getAdInfo().isApp() && !downloadStarted) {
                    UnionAdTracker.downloadStart(unionRewardAd.getAdInfo());
                    GDTHelper.registerInstallingApp(unionRewardAd.getAdInfo().getPackageName(), unionRewardAd.getAdInfo());
                    downloadStarted = true;
                }
            }

            @Override
            public void onVideoComplete() {
                if (unionRewardAd.getAdInteractionListener() != null) {
                    unionRewardAd.getAdInteractionListener().onVideoComplete();
                }
                UnionAdTracker.complete(unionRewardAd.getAdInfo());
            }

            @Override
            public void onADClose() {
                if (unionRewardAd.getAdInteractionListener() != null) {
                    unionRewardAd.getAdInteractionListener().onAdClose();
                }
                // Close is tracked before the open duration, which is the time since onADShow set
                // exposureTime.
                UnionAdTracker.close(unionRewardAd.getAdInfo());
                UnionAdTracker.exposure(unionRewardAd.getAdInfo(), System.currentTimeMillis() - exposureTime);

                List<Long> list = new ArrayList<>();
                list.add(unionAdSlot.getSlotId());
                AdManager.get().preLoadWfVideoAd(0, list);
            }
        });
        // Attached before loadAD so onADLoad can read the SDK object back through the wrapper when
        // parsing ad info.
        unionRewardAd.setRewardVideoAD(rewardVideoAD);
        rewardVideoAD.loadAD();
    }

    /**
     * Fetches a splash ad without showing it; showSplashAd displays it later. timeout is cast to
     * int for the SDK, so values above Integer.MAX_VALUE do not survive the cast. No backup
     * listener exists here; reqCount goes to the racing helpers on UnionSplashAdImpl, which decide
     * whether this source's outcome reaches the listener.
     */
    public static void fetchSplashAd(final UnionAdSlot adSlot,
                                     final UnionSplashAd.UnionSplashAdListener listener, long timeout, final int reqCount) {
        if (adSlot == null) {
            if (listener != null) {
                listener.onError(60001, "请求GDT开屏广告错误");
            }
            UnionAdTracker.error(adSlot == null ? 0 : adSlot.getSlotId(), "gdt", 60001, "");
            Log.e("UAD_LOG", "请求GDT开屏广告错误 60001");
            return;
        }

        UnionAdTracker.realSlot(adSlot, "gdt");
        // The wrapper starts empty; the SDK object is attached before fetchAdOnly so onADLoaded
        // can parse it.
        final UnionSplashAd unionSplashAd = new UnionSplashAdImpl(null, "gdt");
        final SplashAD splashAD = new SplashAD(UnionActivityUtils.getInstance().getCurrentActivity(), adSlot.getUnitId(), new SplashADListener() {

            private boolean downloadStarted;
            // Captured when this listener is created, just before the request starts; both load
            // outcomes hand it to UnionAdTracker.splashTime.
            private long sp_t = System.currentTimeMillis();

            @Override
            public void onADPresent() {
                // The SDK supplies no view for a splash, so null is passed to onAdShow here and to
                // onAdClick below.
                if (unionSplashAd.getInteractionListener() != null) {
                    unionSplashAd.getInteractionListener().onAdShow(null);
                }
            }

            @Override
            public void onADClicked() {
                if (unionSplashAd.getInteractionListener() != null) {
                    unionSplashAd.getInteractionListener().onAdClick(null);
                }
                UnionAdTracker.click(unionSplashAd.getAdInfo());

                if (unionSplashAd.getAdInfo() != null && unionSplashAd.getAdInfo().isApp() && !downloadStarted) {
                    UnionAdTracker.downloadStart(unionSplashAd.getAdInfo());
                    GDTHelper.registerInstallingApp(unionSplashAd.getAdInfo().getPackageName(), unionSplashAd.getAdInfo());
                    downloadStarted = true;
                }
            }

            @Override
            public void onADDismissed() {
                // Every dismissal is tracked as a skip and forwarded as onAdSkip, whatever caused
                // it.
                UnionAdTracker.skip(unionSplashAd.getAdInfo());
                if (unionSplashAd.getInteractionListener() != null) {
                    unionSplashAd.getInteractionListener().onAdSkip();
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                UnionAdTracker.splashTime(sp_t);
                UnionAdTracker.error(adSlot, "gdt", 60007, adError.getErrorCode() + ":" + adError.getErrorMsg());
                Log.e("UAD_LOG", "请求GDT开屏广告失败 " + adError.getErrorCode() + " : " + adError.getErrorMsg());

                // The failure is always tracked, but the listener hears it only when
                // UnionSplashAdImpl.incrementAndGet(reqCount) returns true, so that helper decides
                // which source's failure reaches the caller.
                if (listener != null && UnionSplashAdImpl.incrementAndGet(reqCount)) {
                    listener.onError(adError.getErrorCode(), "请求GDT开屏广告失败 " + adError.getErrorMsg());
                }
            }

            @Override
            public void onADLoaded(long expireTimestamp) {
                UnionAdTracker.splashTime(sp_t);
                // Parsed from the SDK object the wrapper holds, then given the slot's cpm, sort,
                // switch, app, web and unit values.
                AdInfo splashAdInfo = AdInfo.parse(adSlot.getSlotId(), adSlot.getUnitId(), unionSplashAd.getSplashAD());
                splashAdInfo.setCpm(adSlot.getCpm());
                splashAdInfo.setWf_sort(adSlot.getWf_sort());
                splashAdInfo.setWf_switch(adSlot.getWf_switch());
                splashAdInfo.setAppInfo(adSlot.getAppInfo());
                splashAdInfo.setWebInfo(adSlot.getWebInfo());
                splashAdInfo.setUnitId(adSlot.getUnitId());

                unionSplashAd.setAdInfo(splashAdInfo);
                // Fill is tracked for every load. A load that is not passed on, because there is
                // no listener or getAndSetRaced(1) returns 1 since the flag was already set, is
                // tracked as a drop instead.
                UnionAdTracker.fill(splashAdInfo);
                // 多个开屏来源竞速，只有第一个加载成功的回调给外部
                if (listener != null && UnionSplashAdImpl.getAndSetRaced(1) != 1) {
                    listener.onLoad(unionSplashAd);
                } else {
                    UnionAdTracker.drop(splashAdInfo);
                }
            }

            @Override
            public void onADExposure() {
                UnionAdTracker.impress(unionSplashAd.getAdInfo());
            }

            @Override
            public void onADTick(long millisUntilFinished) {
            }
        }, (int) timeout);
        unionSplashAd.setSplashAd(splashAD);
        // Only fetches; nothing appears until showSplashAd is called with a container.
        splashAD.fetchAdOnly();
    }

    /**
     * Shows a fetched splash in the given container; a null ad is ignored with no tracking, unlike
     * the video show methods.
     */
    public static void showSplashAd(ViewGroup adContainer, SplashAD ad) {
        if (ad != null) {
            ad.showAd(adContainer);
        }
    }

    /**
     * Shows a loaded reward video; a null ad is tracked as a failed show with null info and the
     * source name.
     */
    public static void showRewardVideoAd(RewardVideoAD ad) {
        if (ad != null) {
            ad.showAD();
        } else {
            UnionAdTracker.noShowRewardVideoAd(null, "gdt");
        }
    }

    /**
     * Shows a loaded full-screen ad in the given activity; a null ad is tracked through the same
     * reward-video no-show event as showRewardVideoAd.
     */
    public static void showFullScreenVideoAd(UnifiedInterstitialAD ad, Activity activity) {
        if (ad != null) {
            ad.showFullScreenAD(activity);
        } else {
            UnionAdTracker.noShowRewardVideoAd(null, "gdt");
        }
    }

    /**
     * 获取当前的视频播放策略
     * 0: 仅 WiFi 下自动播放 1: 自动播放 2: 手动播放
     */
    public static int getVideoPlayPolicy(int autoPlayPolicy, Context context) {
        if (autoPlayPolicy == 1) {//自动播放
            return VideoOption.VideoPlayPolicy.AUTO;
        } else if (autoPlayPolicy == 0) {//wifi
            try {
                // Option 0 reads the Wi-Fi network state: connected gives AUTO, anything else
                // MANUAL. Example: on mobile data with Wi-Fi off, wifiInfo is not connected and
                // the result is MANUAL.
                ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo wifiInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if (wifiInfo != null && wifiInfo.isConnected()) {
                    return VideoOption.VideoPlayPolicy.AUTO;
                } else {
                    return VideoOption.VideoPlayPolicy.MANUAL;
                }
            } catch (Exception e) {
                // Any failure while querying connectivity, such as a SecurityException without
                // network-state permission or a null context, yields UNKNOWN instead of an
                // exception.
                return VideoOption.VideoPlayPolicy.UNKNOWN;
            }
        } else if (autoPlayPolicy == 2) {//手动播放
            return VideoOption.VideoPlayPolicy.MANUAL;
        }
        // Values other than 0, 1 and 2 also yield UNKNOWN.
        return VideoOption.VideoPlayPolicy.UNKNOWN;
    }
}
