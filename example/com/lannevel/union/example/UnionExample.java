/*
 * Loads and shows one reward video end to end under Robolectric. The host side stocks the ad
 * server and stores a two-entry waterfall for slot 1001; the app side then initialises AdUnionTool
 * and starts a WaterfullRewardVideoAdBackup over that same list. Draining the main looper lets the
 * load callback store the ad. If one arrived, an interaction listener is attached, GDTHelper shows
 * the ad and the clock runs past the video's length. Finally, every UAD_LOG entry captured by
 * ShadowLog is printed. The waterfall must be stored before it is read back for the request, and
 * the looper idled before the result is checked.
 */
package com.lannevel.union.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.model.AdSetting;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.backup.WaterfullRewardVideoAdBackup;
import com.lannevel.union.sdk.helper.GDTHelper;
import com.lannevel.union.sdk.model.UnionRewardAdImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import adserver.Ad;
import adserver.AdServer;

/**
 * An app's reward video, run under Robolectric: a waterfall whose first entry (TT) has no ad and
 * whose second (GDT) fills, then the ad shown.
 */
@RunWith(RobolectricTestRunner.class)
public class UnionExample {

    @Test
    public void rewardVideo() {
        // The host's part: the ad server holds one 15 s GDT video for unit "gdt-rw"; the adx
        // server's settings give slot 1001 a waterfall of TT then GDT.
        AdServer.stock("gdt-rw", new Ad("com.example.game", 15000));
        // The slot id 1001 used to store this list must match the id later set on UnionAdSlot and
        // passed to getWfSoList, or the request gets a different waterfall.
        List<AdSetting.Data.As.Wf.So> waterfall = new ArrayList<>();
        waterfall.add(new AdSetting.Data.As.Wf.So("tt", "tt-rw", "30", 1, 1800));
        waterfall.add(new AdSetting.Data.As.Wf.So("gdt", "gdt-rw", "20", 2, 1800));
        AdTool.getAdTool().getAdxManager().setWfSoList(1001, waterfall);

        // The app's part.
        AdUnionTool.getAdTool().init(RuntimeEnvironment.getApplication(),
                Map.of("tt", "5001001", "gdt", "1110001"), false);
        // init runs first: it copies the "tt" and "gdt" ids and initialises only those two SDKs,
        // since the map has no "ks" or "smb" key. It also registers the lifecycle callbacks on the
        // application, so this activity's create, start and resume, driven by setup(), reach
        // UnionActivityUtils.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        UnionAdSlot slot = new UnionAdSlot();
        slot.setSlotId(1001);
        // A one-element array, because the anonymous listener can only capture effectively final
        // locals but still has to hand the ad back to this method.
        final UnionRewardVideoAd[] loaded = new UnionRewardVideoAd[1];
        // The result of the waterfall only comes back through this listener, either as a loaded ad
        // or as one final code and message.
        new WaterfullRewardVideoAdBackup(slot, AdTool.getAdTool().getAdxManager().getWfSoList(1001),
                new UnionRewardVideoAd.UnionRewardVideoAdListener() {
                    @Override
                    public void onLoad(UnionRewardVideoAd ad) {
                        System.out.println("onLoad: " + ((UnionRewardAdImpl) ad).getAdInfo());
                        loaded[0] = ad;
                    }

                    @Override
                    public void onError(int code, String message) {
                        System.out.println("onError: " + code + " " + message);
                    }
                }, false).onBackupList("");
        // Runs every task queued on the paused main looper, so callbacks posted there are
        // delivered before loaded[0] is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Still null means no ad was delivered, and the method ends without showing anything or
        // failing.
        if (loaded[0] == null) {
            return;
        }

        // Set before showRewardVideoAd, so the listener is in place before the ad is displayed.
        loaded[0].setAdInteractionListener(new UnionRewardVideoAd.UnionRewardAdInteractionListener() {
            @Override
            public void onAdShow() {
                System.out.println("onAdShow");
            }

            @Override
            public void onAdVideoBarClick() {
                System.out.println("onAdVideoBarClick");
            }

            @Override
            public void onVideoError() {
                System.out.println("onVideoError");
            }

            @Override
            public void onRewardVerify(boolean verify, int amount, String name) {
                System.out.println("onRewardVerify: " + verify);
            }

            @Override
            public void onVideoComplete() {
                System.out.println("onVideoComplete");
            }

            @Override
            public void onAdClose() {
                System.out.println("onAdClose");
            }
        });
        // The cast assumes the waterfall produced a UnionRewardAdImpl, which is what LiquidHelper
        // and SigmobHelper create; any other implementation would throw ClassCastException here.
        GDTHelper.showRewardVideoAd(((UnionRewardAdImpl) loaded[0]).getRewardVideoAD());
        // Advances the paused looper's clock by 15 s, the length of the 15000 ms video stocked
        // above, so timed callbacks up to the end of playback run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));

        System.out.println("\nTracked:");
        // ShadowLog keeps android.util.Log calls made during the test; UAD_LOG is the tag the SDK
        // helpers use for their error lines.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UAD_LOG")) {
            System.out.println("  " + item.msg);
        }
    }
}
