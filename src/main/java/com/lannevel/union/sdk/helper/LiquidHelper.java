/*
 * Loads one reward video through the adx manager under a given source key and reports the outcome.
 * A null slot fails at once with code 60001. Otherwise the slot is marked real for tracking, and
 * the load result goes to the caller's listener, or, on failure, to the backup listener so the
 * waterfall can move on. isBuff selects PreUnionAdTracker over UnionAdTracker for errors and
 * suppresses the show report, so a preload is recorded as filled but not shown.
 */
package com.lannevel.union.sdk.helper;

import android.util.Log;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.AdxManager;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.backup.BackupListener;
import com.lannevel.union.sdk.model.AdInfo;
import com.lannevel.union.sdk.model.UnionRewardAdImpl;
import com.lannevel.union.sdk.tracker.PreUnionAdTracker;
import com.lannevel.union.sdk.tracker.UnionAdTracker;

/**
 * 通过adx SDK请求激励视频（来源 "adx"、"ctest"，自售 "ssp" 见 SSPHelper）
 */
public class LiquidHelper {

    public static void fetchRewardAd(final UnionAdSlot adSlot, final String source, final UnionRewardVideoAd.UnionRewardVideoAdListener listener, final BackupListener backupListener, final String origin, final boolean isBuff) {
        if (adSlot == null) {
            // On a null slot the backup listener is never consulted, and the tracker records slot
            // id 0 because there is no slot to read.
            if (listener != null)
                listener.onError(60001, "请求" + source + "激励视频广告错误");
            if (isBuff) {
                PreUnionAdTracker.error(0L, source, 60001, "");
            } else {
                UnionAdTracker.error(0L, source, 60001, "");
            }
            Log.e("UAD_LOG", "请求" + source + "激励视频广告错误 60001");
            return;
        }
        // Video requests always ask for exactly one ad, overriding the slot's count.
        adSlot.setAdCount(1);
        UnionAdTracker.realSlot(adSlot, source);
        AdTool.getAdTool().getAdxManager().loadRewardVideoAd(adSlot.getUnitId(), new AdxManager.RewardVideoAdListener() {
            @Override
            public void onAdLoad() {
                // The record is built from the slot, not from the served ad, so its packageName
                // stays null and its duration 0.
                AdInfo adInfo = AdInfo.from(adSlot, source, origin);
                UnionAdTracker.fill(adInfo);
                if (!isBuff)
                    UnionAdTracker.show(adInfo);
                if (listener != null)
                    listener.onLoad(new UnionRewardAdImpl(adInfo, source));
            }

            @Override
            public void onError(int code, String message) {
                // With a backup listener whose isCallError is false, the failure is handed on with
                // this source and the caller's listener is not called; otherwise the caller gets
                // the raw network code and message.
                if (backupListener != null && !backupListener.isCallError()) {
                    backupListener.onBackupList(source);
                } else if (listener != null) {
                    listener.onError(code, message);
                }
                // Both branches record the fixed code 60007 and append the network's own code and
                // message as "code:message"; for example, code 20001 with message "no ad" becomes
                // "20001:no ad".
                if (isBuff) {
                    PreUnionAdTracker.error(adSlot, source, 60007, code + ":" + message);
                } else {
                    UnionAdTracker.error(adSlot, source, 60007, code + ":" + message);
                }
                Log.e("UAD_LOG", "请求" + source + "激励视频广告失败 " + code + " : " + message);
            }
        });
    }
}
