/*
 * Loads a reward video for source key "ssp" by delegating to LiquidHelper with isBuff false, so a
 * load always reports a show and errors go to UnionAdTracker.
 */
package com.lannevel.union.sdk.helper;

import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.backup.BackupListener;

/**
 * 自售（ssp）激励视频，同样通过adx SDK请求
 */
public class SSPHelper {

    public static void fetchRewardVideoAd(UnionAdSlot adSlot, UnionRewardVideoAd.UnionRewardVideoAdListener listener, BackupListener backupListener, String origin) {
        LiquidHelper.fetchRewardAd(adSlot, "ssp", listener, backupListener, origin, false);
    }
}
