/*
 * Checks what a caller sees when fetched ads are shown: the order of Recorder callbacks and the
 * UAD_LOG lines. It covers rewarded and full-screen ads shown through GDTHelper, rewarded ads
 * shown through YomobHelper, and a hand-off to a waterfall backup when a yomob ad is gone at show
 * time. Each test fetches through a helper and sets the Recorder as the interaction listener. It
 * then shows the ad and advances the main looper's clock with idleFor, so that playback timed to
 * the ad's length runs.
 */
package com.lannevel.union.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.lannevel.adx.sdk.model.AdSetting.Data.As.Wf.So;
import com.lannevel.union.sdk.backup.WaterfullRewardVideoAdBackup;
import com.lannevel.union.sdk.helper.GDTHelper;
import com.lannevel.union.sdk.helper.YomobHelper;
import com.lannevel.union.sdk.model.UnionFullScreenAdImpl;
import com.lannevel.union.sdk.model.UnionRewardAdImpl;
import com.soulgame.sgsdk.tgsdklib.TGSDK;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import adserver.Ad;
import adserver.AdServer;

public class ShowTest extends UnionTestBase {
    /**
     * These are the callbacks of a rewarded video watched to its end, in the order the rewarded
     * tests expect after the leading onLoad.
     */
    private static final List<String> WATCHED = List.of("onAdShow", "onRewardVerify true", "onVideoComplete", "onAdClose");

    private void assertTrackedOnce(String... events) {
        for (String e : events) {
            assertEquals(e, 1, tracked(e).size());
        }
    }

    @Test
    public void gdtRewardShownThenClosePreloadsWaterfall() throws Exception {
        // g1 is the ad that is shown, and g2 is stocked only for the waterfall preload that the
        // close is expected to start.
        AdServer.stock("g1", new Ad("com.x", 15000));
        AdServer.stock("g2", new Ad(null, 15000));
        adx.setWfSoList(7, List.of(new So("gdt", "g2", "100", 1, 60000)));
        GDTHelper.fetchRewardAd(slot(7, "g1"), rec, null, "o", false);
        UnionRewardAdImpl ad = (UnionRewardAdImpl) rec.ad;
        ad.setAdInteractionListener(rec);
        // Letting a few ms pass between load and show is what makes the impression's cache_time
        // non-zero.
        Thread.sleep(5);
        GDTHelper.showRewardVideoAd(ad.getRewardVideoAD());
        assertFalse(tracked("impress").get(0).contains("cache_time=0 "));
        // 15000 ms equals the ad's length, so the video plays to its end; the idle() after it runs
        // work posted by the close, such as the preload.
        idleFor(15000);
        idle();
        assertEquals("onLoad", rec.calls.remove(0));
        assertEquals(WATCHED, rec.calls);
        assertTrackedOnce("impress", "reward", "complete", "close", "exposure", "show");
        // The close is expected to have left a preloaded rewarded ad for slot 7, whose fill is the
        // second fill line, naming g2.
        assertTrue(AdManager.get().takePreloadedAd(7) instanceof UnionRewardVideoAd);
        assertTrue(tracked("fill").get(1).contains("unitId=g2"));
    }

    @Test
    public void gdtMissingRewardAdTrackedAsNotShown() {
        // A null ad is expected to be logged as noShowRewardVideoAd under source gdt rather than
        // throw.
        GDTHelper.showRewardVideoAd(null);
        assertTrue(tracked("noShowRewardVideoAd").get(0).endsWith("source=gdt"));
    }

    /**
     * Clears the call list first so that two calls in one test don't mix, then shows a 15000 ms ad
     * for ms and closes it; the returned view drops the leading onLoad.
     */
    private List<String> watchFullScreen(long ms) {
        AdServer.stock("f1", new Ad(null, 15000));
        rec.calls.clear();
        GDTHelper.fetchFullScreenAd(slot(8, "f1"), rec, null, "o", false);
        UnionFullScreenAdImpl ad = (UnionFullScreenAdImpl) rec.ad;
        ad.setAdInteractionListener(rec);
        GDTHelper.showFullScreenVideoAd(ad.getUnifiedInterstitialAD(), activity);
        idleFor(ms);
        ad.getUnifiedInterstitialAD().close();
        return rec.calls.subList(1, rec.calls.size());
    }

