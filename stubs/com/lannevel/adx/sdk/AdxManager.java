/*
 * Stand-in (not the real thing) for the maker's adx SDK manager. Its settings (backup lists, unit
 * ids, waterfalls) would come from the adx server, which can't be had: the host sets them here.
 * Its reward video load answers from the stand-in ad server (stubs/adserver).
 */
package com.lannevel.adx.sdk;

import com.lannevel.adx.sdk.model.AdSetting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import adserver.AdServer;

public class AdxManager {
    public static final int NO_FILL = 20001;

    public interface RewardVideoAdListener {
        void onAdLoad();

        void onError(int code, String message);
    }

    private final Map<String, List<String>> backupSdkLists = new HashMap<>();
    private final Map<String, String> unitIds = new HashMap<>();
    private final Map<Long, List<AdSetting.Data.As.Wf.So>> wfSoLists = new HashMap<>();
    private List<String> notSupportSdkList = new ArrayList<>();

    public void setBackupSdkList(String slot, List<String> backupSdkList) {
        backupSdkLists.put(slot, backupSdkList);
    }

    public void setAdUnitId(long slotId, String source, String adType, String unitId) {
        unitIds.put(slotId + "/" + source + "/" + adType, unitId);
    }

    public void setWfSoList(long slotId, List<AdSetting.Data.As.Wf.So> wfSoList) {
        wfSoLists.put(slotId, wfSoList);
    }

    public void setNotSupportSdkList(List<String> notSupportSdkList) {
        this.notSupportSdkList = notSupportSdkList;
    }

    public void clear() {
        backupSdkLists.clear();
        unitIds.clear();
        wfSoLists.clear();
        notSupportSdkList = new ArrayList<>();
    }

    /** A new list on each call, or null for a slot with none. */
    public List<String> getBackupSdkList(String slot) {
        List<String> list = backupSdkLists.get(slot);
        return list == null ? null : new ArrayList<>(list);
    }

    public String getAdUnitId(long slotId, String source) {
        return getAdUnitId(slotId, source, null);
    }

    public String getAdUnitId(long slotId, String source, String adType) {
        return unitIds.get(slotId + "/" + source + "/" + adType);
    }

    public List<String> getNotSupportSdkList() {
        return new ArrayList<>(notSupportSdkList);
    }

    /** The slot's waterfall: a new list on each call, or null for a slot with none. */
    public List<AdSetting.Data.As.Wf.So> getWfSoList(long slotId) {
        List<AdSetting.Data.As.Wf.So> list = wfSoLists.get(slotId);
        return list == null ? null : new ArrayList<>(list);
    }

    public void loadRewardVideoAd(String unitId, RewardVideoAdListener listener) {
        if (AdServer.take(unitId, 1).isEmpty()) {
            listener.onError(NO_FILL, "adx no fill for " + unitId);
        } else {
            listener.onAdLoad();
        }
    }
}
