/*
 * Runs the rewarded and full-screen waterfall backups over lists of entries. It checks that they
 * try entries in order until one fills, put the filled entry's price data into the ad info, and
 * end in the caller's error when none fill. Each helper builds a backup, starts it with
 * onBackupList and idles the main looper so the posted steps run.
 */
package com.lannevel.union.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lannevel.adx.sdk.model.AdSetting.Data.As.Wf.So;
import com.lannevel.union.sdk.backup.WaterFullScreenVideoAdBackup;
import com.lannevel.union.sdk.backup.WaterfullRewardVideoAdBackup;
import com.lannevel.union.sdk.model.UnionFullScreenAdImpl;
import com.lannevel.union.sdk.model.UnionRewardAdImpl;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import adserver.Ad;
import adserver.AdServer;

public class WaterfallBackupTest extends UnionTestBase {

    private void reward(UnionAdSlot slot, So... list) {
        // The entries are wrapped in an ArrayList because a bare List.of would throw on any change
        // made to it.
        new WaterfullRewardVideoAdBackup(slot, new ArrayList<>(List.of(list)), rec, false).onBackupList("");
        idle();
    }

    private void fullScreen(So... list) {
        new WaterFullScreenVideoAdBackup(slot(8, "u8"), new ArrayList<>(List.of(list)), rec, false).onBackupList("");
        idle();
    }

    @Test
    public void rewardWaterfallWalksEntriesUntilOneFills() {
        AdServer.stock("102", new Ad(null, 1));
        // g1 is not stocked, so gdt fails as try 1; ks fills on try 2, and its info is expected to
        // carry cpm 45, valid_time 900 and wf_sort 2 from that entry.
        reward(slot(8, "u8"), new So("gdt", "g1", "30", 1, 600), new So("ks", "102", "45", 2, 900));
        assertEquals(List.of("onLoad"), rec.calls);
        String info = ((UnionRewardAdImpl) rec.ad).getAdInfo().toString();
        assertTrue(info, info.contains("unitId=102 ") && info.contains("source=ks "));
        assertTrue(info, info.contains("cpm=45 valid_time=900 wf_switch=1 wf_sort=2 "));
        assertEquals(1, tracked("fill").size());
        assertTrue(tracked("backupCount").get(1).endsWith("source=ks | count=2"));
    }

    @Test
    public void anExhaustedRewardWaterfallEndsInTheCallersError() {
        // Nothing is stocked, so both entries fail, leaving no fill line and a single onError
        // 40400.
        reward(slot(8, "u8"), new So("gdt", "g2", "30", 1, 0), new So("tt", "t2", "20", 2, 0));
        assertEquals(List.of("onError 40400"), rec.calls);
        assertTrue(tracked("fill").isEmpty());
    }

    @Test
    public void aCpmThatIsNotAWholeNumberLeavesNoEarlierPrice() {
        AdServer.stock("t3", new Ad(null, 1));
        UnionAdSlot slot = slot(8, "u8");
        // The slot's cpm is 20 and the entry's is "12.5", and the fill is expected to log cpm=0
        // rather than either value.
        slot.setCpm(20);
        reward(slot, new So("tt", "t3", "12.5", 1, 0));
        assertTrue(tracked("fill").get(0).contains(" cpm=0 "));
    }

    @Test
    public void fullScreenWaterfallWalksEntriesUntilOneFills() {
        AdServer.stock("t4", new Ad(null, 1));
        fullScreen(new So("gdt", "g4", "30", 1, 600), new So("tt", "t4", "50", 2, 300));
        assertEquals(List.of("onLoad"), rec.calls);
        String info = ((UnionFullScreenAdImpl) rec.ad).getAdInfo().toString();
        assertTrue(info, info.contains("unitId=t4 ") && info.contains("source=tt "));
        // Full-screen info also carries is_fs=1.
        assertTrue(info, info.contains("cpm=50 valid_time=300 wf_switch=1 wf_sort=2 is_fs=1 "));
    }

    @Test
    public void anExhaustedFullScreenWaterfallEndsInTheCallersError() {
        fullScreen(new So("tt", "t5", "30", 1, 0), new So("ks", "105", "20", 2, 0));
        // A full-screen waterfall that runs out gives 40401, where the rewarded one gives 40400.
        assertEquals(List.of("onError 40401"), rec.calls);
    }
}