    @Test
    public void gdtFullScreenRewardedOnlyWhenWatchedToItsLength() {
        // Watching for the full 15000 ms gives a reward check of true, while closing at 7000 ms
        // gives false; onVideoComplete still comes in both cases, and full-screen ads send it
        // before onRewardVerify.
        assertEquals(List.of("onAdShow", "onVideoComplete", "onRewardVerify true", "onAdClose"), watchFullScreen(15000));
        assertEquals(List.of("onAdShow", "onVideoComplete", "onRewardVerify false", "onAdClose"), watchFullScreen(7000));
    }

    private void initYomob() {
        RewardLoadTest.withYomobAppId(activity);
        YomobHelper.initSdk(activity, false);
    }

    /**
     * Loads the 20000 ms y1 ad for slot 9 under tag ymb and sets the Recorder as listener before
     * any show.
     */
    private UnionRewardAdImpl fetchYomobReward() {
        initYomob();
        AdServer.stock("y1", new Ad(null, 20000));
        YomobHelper.fetchRewardAd(slot(9, "y1"), "ymb", rec, null, "o", false);
        UnionRewardAdImpl ad = (UnionRewardAdImpl) rec.ad;
        ad.setAdInteractionListener(rec);
        return ad;
    }

    @Test
    public void yomobRewardShown() {
        UnionRewardAdImpl ad = fetchYomobReward();
        YomobHelper.showRewardVideoAd(activity, "yomob", ad.getAdInfo());
        idleFor(20000);
        assertEquals("onLoad", rec.calls.remove(0));
        assertEquals(WATCHED, rec.calls);
        assertTrackedOnce("impress", "reward", "complete", "close", "exposure");
    }

    @Test
    public void yomobRewardKeepsItsListenerWhenAFullScreenAdIsFetchedBeforeItsShow() {
        AdServer.stock("y3", new Ad(null, 20000));
        UnionRewardAdImpl ad = fetchYomobReward();
        // A full-screen fetch on slot 11 runs between the reward's fetch and its show, so the
        // first two calls are two onLoads; the reward's callbacks must still reach the Recorder
        // and be tracked for slot 9.
        YomobHelper.fetchFullScreenAd(slot(11, "y3"), "ymb", rec, null, "o", false);
        YomobHelper.showRewardVideoAd(activity, "yomob", ad.getAdInfo());
        idleFor(20000);
        assertEquals(WATCHED, rec.calls.subList(2, rec.calls.size()));
        assertTrue(tracked("reward").get(0).contains("slotId=9 "));
    }

    @Test
    public void yomobRewardClosedBeforeItsEndEarnsNoReward() {
        UnionRewardAdImpl ad = fetchYomobReward();
        YomobHelper.showRewardVideoAd(activity, "yomob", ad.getAdInfo());
        idleFor(5000);
        // The ad is closed at 5000 ms of 20000, so the expected order still holds onVideoComplete
        // but has onRewardVerify false and no reward line.
        TGSDK.closeAd();
        idleFor(20000);
        assertEquals(List.of("onLoad", "onAdShow", "onRewardVerify false", "onVideoComplete", "onAdClose"), rec.calls);
        assertTrue(tracked("reward").isEmpty());
    }

    @Test
    public void yomobWithNothingToShowGoesToBackupUnderSourceTag() {
        initYomob();
        AdServer.stock("y2", new Ad(null, 20000));
        AdServer.stock("g5", new Ad(null, 15000));
        // The backup is built for slot 10 with no unit id and one gdt entry on g5.
        WaterfullRewardVideoAdBackup backup = new WaterfullRewardVideoAdBackup(slot(10, null),
                new ArrayList<>(List.of(new So("gdt", "g5", "100", 1, 60000))), rec, false);
        YomobHelper.fetchRewardAd(slot(10, "y2"), "mvt", rec, backup, "o", false);
        AdServer.take("y2", 1); // gone before it is shown
        // The fetch used tag mvt but the show names mobvista; with y2 empty, the show is expected
        // to fall to the backup, whose fill logs source=gdt origin=mvt.
        YomobHelper.showRewardVideoAd(activity, "mobvista", ((UnionRewardAdImpl) rec.ad).getAdInfo());
        idle();
        assertEquals(List.of("onLoad", "onLoad"), rec.calls);
        assertTrue(tracked("fill").get(1).contains("source=gdt origin=mvt"));
    }
}
