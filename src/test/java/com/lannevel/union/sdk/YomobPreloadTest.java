/*
 * Checks YomobHelper's static preload state: sPreload, and dsp, which preloadAd sets from the
 * scene it loads and which a fill then carries. The setup resets both fields and the preload
 * scenes before each test, since static state outlives a test.
 */
package com.lannevel.union.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.lannevel.union.sdk.helper.YomobHelper;
import com.soulgame.sgsdk.tgsdklib.TGSDK;

import org.junit.Before;
import org.junit.Test;

import java.util.List;

import adserver.Ad;
import adserver.AdServer;

public class YomobPreloadTest extends UnionTestBase {

    @Before
    public void initYomob() {
        RewardLoadTest.withYomobAppId(activity);
        YomobHelper.initSdk(activity, false);
        YomobHelper.sPreload = false;
        YomobHelper.dsp = "";
        TGSDK.setPreloadScenes("award", null);
    }

    @Test
    public void thePreloadedDspIsCarriedByOneFillOnly() {
        AdServer.stock("award", new Ad(null, 1));
        // With an ad stocked for scene "award", the preload is expected to set sPreload and record
        // award as dsp.
        YomobHelper.preloadAd();
        assertTrue(YomobHelper.sPreload);
        assertEquals("award", YomobHelper.dsp);
        AdServer.stock("y5", new Ad(null, 1));
        for (int i = 0; i < 2; i++) {
            YomobHelper.fetchRewardAd(slot(5, "y5"), "ymb", rec, null, "", false);
        }
        assertEquals(List.of("onLoad", "onLoad"), rec.calls);
        List<String> fills = tracked("fill");
        assertTrue(fills.get(0), fills.get(0).contains(" dsp=award "));
        // Only the first fill carries dsp=award and the second has an empty dsp, so the value is
        // used once.
        assertTrue(fills.get(1), fills.get(1).contains(" dsp= "));
        // The one award ad was taken by the first preload, so this one finds nothing and leaves
        // dsp empty.
        YomobHelper.preloadAd();
        assertEquals("", YomobHelper.dsp);
    }

    @Test
    public void aPreloadWithNothingLoadedLeavesItToBeTriedAgain() {
        // With no award stock, sPreload stays false, so a later call will try again.
        YomobHelper.preloadAd();
        assertFalse(YomobHelper.sPreload);
        assertEquals("", YomobHelper.dsp);
    }
}
