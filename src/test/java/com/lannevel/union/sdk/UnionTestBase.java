/*
 * Gives every test the same fresh start under Robolectric: an empty AdServer, cleared adx settings
 * and log, and an AdUnionTool initialised with an app id for each network tag. Results are read
 * back in two ways: Recorder keeps the caller's callbacks in order, and tracked filters UAD_LOG
 * messages by event name. Since some work is posted to the main looper, tests drive it with idle
 * and idleFor.
 */
package com.lannevel.union.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.AdxManager;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import adserver.AdServer;

/**
 * The caller's side of every test: the host stocks the stand-in ad server and gives the adx
 * stand-in its settings, the app calls AdUnionTool.init, and an activity is in front.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class UnionTestBase {
    protected Activity activity;
    /**
     * This is taken once per test instance and cleared in setUpHost, so adx settings never carry
     * from one test to the next.
     */
    protected final AdxManager adx = AdTool.getAdTool().getAdxManager();
    /**
     * JUnit builds a new instance per test, so every test starts with an empty Recorder.
     */
    protected final Recorder rec = new Recorder();

    @Before
    public void setUpHost() {
        // Clearing comes before init, so any log lines init writes stay visible to the test.
        AdServer.clear();
        adx.clear();
        ShadowLog.clear();
        AdUnionTool.getAdTool().init(RuntimeEnvironment.getApplication(), Map.of("tt", "tt-app", "gdt", "gdt-app",
                "ks", "ks-app", "smb", "smb-app", "ymb", "ymb-app", "adx", "adx-app"), false);
        // setup() takes the activity through create, start and resume, so it is in front when ads
        // are shown.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Only the slot id and unit id are set, and a null unit id is allowed, as the backup tests
     * use.
     */
    protected static UnionAdSlot slot(long slotId, String unitId) {
        UnionAdSlot slot = new UnionAdSlot();
        slot.setSlotId(slotId);
        slot.setUnitId(unitId);
        return slot;
    }

    /** The UAD_LOG lines of one tracker event. */
    protected static List<String> tracked(String event) {
        // A message must begin with the event name followed by " | ", so tracked("fill") does not
        // pick up a line such as "fillX | ...".
        return ShadowLog.getLogsForTag("UAD_LOG").stream().map(l -> l.msg)
                .filter(m -> m.startsWith(event + " | ")).collect(Collectors.toList());
    }

    protected static void idle() {
        // Runs the tasks already due on the main looper without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(long ms) {
        // Moves the main looper's clock forward by ms and runs the tasks due by then, which is how
        // ad lengths and countdowns play out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Records every listener and interaction callback that the caller would see, in order. */
    public static class Recorder implements UnionRewardVideoAd.UnionRewardVideoAdListener,
            UnionFullScreenVideoAd.UnionFullScreenVideoAdListener, UnionFullScreenVideoAd.UnionFullScreenAdInteractionListener,
            UnionSplashAd.UnionSplashAdListener, UnionSplashAd.UnionSplashAdInteractionListener,
            UnionFeedAd.UnionFeedAdInteractionListener {
        /**
         * Names are kept in arrival order, and onError and onRewardVerify append their code or
         * flag, as in "onError 40400".
         */
        public final List<String> calls = new ArrayList<>();
        /**
         * Holds the last single ad loaded, and each onLoad replaces it.
         */
        public Object ad;
        /**
         * Holds the last list from a feed, banner or draw listener.
         */
        public List<?> ads;

        @Override
        public void onLoad(UnionRewardVideoAd ad) {
            loaded(ad);
        }

        @Override
        public void onLoad(UnionFullScreenVideoAd ad) {
            loaded(ad);
        }

        @Override
        public void onLoad(UnionSplashAd ad) {
            loaded(ad);
        }

        /**
         * The three single-ad onLoad overloads share this, so each records the same "onLoad"
         * entry.
         */
        private void loaded(Object ad) {
            this.ad = ad;
            calls.add("onLoad");
        }

        @Override
        public void onError(int code, String message) {
            calls.add("onError " + code);
        }

        @Override
        public void onTimeout() {
            calls.add("onTimeout");
        }

        @Override
        public void onAdShow() {
            calls.add("onAdShow");
        }

        @Override
        public void onAdVideoBarClick() {
            calls.add("onAdVideoBarClick");
        }

        @Override
        public void onVideoError() {
            calls.add("onVideoError");
        }

        /**
         * Only verify is kept, and the amount and name are dropped.
         */
        @Override
        public void onRewardVerify(boolean verify, int amount, String name) {
            calls.add("onRewardVerify " + verify);
        }

        @Override
        public void onVideoComplete() {
            calls.add("onVideoComplete");
        }

        @Override
        public void onAdClose() {
            calls.add("onAdClose");
        }

        /**
         * The "(view)" suffix sets a splash show or click apart from the video onAdShow.
         */
        @Override
        public void onAdShow(View view) {
            calls.add("onAdShow(view)");
        }

        @Override
        public void onAdClick(View view) {
            calls.add("onAdClick(view)");
        }

        @Override
        public void onAdSkip() {
            calls.add("onAdSkip");
        }

        /**
         * List loads record their size, so three feed ads give "onLoad 3".
         */
        private void loadedList(List<?> ads) {
            this.ads = ads;
            calls.add("onLoad " + ads.size());
        }

        /**
         * Feed, banner and draw listeners each declare onLoad with a different list type, so each
         * comes from its own factory that writes into this Recorder.
         */
        public UnionFeedAd.UnionFeedAdListener feed() {
            return new UnionFeedAd.UnionFeedAdListener() {
                @Override
                public void onLoad(List<UnionFeedAd> ads) {
                    loadedList(ads);
                }

                @Override
                public void onError(int code, String message) {
                    // Recorder.this is needed because a plain onError here would call this
                    // anonymous listener's own onError again.
                    Recorder.this.onError(code, message);
                }
            };
        }

        public UnionBannerAd.UnionBannerAdListener banner() {
            return new UnionBannerAd.UnionBannerAdListener() {
                @Override
                public void onLoad(List<UnionBannerAd> ads) {
                    loadedList(ads);
                }

                @Override
                public void onError(int code, String message) {
                    Recorder.this.onError(code, message);
                }
            };
        }

        public UnionDrawVideoAd.UnionDrawVideoAdListener draw() {
            return new UnionDrawVideoAd.UnionDrawVideoAdListener() {
                @Override
                public void onLoad(List<UnionDrawVideoAd> ads) {
                    loadedList(ads);
                }

                @Override
                public void onError(int code, String message) {
                    Recorder.this.onError(code, message);
                }
            };
        }
    }
}
