/*
 * Walks a waterfall list of reward video sources, one entry per call, after a fill failure.
 * onBackup, onAdxBackup and onBackupList all do the same work. Each takes the list head, writes
 * its position, valid time and cpm into the shared slot, removes it, and passes its source id and
 * unit id to backup. backup reports the attempt to UnionAdTracker and posts the fetch to the main
 * thread. It picks a helper by source id and gives each this object as its BackupListener,
 * together with the buff flag.
 */
package com.lannevel.union.sdk.backup;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.lannevel.adx.sdk.model.AdSetting;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.helper.GDTHelper;
import com.lannevel.union.sdk.helper.KSHelper;
import com.lannevel.union.sdk.helper.LiquidHelper;
import com.lannevel.union.sdk.helper.SigmobHelper;
import com.lannevel.union.sdk.helper.TTHelper;
import com.lannevel.union.sdk.helper.YomobHelper;
import com.lannevel.union.sdk.tracker.UnionAdTracker;

import java.util.List;

/**
 * 激励视频填充失败，瀑布流竞价
 */

public class WaterfullRewardVideoAdBackup implements BackupListener{

    private Handler handler;
    private UnionAdSlot adSlot;
    private UnionRewardVideoAd.UnionRewardVideoAdListener listener;
    /**
     * Entries supply the source id, unit id, position, valid time and cpm. Every entry point
     * removes index 0, so together they advance through one shared list.
     */
    private List<AdSetting.Data.As.Wf.So> wfSoList;    // adx 返回的竞价列表
    private UnionRewardVideoAd uad;
    /**
     * Raised by every entry point and reported by backup, so a second attempt reports 2 whichever
     * method started it.
     */
    private int backupCount = 0;
    private boolean isBuff;



