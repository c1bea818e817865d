/*
 * Wraps the Sigmob SDK for the "smb" source. initSdk records in a static flag whether
 * initialisation succeeded, and both fetch methods refuse to load until it has. The reward and
 * full-screen paths share loaded, failed and error, so fill, show and failure are reported the
 * same way for both; full-screen results are additionally marked with is_fs "1". As in
 * LiquidHelper, a failure goes to the backup listener when one exists and has not flagged an
 * error, and otherwise to the caller.
 */
package com.lannevel.union.sdk.helper;

import android.content.Context;
import android.util.Log;

import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.backup.BackupListener;
import com.lannevel.union.sdk.model.AdInfo;
import com.lannevel.union.sdk.model.UnionFullScreenAdImpl;
import com.lannevel.union.sdk.model.UnionRewardAdImpl;
import com.lannevel.union.sdk.tracker.PreUnionAdTracker;
import com.lannevel.union.sdk.tracker.UnionAdTracker;

import sigmob.Sigmob;

/**
 * Sigmob 激励视频和全屏视频
 */
public class SigmobHelper {

    /**
     * This flag is only ever set to true, so a later init that throws does not clear an earlier
     * success.
     */
    private static boolean sInit = false;

    public static void initSdk(Context context, String appId, boolean debug) {
        // The tracker gets status 1 on success, or status 0 with the exception message, using ""
        // when that message is null.
        try {
            Sigmob.init(context, appId);
            sInit = true;
            UnionAdTracker.init("smb", 1, "");
        } catch (Exception e) {
            UnionAdTracker.init("smb", 0, e.getMessage() == null ? "" : e.getMessage());
            Log.e("UAD_LOG", "Sigmob SDK初始化失败");
            e.printStackTrace();
        }
    }

    public static void fetchRewardAd(final UnionAdSlot adSlot, final UnionRewardVideoAd.UnionRewardVideoAdListener listener, final BackupListener backupListener, final String origin, final boolean isBuff) {
        // The caller always sees 60006, but the tracker gets 60006 only when the SDK is
        // uninitialised. For example, a null slot with the SDK ready gives the listener 60006 and
        // the tracker 60001 against slot id 0.
        if (adSlot == null || !sInit) {
            if (listener != null)
                listener.onError(60006, "请求Sigmob激励视频广告错误");
            error(adSlot != null ? adSlot.getSlotId() : 0L, !sInit ? 60006 : 60001, isBuff);
            Log.e("UAD_LOG", "请求Sigmob激励视频广告错误60006");
            return;
        }
        // Video requests always ask for exactly one ad, overriding the slot's count.
        adSlot.setAdCount(1);
        UnionAdTracker.realSlot(adSlot, "smb");
        Sigmob.loadRewardVideoAd(adSlot.getUnitId(), new Sigmob.VideoAdListener() {
            @Override
            public void onVideoAdLoad() {
                // Built from the slot, so packageName and duration are left unset.
                AdInfo adInfo = AdInfo.from(adSlot, "smb", origin);
                loaded(adInfo, isBuff);
                if (listener != null)
                    listener.onLoad(new UnionRewardAdImpl(adInfo, "smb"));
            }

            @Override
            public void onVideoAdError(int code, String message) {
                // The caller's listener is wrapped in a Runnable so that failed can serve both
                // listener types; a null listener becomes a null Runnable, and failed then calls
                // nothing.
                failed(adSlot, backupListener, listener == null ? null : () -> listener.onError(code, message), code, message, isBuff);
            }
        });
    }

    public static void fetchFullScreenAd(final UnionAdSlot adSlot, final UnionFullScreenVideoAd.UnionFullScreenVideoAdListener listener, final BackupListener backupListener, final String origin, final boolean isBuff) {
        if (adSlot == null || !sInit) {
            if (listener != null)
                listener.onError(60006, "请求Sigmob全屏视频广告错误");
            error(adSlot != null ? adSlot.getSlotId() : 0L, !sInit ? 60006 : 60001, isBuff);
            Log.e("UAD_LOG", "请求Sigmob全屏视频广告错误60006");
            return;
        }
        adSlot.setAdCount(1);
        UnionAdTracker.realSlot(adSlot, "smb");
        Sigmob.loadFullScreenVideoAd(adSlot.getUnitId(), new Sigmob.VideoAdListener() {
            @Override
            public void onVideoAdLoad() {
                AdInfo adInfo = AdInfo.from(adSlot, "smb", origin);
                // Marks the record as full-screen, which is the only difference from the reward
                // path's record.
                adInfo.setIs_fs("1");
                loaded(adInfo, isBuff);
                if (listener != null)
                    listener.onLoad(new UnionFullScreenAdImpl(adInfo, "smb"));
            }

            @Override
            public void onVideoAdError(int code, String message) {
                failed(adSlot, backupListener, listener == null ? null : () -> listener.onError(code, message), code, message, isBuff);
            }
        });
    }

    // 预加载（isBuff）时不上报展示
    private static void loaded(AdInfo adInfo, boolean isBuff) {
        // A fill is always recorded.
        UnionAdTracker.fill(adInfo);
        // The show is reported only for non-preload loads.
        if (!isBuff)
            UnionAdTracker.show(adInfo);
    }

    // 有补余时交给补余，否则回调调用方的错误
    private static void failed(UnionAdSlot adSlot, BackupListener backupListener, Runnable callerError, int code, String message, boolean isBuff) {
        // The backup path takes priority: the caller hears nothing when a usable backup listener
        // exists.
        if (backupListener != null && !backupListener.isCallError()) {
            backupListener.onBackupList("smb");
        } else if (callerError != null) {
            callerError.run();
        }
        // The error is recorded in both cases, whichever listener was called.
        if (isBuff) {
            PreUnionAdTracker.error(adSlot, "smb", 60007, code + ":" + message);
        } else {
            UnionAdTracker.error(adSlot, "smb", 60007, code + ":" + message);
        }
        Log.e("UAD_LOG", "请求Sigmob视频广告失败 " + code + " : " + message);
    }

    /**
     * Used before any load starts, when only the slot id is known (0 for a null slot) and there is
     * no network message to record.
     */
    private static void error(long slotId, int code, boolean isBuff) {
        if (isBuff) {
            PreUnionAdTracker.error(slotId, "smb", code, "");
        } else {
            UnionAdTracker.error(slotId, "smb", code, "");
        }
    }
}
