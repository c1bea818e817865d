/*
 * Tries full screen video sources one at a time from a waterfall list after a fill failure. Only
 * onBackupList does any work. It takes the list head, copies its position, valid time and cpm into
 * the shared slot, removes it, and passes its source id and unit id to backup. backup reports the
 * attempt, posts the fetch to the main thread, and picks a helper by source id. Each helper is
 * given this object as its BackupListener, along with the buff flag from the constructor.
 */
package com.lannevel.union.sdk.backup;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.lannevel.adx.sdk.model.AdSetting;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.helper.GDTHelper;
import com.lannevel.union.sdk.helper.KSHelper;
import com.lannevel.union.sdk.helper.SigmobHelper;
import com.lannevel.union.sdk.helper.TTHelper;
import com.lannevel.union.sdk.helper.YomobHelper;
import com.lannevel.union.sdk.tracker.UnionAdTracker;

import java.util.List;

/**
 * 全屏视频填充失败，瀑布流竞价
 */

public class WaterFullScreenVideoAdBackup implements BackupListener{

    private Handler handler;
    private UnionAdSlot adSlot;
    private UnionFullScreenVideoAd.UnionFullScreenVideoAdListener listener;
    /**
     * Each entry holds a source id, a unit id, a position, a valid time and a cpm string. The list
     * is kept by reference and shrinks from index 0 on each onBackupList call.
     */
    private List<AdSetting.Data.As.Wf.So> wfSoList;    // adx 返回的竞价列表
    private UnionFullScreenVideoAd uad;
    /**
     * Raised once per onBackupList call and passed to UnionAdTracker, so the first attempt reports
     * 1.
     */
    private int backupCount = 0;
    /**
     * Passed unchanged to every helper fetch as its last argument.
     */
    private boolean isBuff;



    public WaterFullScreenVideoAdBackup(UnionAdSlot adSlot, List<AdSetting.Data.As.Wf.So> wfSoList, UnionFullScreenVideoAd.UnionFullScreenVideoAdListener listener, boolean buff) {
        isBuff = buff;
        this.adSlot = adSlot;
        this.listener = listener;
        this.wfSoList = wfSoList;
        handler = new Handler(Looper.getMainLooper());
    }



    /**
     * 自售补余、 config补余
     */
    @Override
    public void onBackup(String source, String extView) {
    }

    /**
     * 首补
     */
    @Override
    public void onAdxBackup(String extView) {
    }

    /**
     * 全链路补余
     */
    @Override
    public void onBackupList(String extView) {
        // The same check as isCallError. An empty list ends the waterfall without any callback
        // from here.
        if (adSlot == null || listener == null || wfSoList == null || wfSoList.size() == 0) {
            return;
        }
        Log.d("UAD_LOG", "config补余列表长度： " + wfSoList.size());
        // The head entry is read before its removal further down. id chooses the helper, and si
        // becomes the slot's unit id.
        String id = wfSoList.get(0).getId();
        String si = wfSoList.get(0).getSi();
        backupCount++;
        Log.d("UAD_LOG", "全屏视频广告位 " + adSlot.getSlotId() + " 用 " + id
                + " 补余 cpm=" + wfSoList.get(0).getCpm());
        adSlot.setAdCount(1);
        // The position is stored as text, so pos 3 becomes "3".
        adSlot.setWf_sort(wfSoList.get(0).getPos() + "");
        adSlot.setWf_switch("1");
        adSlot.setValid_time(wfSoList.get(0).getVt());
        // A cpm that is not a whole number (e.g. "12.5") or is null throws and leaves the slot
        // with 0.
        try {
            adSlot.setCpm(Integer.parseInt(wfSoList.get(0).getCpm()));
        } catch (Exception e) {
            adSlot.setCpm(0);
        }
        // Removing the head only after the slot fields are written keeps them matched to the entry
        // being fetched. The next call moves on to the following entry.
        wfSoList.remove(0);
        backup(id, si, extView);
    }

    @Override
    public void setAdxBackupSdkList(List<String> backupSdkList, UnionRewardVideoAd uad) {
    }

    // 判断是否有问题
    @Override
    public boolean isCallError() {
        // True when onBackupList has nothing to try, such as after every entry has been consumed.
        return adSlot == null || listener == null || wfSoList == null || wfSoList.size() == 0;
    }

    private void backup(final String source, final String unitId,  final String extView) {
        if (handler == null) {
            this.handler = new Handler(Looper.getMainLooper());
        }
        // Reported before posting, with the count already raised by onBackupList.
        UnionAdTracker.backupCount(adSlot, source, backupCount);
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The unit id comes from the entry's si as is, not from an adx manager lookup.
                adSlot.setUnitId(unitId);
                // Source ids have no __sdk__ prefix here and match case-sensitively. Any unmatched
                // id goes to TTHelper.
                if ("gdt".equals(source)) {
                    adSlot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
                    GDTHelper.fetchFullScreenAd(adSlot, listener, WaterFullScreenVideoAdBackup.this, extView, isBuff);
                } else if ("ks".equals(source)) {
                    adSlot.setAppId(AdUnionTool.getAdTool().getAppId("ks"));
                    KSHelper.fetchFullScreenAd(adSlot, listener, WaterFullScreenVideoAdBackup.this, extView, isBuff);
                }  else if ("smb".equals(source)) {
                    adSlot.setAppId(AdUnionTool.getAdTool().getAppId("smb"));
                    SigmobHelper.fetchFullScreenAd(adSlot, listener, WaterFullScreenVideoAdBackup.this, extView, isBuff);
                } else if ("ymb".equals(source)) {
                    adSlot.setAppId(AdUnionTool.getAdTool().getAppId("ymb"));
                    // The source id "ymb" is passed as the helper's channel argument.
                    YomobHelper.fetchFullScreenAd(adSlot, source, listener, WaterFullScreenVideoAdBackup.this, extView, isBuff);
                } else {
                    // 其余来源（含 tt）都走穿山甲
                    TTHelper.fetchFullScreenAd(adSlot, listener, WaterFullScreenVideoAdBackup.this, extView, isBuff);
                }
            }
        });
    }


}
