/*
 * Picks fallback ad sources for a reward video slot after a fill failure and starts the matching
 * helper fetch. The source list comes from the adx manager in the constructor, or is replaced by
 * setAdxBackupSdkList, which also strips any sources the manager lists as not supported.
 * onAdxBackup and onBackupList each take the head of that list and hand it to backup, which posts
 * the fetch to the main thread. onBackup instead receives its source as an argument and fetches on
 * the calling thread. All paths share backupCount and one slot object, whose ad count, app id and
 * unit id are overwritten before each fetch, and each helper is given this object as its
 * BackupListener.
 */
package com.lannevel.union.sdk.backup;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.helper.GDTHelper;
import com.lannevel.union.sdk.helper.KSHelper;
import com.lannevel.union.sdk.helper.LiquidHelper;
import com.lannevel.union.sdk.helper.SSPHelper;
import com.lannevel.union.sdk.helper.SigmobHelper;
import com.lannevel.union.sdk.helper.TTHelper;
import com.lannevel.union.sdk.helper.YomobHelper;
import com.lannevel.union.sdk.tracker.UnionAdTracker;

import java.util.List;

/**
 * 激励视频填充失败，二、三轮sdk竞价逻辑
 */

public class RewardVideoAdBackup implements BackupListener{

    /**
     * Main-looper handler that backup posts fetches to, so helper calls run on the UI thread
     * whichever thread the callback arrives on.
     */
    private Handler handler;
    private UnionAdSlot adSlot;
    private UnionRewardVideoAd.UnionRewardVideoAdListener listener;
    /**
     * Entries are source names such as __sdk__gdt or priority_ad, consumed from index 0. The list
     * can be null after construction; setAdxBackupSdkList then adopts the list it is given.
     */
    private List<String> backupSdkList;        // adx返回的补余链路
    /**
     * Ad handed over by setAdxBackupSdkList; backup delivers it straight to the listener for a
     * priority_ad source instead of fetching.
     */
    private UnionRewardVideoAd uad;
    /**
     * Raised by all three entry points and reported to UnionAdTracker. Only onBackup stops at a
     * limit.
     */
    private int backupCount = 0;