    public WaterfullRewardVideoAdBackup(UnionAdSlot adSlot, List<AdSetting.Data.As.Wf.So> wfSoList,
                                        UnionRewardVideoAd.UnionRewardVideoAdListener listener,
                                        boolean buff) {
        isBuff = buff;
        this.adSlot = adSlot;
        this.listener = listener;
        this.wfSoList = wfSoList;
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * 自售补余
     */
    @Override
    public void onBackup(String source, String extView) {
        // The source argument is not read. The helper is chosen only from the list head.
        if (adSlot == null || listener == null || wfSoList == null || wfSoList.size() == 0) {
            return;
        }
        String id = wfSoList.get(0).getId();
        String si = wfSoList.get(0).getSi();
        adSlot.setAdCount(1);
        adSlot.setWf_sort(wfSoList.get(0).getPos() + "");
        adSlot.setWf_switch("1");
        adSlot.setValid_time(wfSoList.get(0).getVt());
        try {
            // A cpm that is not a whole number, or is null, throws and leaves the slot with 0.
            adSlot.setCpm(Integer.parseInt(wfSoList.get(0).getCpm()));
        } catch (Exception e) {
            adSlot.setCpm(0);
        }
        // The entry is removed before the fetch, so a failure followed by another call tries the
        // next entry.
        wfSoList.remove(0);
        backupCount++;
        Log.d("UAD_LOG", "瀑布流自售补余激励视频广告位 " + adSlot.getSlotId() + " 用 " + id + " 补余");
        adSlot.setAdCount(1);
        backup(id, si, extView);
    }


    /**
     * 首补
     */
    @Override
    public void onAdxBackup(String extView) {
        // Does the same as onBackup apart from the log text.
        if (adSlot == null || listener == null || wfSoList == null || wfSoList.size() == 0) {
            return;
        }
        String id = wfSoList.get(0).getId();
        String si = wfSoList.get(0).getSi();
        adSlot.setAdCount(1);
        adSlot.setWf_sort(wfSoList.get(0).getPos() + "");
        adSlot.setWf_switch("1");
        adSlot.setValid_time(wfSoList.get(0).getVt());
        try {
            // A cpm that is not a whole number, or is null, ends up as 0, as in onBackup.
            adSlot.setCpm(Integer.parseInt(wfSoList.get(0).getCpm()));
        } catch (Exception e) {
            adSlot.setCpm(0);
        }
        wfSoList.remove(0);
        backupCount++;
        Log.d("UAD_LOG", "瀑布流自首补余激励视频广告位 " + adSlot.getSlotId() + " 用 " + id + " 补余");
        adSlot.setAdCount(1);
        backup(id, si, extView);
    }

    /**
     * 瀑布流串行请求
     */
    @Override
    public void onBackupList(String extView) {
        // backupCount is raised before the slot fields are set, unlike the other two entry points.
        // backup reads it only afterwards, so the reported value is the same.
        if (adSlot == null || listener == null || wfSoList == null || wfSoList.size() == 0) {
            return;
        }
        Log.d("UAD_LOG", "瀑布流串行请求列表长度： " + wfSoList.size());
        String id = wfSoList.get(0).getId();
        String si = wfSoList.get(0).getSi();
        backupCount++;
        Log.d("UAD_LOG", "瀑布流激励视频广告位 " + adSlot.getSlotId() + " 用 " + id + " 补余");
        adSlot.setAdCount(1);
        // For example, pos 2 is stored as "2", and wf_switch "1" is set on every attempt.
        adSlot.setWf_sort(wfSoList.get(0).getPos() + "");
        adSlot.setWf_switch("1");
        adSlot.setValid_time(wfSoList.get(0).getVt());
        try {
            adSlot.setCpm(Integer.parseInt(wfSoList.get(0).getCpm()));
        } catch (Exception e) {
            adSlot.setCpm(0);
        }
        wfSoList.remove(0);
        backup(id, si, extView);
    }

    /**
     * The waterfall keeps its own list, so the adx list and ad passed here are ignored.
     */
    @Override
    public void setAdxBackupSdkList(List<String> backupSdkList, UnionRewardVideoAd uad) {
        // 瀑布流不需要用这个
    }

    // 判断是否有问题
    @Override
    public boolean isCallError() {
        // Mirrors the guard at the top of each entry point. True once every entry has been
        // consumed.
        return adSlot == null || listener == null || wfSoList == null || wfSoList.size() == 0;
    }

    private void backup(final String source, final String unitId,  final String extView) {
        if (handler == null) {
            this.handler = new Handler(Looper.getMainLooper());
        }
        UnionAdTracker.backupCount(adSlot, source, backupCount);
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The unit id is set before any branch, so every helper sees the entry's si.
                adSlot.setUnitId(unitId);
                if ("gdt".equals(source)) {
                    adSlot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
                    GDTHelper.fetchRewardAd(adSlot, listener, WaterfullRewardVideoAdBackup.this, extView, isBuff);
                } else if ("ks".equals(source)) {
                    adSlot.setAppId(AdUnionTool.getAdTool().getAppId("ks"));
                    KSHelper.fetchRewardAd(adSlot, listener, WaterfullRewardVideoAdBackup.this, extView, isBuff);
                } else if ("smb".equals(source)) {
                    adSlot.setAppId(AdUnionTool.getAdTool().getAppId("smb"));
                    SigmobHelper.fetchRewardAd(adSlot, listener,  WaterfullRewardVideoAdBackup.this, extView, isBuff);
                } else if ("ymb".equals(source)) {
                    adSlot.setAppId(AdUnionTool.getAdTool().getAppId("ymb"));
                    YomobHelper.fetchRewardAd(adSlot, source, listener, WaterfullRewardVideoAdBackup.this, extView, isBuff);
                } else if ("adx".equals(source) || "ctest".equals(source)) {
                    adSlot.setAppId(AdUnionTool.getAdTool().getAppId("adx"));
                    LiquidHelper.fetchRewardAd(adSlot, source, listener, WaterfullRewardVideoAdBackup.this, extView, isBuff);
                } else {
                    // 其余来源（含 tt）都走穿山甲
                    adSlot.setAppId(AdUnionTool.getAdTool().getAppId("tt"));
                    // Here the default branch sets the tt app id before fetching. Any unmatched
                    // id, such as "TT" in a different case, ends up here.
                    TTHelper.fetchRewardAd(adSlot, listener, WaterfullRewardVideoAdBackup.this, extView, isBuff);
                }
            }
        });
    }


}
