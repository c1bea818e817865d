/*
 * Drives RewardVideoAdBackup, which takes over after a rewarded request for slot 7 fails, and
 * checks which unit it tries next and what reaches the Recorder and the UAD_LOG tracker. Each test
 * sets unit ids on the adx manager and stocks AdServer only for the units that should fill. It
 * then calls one backup entry point. Direct onBackup calls are asserted at once, while the list
 * walks are followed by idle() so that their main-looper work has run.
 */
package com.lannevel.union.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.lannevel.union.sdk.backup.RewardVideoAdBackup;
import com.lannevel.union.sdk.helper.YomobHelper;
import com.lannevel.union.sdk.model.AdInfo;
import com.lannevel.union.sdk.model.UnionRewardAdImpl;
import com.soulgame.sgsdk.tgsdklib.TGSDK;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import adserver.Ad;
import adserver.AdServer;

public class RewardVideoAdBackupTest extends UnionTestBase {

    /**
     * The list for sub id "s7" is only set when names are given, so backup() with no arguments
     * leaves the adx manager's list as setUpHost cleared it; the list is set ahead of building the
     * backup.
     */
    private RewardVideoAdBackup backup(String... list) {
        if (list.length > 0) {
            adx.setBackupSdkList("s7", List.of(list));
        }
        return new RewardVideoAdBackup(slot(7, "u7"), "s7", rec);
    }

    /**
     * The asserts match "key=value " pieces of this text, and the trailing space keeps "unitId=1 "
     * from matching inside "unitId=101 ".
     */
    private String filled() {
        return ((UnionRewardAdImpl) rec.ad).getAdInfo().toString();
    }

    @Test
    public void onBackupRoutesGdtAndSspByNameAndAnythingElseToTt() {
        adx.setAdUnitId(7, "gdt", null, "g1");
        adx.setAdUnitId(7, "ssp", null, "p1");
        adx.setAdUnitId(7, "tt", null, "t1");
        // Each row is {backup name, unit to stock, expected source}, and the unknown name
        // __sdk__xyz is expected to land on the tt unit t1.
        String[][] routes = {{"__sdk__gdt", "g1", "gdt"}, {"__sdk__ssp", "p1", "ssp"}, {"__sdk__xyz", "t1", "tt"}};
        for (String[] r : routes) {
            // Only the unit the row expects is stocked, so a fill proves the route was taken.
            AdServer.stock(r[1], new Ad(null, 15000));
            // No idle() follows, because onBackup has already loaded by the time it returns and
            // the asserts read the Recorder straight away.
            backup().onBackup(r[0], "");
            assertTrue(filled(), filled().contains("unitId=" + r[1] + " ") && filled().contains("source=" + r[2] + " "));
        }
        assertEquals(List.of("onLoad", "onLoad", "onLoad"), rec.calls);
        assertEquals(3, tracked("show").size());
    }

    @Test
    public void onBackupStopsAfterTwoRounds() {
        adx.setAdUnitId(7, "tt", null, "t1");
        // Three ads are stocked, so a missing third onLoad can only come from the round limit and
        // not from an empty unit.
        AdServer.stock("t1", new Ad(null, 1), new Ad(null, 1), new Ad(null, 1));
        RewardVideoAdBackup b = backup();
        for (int i = 0; i < 3; i++) {
            b.onBackup("__sdk__tt", "");
        }
        // One backup object is reused, so its count carries over between calls; the third call is
        // expected to do nothing, and the second backupCount line ends in count=2.
        assertEquals(List.of("onLoad", "onLoad"), rec.calls);
        List<String> counts = tracked("backupCount");
        assertEquals(2, counts.size());
        assertTrue(counts.get(1), counts.get(1).endsWith("count=2"));
    }

