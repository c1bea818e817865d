/*
 * Checks how splash requests for one slot race across the tt and gdt helpers. The first fill is
 * delivered and a later fill is dropped, an error comes only when every request fails, and a shown
 * gdt splash reports its show, click and skip through the Recorder and the tracker.
 */
package com.lannevel.union.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;

import com.lannevel.union.sdk.helper.GDTHelper;
import com.lannevel.union.sdk.helper.TTHelper;
import com.lannevel.union.sdk.model.UnionSplashAdImpl;

import org.junit.Test;

import java.util.List;

import adserver.Ad;
import adserver.AdServer;

public class SplashTest extends UnionTestBase {
    /**
     * reset() clears the previous round, so the second round in errorOnlyWhenEveryRequestFails is
     * judged on its own.
     */
    private void round() {
        UnionSplashAdImpl.reset();
        TTHelper.fetchSplashAd(slot(1, "t1"), rec, 3000, 2);
        GDTHelper.fetchSplashAd(slot(1, "g1"), rec, 3000, 2);
    }

    @Test
    public void firstFillDeliveredOtherDropped() {
        AdServer.stock("t1", new Ad(null, 5000));
        AdServer.stock("g1", new Ad(null, 5000));
        round();
        // tt is asked first and fills, so gdt's fill is logged and then dropped.
        assertEquals(List.of("onLoad"), rec.calls);
        assertTrue(((UnionSplashAd) rec.ad).getAdInfo().toString().contains("source=tt"));
        assertEquals(2, tracked("fill").size());
        assertEquals(1, tracked("drop").size());
        assertTrue(tracked("drop").get(0).contains("source=gdt"));
    }

    @Test
    public void errorOnlyWhenEveryRequestFails() {
        AdServer.stock("g1", new Ad(null, 5000));
        // In round 1, t1 fails and g1 fills; in round 2 both fail because g1's only ad is taken,
        // which gives onError 404 and three error lines in all.
        round();
        round();
        assertEquals(List.of("onLoad", "onError 404"), rec.calls);
        assertEquals(3, tracked("error").size());
    }

    @Test
    public void gdtSplashShownClickedAndDismissedAsSkip() {
        AdServer.stock("g2", new Ad(null, 5000));
        UnionSplashAdImpl.reset();
        GDTHelper.fetchSplashAd(slot(2, "g2"), rec, 3000, 1);
        UnionSplashAd ad = (UnionSplashAd) rec.ad;
        ad.setInteractionListener(rec);
        FrameLayout box = new FrameLayout(activity);
        GDTHelper.showSplashAd(box, ad.getSplashAD());
        // The ad has a null package, so the click starts no download; idleFor(5000) then runs out
        // the countdown, which ends as onAdSkip.
        box.getChildAt(0).performClick();
        idleFor(5000);
        assertEquals(List.of("onLoad", "onAdShow(view)", "onAdClick(view)", "onAdSkip"), rec.calls);
        assertEquals(1, tracked("impress").size());
        assertEquals(1, tracked("click").size());
        assertEquals(1, tracked("skip").size());
        assertTrue(tracked("downloadStart").isEmpty());
    }
}
