/*
 * Exercises feed, banner and draw-video loading through the TT and GDT helpers against a stocked
 * ad server. It checks the recorder's callbacks, the views it gets and the tracked lines. slot2
 * stocks a unit and asks for two ads per load, so a unit stocked with three ads gives two, then
 * one, then an error.
 */
package com.lannevel.union.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.lannevel.union.sdk.helper.GDTHelper;
import com.lannevel.union.sdk.helper.TTHelper;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import adserver.Ad;
import adserver.AdServer;

public class FeedBannerDrawTest extends UnionTestBase {
    private static UnionAdSlot slot2(long slotId, String unitId, Ad... ads) {
        AdServer.stock(unitId, ads);
        UnionAdSlot s = slot(slotId, unitId);
        s.setAdCount(2);
        return s;
    }

    private View feedView(int i) {
        // Reads the express view of the i-th recorded ad; self-render ads give null.
        return ((UnionFeedAd) rec.ads.get(i)).getExpressAdView();
    }

    @Test
    public void ttFeedExpressHasViewsSelfRenderNone() {
        UnionAdSlot s = slot2(1, "t1", new Ad(null, 0), new Ad(null, 0), new Ad(null, 0));
        TTHelper.fetchFeedAd(s, rec.feed(), "o");
        assertNotNull(feedView(1));
        // Slot type 1 switches to self-render, and this load gets the one ad left of the three.
        s.setSlotType(1);
        TTHelper.fetchFeedAd(s, rec.feed(), "o");
        assertNull(feedView(0));
        TTHelper.fetchFeedAd(s, rec.feed(), "o");
        assertEquals(List.of("onLoad 2", "onLoad 1", "onError 40400"), rec.calls);
        // One fill line per ad delivered: two, then one.
        assertEquals(3, tracked("fill").size());
    }

    @Test
    public void gdtExpressFeedShownAndClicked() {
        // The express feed gives one ad even with two stocked and a count of two, unlike the
        // native feed below; that ad carries the com.app package.
        GDTHelper.fetchExpressFeedAd(slot2(2, "g1", new Ad("com.app", 0), new Ad(null, 0)), rec.feed(), null, "o");
        UnionFeedAd ad = (UnionFeedAd) rec.ads.get(0);
        ad.setInteractionListener(rec);
        View v = ad.getExpressAdView();
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(v);
        // Idling after attaching the view lets the show callback and the impress line arrive.
        idle();
        v.performClick();
        v.performClick();
        GDTHelper.installFinish("com.app");
        assertEquals(List.of("onLoad 1", "onAdShow(view)", "onAdClick(view)", "onAdClick(view)"), rec.calls);
        assertEquals(1, tracked("impress").size());
        assertEquals(2, tracked("click").size());
        // Two clicks on an app ad track two click lines but only one download start.
        assertEquals(1, tracked("downloadStart").size());
        assertTrue(tracked("installed").get(0).contains("source=gdt"));
    }

    @Test
    public void gdtNativeFeedTakesSlotCount() {
        GDTHelper.fetchFeedAd(slot2(3, "g3", new Ad(null, 0), new Ad(null, 0)), rec.feed(), null, "o");
        assertEquals(List.of("onLoad 2"), rec.calls);
        assertNull(feedView(1));
        assertEquals(2, tracked("fill").size());
    }

    @Test
    public void ttExpressBannerLoads() {
        AdServer.stock("t4", new Ad(null, 0));
        // A single stocked ad fills one banner with an express view; a null slot then answers with
        // error 60006.
        TTHelper.fetchExpressBannerAd(slot(4, "t4"), rec.banner(), "o");
        assertEquals(List.of("onLoad 1"), rec.calls);
        assertNotNull(((UnionBannerAd) rec.ads.get(0)).getExpressAdView());
        assertEquals(1, tracked("fill").size());
        TTHelper.fetchExpressBannerAd(null, rec.banner(), "o");
        assertEquals("onError 60006", rec.calls.get(1));
    }

    @Test
    public void gdtSecondBannerDestroysFirst() {
        AdServer.stock("g4", new Ad(null, 0), new Ad(null, 0));
        GDTHelper.fetchExpressBannerAd(slot(5, "g4"), rec.banner(), null, "o");
        View first = ((UnionBannerAd) rec.ads.get(0)).getExpressAdView();
        GDTHelper.fetchExpressBannerAd(slot(5, "g4"), rec.banner(), null, "o");
        // After the second load on the same slot, the first banner's view no longer tracks clicks.
        first.performClick();
        assertTrue(tracked("click").isEmpty());
        ((UnionBannerAd) rec.ads.get(0)).getExpressAdView().performClick();
        assertEquals(List.of("onLoad 1", "onLoad 1"), rec.calls);
        assertEquals(2, tracked("show").size());
        assertEquals(1, tracked("click").size());
    }

    @Test
    public void ttDrawToListenerOrCallersList() {
        UnionAdSlot s = slot2(6, "t6", new Ad(null, 0), new Ad(null, 0), new Ad(null, 0));
        // With a listener and no list, the two ads go to onLoad.
        TTHelper.fetchDrawVideoAd(s, null, rec.draw(), "o");
        assertEquals(List.of("onLoad 2"), rec.calls);
        List<UnionDrawVideoAd> list = new ArrayList<>();
        s.setSlotType(1);
        // With a list and no listener, the one remaining ad is added to the list and no callback
        // is recorded.
        TTHelper.fetchDrawVideoAd(s, list, null, "o");
        assertEquals(1, list.size());
        // Show is tracked per ad delivered, three in all across both loads.
        assertEquals(3, tracked("show").size());
        assertTrue(tracked("fill").get(0).contains("adType=3"));
    }
}
