/*
 * Holds the shared reward-load check that FullScreenLoadTest also uses, and runs it against each
 * platform's reward fetch, plus preload and null-slot cases. check stocks unit 9 and fetches with
 * no backup. It then clears the server and fetches twice with a backup listener, comparing the
 * recorder's calls and the tracked log lines.
 */
package com.lannevel.union.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;

import com.lannevel.union.sdk.backup.BackupListener;
import com.lannevel.union.sdk.helper.GDTHelper;
import com.lannevel.union.sdk.helper.KSHelper;
import com.lannevel.union.sdk.helper.LiquidHelper;
import com.lannevel.union.sdk.helper.SSPHelper;
import com.lannevel.union.sdk.helper.SigmobHelper;
import com.lannevel.union.sdk.helper.TTHelper;
import com.lannevel.union.sdk.helper.YomobHelper;
import com.lannevel.union.sdk.model.UnionFullScreenAdImpl;
import com.lannevel.union.sdk.model.UnionRewardAdImpl;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import adserver.Ad;
import adserver.AdServer;

public class RewardLoadTest extends UnionTestBase {
    static void withYomobAppId(Activity a) {
        Bundle b = new Bundle();
        b.putString("TGSDK_APPID", "ymb-app");
        // Puts the yomob app id into the package's application meta-data, where
        // YomobHelper.initSdk reads it in these tests.
        shadowOf(a.getPackageManager()).getInternalMutablePackageInfo(a.getPackageName()).applicationInfo.metaData = b;
    }

    /**
     * Backup listener stub that records only onBackupList and answers isCallError with the given
     * flag.
     */
    static BackupListener backup(Recorder rec, boolean callError) {
        return new BackupListener() {
            public void onBackup(String s, String e) {
            }

            public void onAdxBackup(String e) {
            }

            public void onBackupList(String e) {
                rec.calls.add("onBackupList " + e);
            }

            public void setAdxBackupSdkList(List<String> l, UnionRewardVideoAd a) {
            }

            public boolean isCallError() {
                return callError;
            }
        };
    }

    // A fill, then two empty loads: one taken over by the backup, one with the backup spent.
    static void check(Recorder rec, Consumer<BackupListener> fetch, String src, int code, String... infos) {
        ShadowLog.clear();
        rec.calls.clear();
        AdServer.stock("9", new Ad("com.x", 15000));
        fetch.accept(null);
        Object ad = rec.ad;
        // Reads the AdInfo from whichever wrapper type the fetch produced.
        String info = (ad instanceof UnionRewardAdImpl ? ((UnionRewardAdImpl) ad).getAdInfo()
                : ((UnionFullScreenAdImpl) ad).getAdInfo()).toString();
        assertEquals(List.of("onLoad"), rec.calls);
        // The spaces around the source make the match exact, so a value cannot match inside a
        // longer field.
        assertTrue(info, info.contains(" source=" + src + " "));
        for (String i : infos) {
            assertTrue(info, info.contains(i));
        }
        // The fill and show lines must each appear once, and each must be exactly the event name,
        // a separator and the AdInfo string.
        assertEquals(List.of("fill | " + info), tracked("fill"));
        assertEquals(List.of("show | " + info), tracked("show"));
        AdServer.clear();
        rec.calls.clear();
        fetch.accept(backup(rec, false));
        fetch.accept(backup(rec, true));
        // With callError false the backup takes over and no onError is recorded; with it true, the
        // platform's own code reaches the caller.
        assertEquals(List.of("onBackupList " + src, "onError " + code), rec.calls);
        // Both empty loads track code 60007, whatever code the callback gets.
        assertEquals(2, tracked("error").stream().filter(l -> l.contains("source=" + src + " | code=60007")).count());
    }

    @Before
    public void initYomob() {
        withYomobAppId(activity);
        // Runs before every test so the yomob fetches can fill.
        YomobHelper.initSdk(activity, false);
    }

    @Test
    public void tt() {
        check(rec, b -> TTHelper.fetchRewardAd(slot(7, "9"), rec, b, "o", false), "tt", 40400, "packageName=com.x");
    }