    public RewardVideoAdBackup(UnionAdSlot adSlot, String slot, UnionRewardVideoAd.UnionRewardVideoAdListener listener) {
        this.adSlot = adSlot;
        this.listener = listener;
        backupSdkList = AdTool.getAdTool().getAdxManager().getBackupSdkList(slot);
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * 自售补余、 config补余
     */
    @Override
    public void onBackup(String source, String extView) {
        if (adSlot == null || listener == null) {
            return;
        }
        // Calls from onAdxBackup and onBackupList also raise this count. For example, after one
        // onAdxBackup the count is 1, so onBackup runs once (count 2) and returns on the next call
        // (count 3).
        backupCount++;
        // 补二轮、三轮补余
        if (backupCount > 2) {
            return;
        }
        Log.d("UAD_LOG", "激励视频广告位 " + adSlot.getSlotId() + " 用 " + source + " 补余");
        adSlot.setAdCount(1);
        // Matching is case-sensitive, and any other source, unknown names included, goes to
        // TTHelper. Unit ids here use the two-argument lookup without the "rw" that backup passes.
        if ("__sdk__gdt".equals(source)) {
            adSlot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
            adSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(adSlot.getSlotId(), "gdt"));
            GDTHelper.fetchRewardAd(adSlot, listener, this, extView, false);
        } else if ("__sdk__ssp".equals(source)) {
            adSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(adSlot.getSlotId(), "ssp"));
            SSPHelper.fetchRewardVideoAd(adSlot, listener, this, extView);
        } else {
            adSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(adSlot.getSlotId(), "tt"));
            TTHelper.fetchRewardAd(adSlot, listener, this, extView, false);
        }
        // Reported after the fetch has started, while backup reports before posting.
        UnionAdTracker.backupCount(adSlot, source, backupCount);
    }

    /**
     * 首补
     */
    @Override
    public void onAdxBackup(String extView) {
        if (adSlot == null || listener == null || backupSdkList == null || backupSdkList.size() == 0) {
            return;
        }
        // Removing the head means the next call tries the next source. For example, [__sdk__gdt,
        // __sdk__ks] gives gdt now and ks next time.
        String source = backupSdkList.get(0);
        backupSdkList.remove(0);
        backupCount++;
        Log.d("UAD_LOG", "激励视频广告位 " + adSlot.getSlotId() + " 用 " + source + " 补余");
        adSlot.setAdCount(1);
        backup(source, extView);
    }

    /**
     * 全链路补余
     */
    @Override
    public void onBackupList(String extView) {
        if (adSlot == null || listener == null || backupSdkList == null || backupSdkList.size() == 0) {
            return;
        }
        Log.d("UAD_LOG", "config补余列表长度： " + backupSdkList.size());
        String source = backupSdkList.get(0);
        backupSdkList.remove(0);
        backupCount++;
        Log.d("UAD_LOG", "激励视频广告位 " + adSlot.getSlotId() + " 用 " + source + " 补余");
        adSlot.setAdCount(1);
        // These three sources are all served by YomobHelper, so they share the one preload flag.
        if ("__sdk__mvt".equalsIgnoreCase(source)
                || "__sdk__upy".equalsIgnoreCase(source)
                || "__sdk__ymb".equalsIgnoreCase(source)
        ) {
            // 如果没加载成功一遍，要先预加载一遍
            if (!YomobHelper.sPreload) {
                // If the preload has not yet succeeded, the Yomob source is not used this round.
                // The next entry is used instead, and the Yomob source is dropped from the list.
                YomobHelper.preloadAd();
                // Example: [__sdk__ymb, __sdk__gdt] with no preload yet starts the preload and
                // fetches gdt, leaving the list empty. With [__sdk__ymb] alone, the list is
                // already empty, so ymb is still fetched.
                if (backupSdkList.size() > 0) {
                    source = backupSdkList.get(0);
                    backupSdkList.remove(0);
                }
            }
        }
        backup(source, extView);
    }

    @Override
    public void setAdxBackupSdkList(List<String> backupSdkList, UnionRewardVideoAd uad) {
        // The passed list is kept by reference, so later head removals also change the caller's
        // list. An existing list is cleared and refilled instead.
        if (this.backupSdkList == null) {
            this.backupSdkList = backupSdkList;
        } else {
            this.backupSdkList.clear();
            this.backupSdkList.addAll(backupSdkList);
        }
        List<String> notSupportSdkList = AdTool.getAdTool().getAdxManager().getNotSupportSdkList();
        // removeAll drops every occurrence of each unsupported name. Filtering happens only when
        // both lists are non-empty.
        if (notSupportSdkList != null
                && notSupportSdkList.size() > 0
                && this.backupSdkList != null
                && this.backupSdkList.size() > 0) {
            // 将不支持补余服务列表中的sdk过滤掉
            this.backupSdkList.removeAll(notSupportSdkList);
            Log.d("UAD_LOG", "自售补余列表长度： " + this.backupSdkList.size());
        }
        // Stored even when the list ends up empty, so a later priority_ad entry can still deliver
        // it.
        this.uad = uad;
    }

    // 判断是否有问题
    @Override
    public boolean isCallError() {
        // True when a call to onAdxBackup or onBackupList would return without trying any source.
        return adSlot == null || listener == null || backupSdkList == null || backupSdkList.size() == 0;
    }

    private void backup(final String source, final String extView) {
        if (handler == null) {
            this.handler = new Handler(Looper.getMainLooper());
        }
        // The count sent is the value after the caller's increment, such as 1 for the first
        // attempt.
        UnionAdTracker.backupCount(adSlot, source, backupCount);
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The strings for gdt, ks and ssp are compared case-sensitively, and the rest
                // case-insensitively. For example, "__SDK__GDT" falls through to the final branch.
                if ("__sdk__gdt".equals(source)) {
                    adSlot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
                    adSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(adSlot.getSlotId(), "gdt", "rw"));
                    GDTHelper.fetchRewardAd(adSlot, listener, RewardVideoAdBackup.this, extView, false);
                } else if ("__sdk__ks".equals(source)) {
                    adSlot.setAppId(AdUnionTool.getAdTool().getAppId("ks"));
                    adSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(adSlot.getSlotId(), "ks", "rw"));
                    KSHelper.fetchRewardAd(adSlot, listener, RewardVideoAdBackup.this, extView, false);
                }  else if ("__sdk__ssp".equals(source)) {
                    adSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(adSlot.getSlotId(), "ssp", "rw"));
                    SSPHelper.fetchRewardVideoAd(adSlot, listener, RewardVideoAdBackup.this, extView);
                } else if ("__sdk__mvt".equalsIgnoreCase(source)
                        || "__sdk__upy".equalsIgnoreCase(source)
                        || "__sdk__ymb".equalsIgnoreCase(source)) {
                    // The app id is always the "ymb" one, while the unit id and the channel passed
                    // to the helper follow the source. For example, __sdk__upy gives channel
                    // "upy".
                    String channel = "";
                    if ("__sdk__mvt".equalsIgnoreCase(source)) {
                        channel = "mvt";
                    } else if ("__sdk__upy".equalsIgnoreCase(source)) {
                        channel = "upy";
                    } else if ("__sdk__ymb".equalsIgnoreCase(source)) {
                        channel = "ymb";
                    }
                    adSlot.setAppId(AdUnionTool.getAdTool().getAppId("ymb"));
                    adSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(adSlot.getSlotId(), channel, "rw"));
                    YomobHelper.fetchRewardAd(adSlot, channel, listener, RewardVideoAdBackup.this, extView, false);
                } else if ("__sdk__smb".equalsIgnoreCase(source)) {
                    adSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(adSlot.getSlotId(), "smb", "rw"));
                    SigmobHelper.fetchRewardAd(adSlot, listener, RewardVideoAdBackup.this, extView,
                            false);
                } else if ("priority_ad".equalsIgnoreCase(source)) {
                    // With a stored ad, the listener gets it at once and no network request is
                    // made. Without one, the adx source is requested through LiquidHelper with an
                    // empty extView.
                    if (uad != null) {
                        listener.onLoad(uad);
                    } else {
                        // adx二次请求
                        LiquidHelper.fetchRewardAd(adSlot, "adx", listener, RewardVideoAdBackup.this, "", false);
                    }
                } else {
                    // 其余来源（含 __sdk__tt）都走穿山甲
                    adSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(adSlot.getSlotId(), "tt", "rw"));
                    TTHelper.fetchRewardAd(adSlot, listener, RewardVideoAdBackup.this, extView, false);
                }
            }
        });
    }


}