    @Test
    public void listBackupsWalkTheListUntilOneFills() {
        adx.setAdUnitId(7, "ks", "rw", "101");
        adx.setAdUnitId(7, "tt", "rw", "t1");
        AdServer.stock("101", new Ad(null, 1));
        AdServer.stock("t1", new Ad(null, 1));
        // gdt has no unit id for slot 7 and fails on try 1, and ks fills with 101 on try 2, so tt
        // never gets a third count.
        backup("__sdk__gdt", "__sdk__ks", "__sdk__tt").onAdxBackup("");
        // Runs whatever the list walk posted to the main looper before the asserts read the
        // results.
        idle();
        assertEquals(List.of("onLoad"), rec.calls);
        assertTrue(filled(), filled().contains("unitId=101 ") && filled().contains("source=ks "));
        List<String> counts = tracked("backupCount");
        assertEquals(2, counts.size());
        assertTrue(counts.get(1), counts.get(1).endsWith("source=__sdk__ks | count=2"));
    }

    @Test
    public void anExhaustedListEndsInTheCallersError() {
        // Neither entry has a unit id or stock, so each leaves an "error" line and the caller gets
        // a single onError 40400.
        backup("__sdk__gdt", "__sdk__tt").onBackupList("");
        idle();
        assertEquals(List.of("onError 40400"), rec.calls);
        assertEquals(2, tracked("error").size());
    }

    @Test
    public void aYomobHeadBeforeAnyPreloadAsksForOneAndTakesTheNextEntry() {
        // With no preload yet and "award" stocked, the ymb head is expected to start a preload and
        // then pass on; the fill and the first counted try both belong to tt.
        YomobHelper.sPreload = false;
        TGSDK.setPreloadScenes("award", null);
        AdServer.stock("award", new Ad(null, 1));
        adx.setAdUnitId(7, "tt", "rw", "t1");
        AdServer.stock("t1", new Ad(null, 1));
        backup("__sdk__ymb", "__sdk__tt").onBackupList("");
        idle();
        assertTrue(YomobHelper.sPreload);
        assertEquals(List.of("onLoad"), rec.calls);
        assertTrue(filled(), filled().contains("source=tt "));
        assertTrue(tracked("backupCount").get(0).contains("source=__sdk__tt "));
    }

    @Test
    public void setAdxBackupSdkListDropsUnsupportedSdks() {
        // With no list set, isCallError is true and onAdxBackup is expected to try nothing and log
        // no backupCount.
        RewardVideoAdBackup b = backup();
        assertTrue(b.isCallError());
        b.onAdxBackup("");
        idle();
        assertTrue(tracked("backupCount").isEmpty());
        adx.setNotSupportSdkList(List.of("__sdk__gdt"));
        // __sdk__gdt is listed twice and marked unsupported, and both copies are expected to go,
        // leaving tt alone, which gives one realSlot line.
        b.setAdxBackupSdkList(new ArrayList<>(List.of("__sdk__gdt", "__sdk__tt", "__sdk__gdt")), null);
        assertFalse(b.isCallError());
        adx.setAdUnitId(7, "tt", "rw", "t1");
        AdServer.stock("t1", new Ad(null, 1));
        b.onAdxBackup("");
        idle();
        assertEquals(List.of("onLoad"), rec.calls);
        assertEquals(1, tracked("realSlot").size());
        assertTrue(filled(), filled().contains("source=tt "));
        // Once its only entry is used, the backup reports the caller's error state again.
        assertTrue(b.isCallError());
    }

    @Test
    public void priorityAdDeliversTheHeldAdOrAsksAdxAgain() {
        UnionRewardVideoAd held = new UnionRewardAdImpl(new AdInfo(7, "h"), "adx");
        RewardVideoAdBackup b = backup();
        // With a held ad, priority_ad delivers that same object; with null, it asks the slot's own
        // unit u7 again and fills under source adx.
        b.setAdxBackupSdkList(new ArrayList<>(List.of("priority_ad")), held);
        b.onAdxBackup("");
        idle();
        assertSame(held, rec.ad);
        AdServer.stock("u7", new Ad(null, 1));
        b = backup();
        b.setAdxBackupSdkList(new ArrayList<>(List.of("priority_ad")), null);
        b.onAdxBackup("");
        idle();
        assertEquals(List.of("onLoad", "onLoad"), rec.calls);
        assertTrue(filled(), filled().contains("unitId=u7 ") && filled().contains("source=adx "));
    }
}