    @Test
    public void gdt() {
        check(rec, b -> GDTHelper.fetchRewardAd(slot(7, "9"), rec, b, "o", false), "gdt", 404, "packageName=com.x");
    }

    @Test
    public void ks() {
        check(rec, b -> KSHelper.fetchRewardAd(slot(7, "9"), rec, b, "o", false), "ks", 40401, "packageName=com.x");
    }

    @Test
    public void yomobAndItsPlatformChannel() {
        // The channel argument becomes the reported source, so the same helper is checked as ymb
        // and as mvt.
        check(rec, b -> YomobHelper.fetchRewardAd(slot(7, "9"), "ymb", rec, b, "o", false), "ymb", 60007);
        check(rec, b -> YomobHelper.fetchRewardAd(slot(7, "9"), "mvt", rec, b, "o", false), "mvt", 60007);
    }

    @Test
    public void sigmob() {
        check(rec, b -> SigmobHelper.fetchRewardAd(slot(7, "9"), rec, b, "o", false), "smb", 500001);
    }

    @Test
    public void liquidAndSsp() {
        check(rec, b -> LiquidHelper.fetchRewardAd(slot(7, "9"), "adx", rec, b, "o", false), "adx", 20001);
        // SSPHelper takes no preload flag.
        check(rec, b -> SSPHelper.fetchRewardVideoAd(slot(7, "9"), rec, b, "o"), "ssp", 20001);
    }

    @Test
    public void preloadTracksFillWithoutShowAndErrorsAsPreloadErrors() {
        // Five stocked ads serve the first round of five preload fetches; the second round finds
        // none.
        AdServer.stock("9", new Ad(null, 1), new Ad(null, 1), new Ad(null, 1), new Ad(null, 1), new Ad(null, 1));
        for (int i = 0; i < 2; i++) {
            TTHelper.fetchRewardAd(slot(7, "9"), rec, null, "", true);
            GDTHelper.fetchRewardAd(slot(7, "9"), rec, null, "", true);
            KSHelper.fetchRewardAd(slot(7, "9"), rec, null, "", true);
            SigmobHelper.fetchRewardAd(slot(7, "9"), rec, null, "", true);
            LiquidHelper.fetchRewardAd(slot(7, "9"), "adx", rec, null, "", true);
        }
        // On preload each platform still calls back its own code, but the tracked line is
        // preloadError with code 60007.
        assertEquals(List.of("onLoad", "onLoad", "onLoad", "onLoad", "onLoad", "onError 40400", "onError 404",
                "onError 40401", "onError 500001", "onError 20001"), rec.calls);
        assertEquals(5, tracked("fill").size());
        // Preload fetches track fill but neither show nor error.
        assertEquals(List.of(), tracked("show"));
        assertEquals(List.of(), tracked("error"));
        assertEquals(5, tracked("preloadError").stream().filter(l -> l.contains("code=60007")).count());
    }

    @Test
    public void nullSlotAnswersAnErrorTrackedUnderSlotZero() {
        TTHelper.fetchRewardAd(null, rec, null, "", false);
        GDTHelper.fetchRewardAd(null, rec, null, "", false);
        KSHelper.fetchRewardAd(null, rec, null, "", false);
        SigmobHelper.fetchRewardAd(null, rec, null, "", false);
        LiquidHelper.fetchRewardAd(null, "adx", rec, null, "", false);
        YomobHelper.fetchRewardAd(null, "ymb", rec, null, "", false);
        // The callback codes differ by platform, 60006 or 60001, but every tracked error line uses
        // slotId=0 and code 60001.
        assertEquals(List.of("onError 60006", "onError 60001", "onError 60006", "onError 60006", "onError 60001",
                "onError 60001"), rec.calls);
        assertEquals(List.of("tt", "gdt", "ks", "smb", "adx", "ymb").stream()
                .map(s -> "error | slotId=0 | source=" + s + " | code=60001 | message=")
                .collect(Collectors.toList()), tracked("error"));
    }
}
