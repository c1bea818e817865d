/*
 * Preloads video ads per slot. For each slot id it reads that slot's waterfall from the adx
 * manager and skips slots that have none. Otherwise it starts a reward (type 0) or full-screen
 * (type 1) waterfall, whose load callback parks the ad in a shared map keyed by slot id. The app
 * later removes the ad with takePreloadedAd, so each ad is handed out at most once, and a later
 * load for the same slot replaces an untaken one. Load failures are only logged.
 */
package com.lannevel.union.sdk;

import android.util.Log;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.model.AdSetting;
import com.lannevel.union.sdk.backup.WaterFullScreenVideoAdBackup;
import com.lannevel.union.sdk.backup.WaterfullRewardVideoAdBackup;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 瀑布流视频预加载：按广告位串行请求瀑布流，加载成功的广告按广告位保存，交给应用展示
 */
public class AdManager {
    private static final AdManager manager = new AdManager();

    /**
     * Holds either UnionRewardVideoAd or UnionFullScreenVideoAd values; callback puts and app-side
     * removes go through a ConcurrentHashMap without further locking.
     */
    private final Map<Long, Object> preloadedAds = new ConcurrentHashMap<>();

    public static AdManager get() {
        return manager;
    }

    /**
     * @param type 0 激励视频，1 全屏视频
     */
    public void preLoadWfVideoAd(int type, List<Long> slotIds) {
        // The loop only starts each request; results arrive later through the listeners, after
        // this method has returned.
        for (final Long slotId : slotIds) {
            List<AdSetting.Data.As.Wf.So> wfSoList = AdTool.getAdTool().getAdxManager().getWfSoList(slotId);
            if (wfSoList == null || wfSoList.isEmpty()) {
                continue;
            }
            UnionAdSlot adSlot = new UnionAdSlot();
            adSlot.setSlotId(slotId);
            // Any type other than 0 or 1 starts nothing for the slot.
            if (type == 0) {
                new WaterfullRewardVideoAdBackup(adSlot, wfSoList, new UnionRewardVideoAd.UnionRewardVideoAdListener() {
                    @Override
                    public void onLoad(UnionRewardVideoAd ad) {
                        preloadedAds.put(slotId, ad);
                    }

                    @Override
                    public void onError(int code, String message) {
                        Log.e("UAD_LOG", "瀑布流激励视频预加载失败 " + slotId + " " + code + " : " + message);
                    }
                }, true).onBackupList("");
            } else if (type == 1) {
                new WaterFullScreenVideoAdBackup(adSlot, wfSoList, new UnionFullScreenVideoAd.UnionFullScreenVideoAdListener() {
                    @Override
                    public void onLoad(UnionFullScreenVideoAd ad) {
                        preloadedAds.put(slotId, ad);
                    }

                    @Override
                    public void onError(int code, String message) {
                        Log.e("UAD_LOG", "瀑布流全屏视频预加载失败 " + slotId + " " + code + " : " + message);
                    }
                }, true).onBackupList("");
            }
        }
    }

    /**
     * 取出广告位预加载好的广告（UnionRewardVideoAd 或 UnionFullScreenVideoAd），没有时为null
     */
    public Object takePreloadedAd(long slotId) {
        // The long argument is boxed to Long, matching the map's key type, so it finds entries
        // stored by preLoadWfVideoAd. It returns null when nothing is parked for the slot or the
        // ad was already taken.
        return preloadedAds.remove(slotId);
    }
}
