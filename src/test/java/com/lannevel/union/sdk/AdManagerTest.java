/*
 * Drives AdManager's waterfall preload for reward (type 0) and full-screen (type 1) video slots,
 * and checks what it tracks and hands out.
 */
package com.lannevel.union.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lannevel.adx.sdk.model.AdSetting.Data.As.Wf.So;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import adserver.Ad;
import adserver.AdServer;

public class AdManagerTest extends UnionTestBase {

    @Test
    public void aPreloadFillsWithoutShowTrackingAndHandsTheAdOutOnce() {
        Class<?>[] types = {UnionRewardVideoAd.class, UnionFullScreenVideoAd.class};
        for (int type = 0; type < 2; type++) {
            ShadowLog.clear();
            long slotId = 20 + type;
            // Only the tt unit gets an ad, so one source fills and the other adds a preloadError
            // line, never an error line.
            adx.setWfSoList(slotId, List.of(new So("ks", "109", "40", 1, 0), new So("tt", "t" + type, "30", 2, 0)));
            AdServer.stock("t" + type, new Ad(null, 1));
            AdManager.get().preLoadWfVideoAd(type, List.of(slotId));
            idle();
            assertEquals(1, tracked("fill").size());
            assertTrue(tracked("show").isEmpty());
            assertEquals(1, tracked("preloadError").size());
            assertTrue(tracked("error").isEmpty());
            assertTrue(types[type].isInstance(AdManager.get().takePreloadedAd(slotId)));
            // A preloaded ad is handed out once; the second take finds nothing.
            assertNull(AdManager.get().takePreloadedAd(slotId));
        }
    }

    @Test
    public void aSlotWithoutWaterfallIsPassedOver() {
        AdServer.stock("u30", new Ad(null, 1));
        ShadowLog.clear();
        AdManager.get().preLoadWfVideoAd(0, List.of(30L));
        idle();
        // No waterfall is set for slot 30, so no event of any kind is logged and nothing is
        // stored.
        assertTrue(ShadowLog.getLogsForTag("UAD_LOG").isEmpty());
        assertNull(AdManager.get().takePreloadedAd(30L));
    }
}
