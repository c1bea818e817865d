/*
 * Runs RewardLoadTest.check against each platform's full-screen fetch. It expects the AdInfo to
 * carry is_fs=1 and each platform's own error code once the backup is spent; sigmob and yomob are
 * not checked for packageName. It also pins GDTHelper.getVideoPlayPolicy's answers for different
 * first arguments, with and without a Wi-Fi connection.
 */
package com.lannevel.union.sdk;

import static com.qq.e.ads.cfg.VideoOption.VideoPlayPolicy.AUTO;
import static com.qq.e.ads.cfg.VideoOption.VideoPlayPolicy.MANUAL;
import static com.qq.e.ads.cfg.VideoOption.VideoPlayPolicy.UNKNOWN;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lannevel.union.sdk.helper.GDTHelper;
import com.lannevel.union.sdk.helper.KSHelper;
import com.lannevel.union.sdk.helper.SigmobHelper;
import com.lannevel.union.sdk.helper.TTHelper;
import com.lannevel.union.sdk.helper.YomobHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.List;

import adserver.Ad;
import adserver.AdServer;

public class FullScreenLoadTest extends UnionTestBase {
    @Test
    public void tt() {
        // The lambda takes the BackupListener that check passes: null for the filled load, then
        // the two backup listeners.
        RewardLoadTest.check(rec, b -> TTHelper.fetchFullScreenAd(slot(7, "9"), rec, b, "o", false), "tt", 40400,
                "is_fs=1", "packageName=com.x");
    }

    @Test
    public void gdt() {
        RewardLoadTest.check(rec, b -> GDTHelper.fetchFullScreenAd(slot(7, "9"), rec, b, "o", false), "gdt", 404,
                "is_fs=1", "packageName=com.x");
    }

    @Test
    public void ks() {
        RewardLoadTest.check(rec, b -> KSHelper.fetchFullScreenAd(slot(7, "9"), rec, b, "o", false), "ks", 40401,
                "is_fs=1", "packageName=com.x");
    }

    @Test
    public void sigmob() {
        RewardLoadTest.check(rec, b -> SigmobHelper.fetchFullScreenAd(slot(7, "9"), rec, b, "o", false), "smb",
                500001, "is_fs=1");
    }

    @Test
    public void yomobTracksShowUnlessTheCallerHas() {
        RewardLoadTest.withYomobAppId(activity);
        // Sets the app id meta-data and initialises yomob first, since check expects its first
        // load to fill.
        YomobHelper.initSdk(activity, false);
        RewardLoadTest.check(rec, b -> YomobHelper.fetchFullScreenAd(slot(7, "9"), "ymb", rec, b, "o", false), "ymb",
                60007, "is_fs=1");
        AdServer.stock("9", new Ad(null, 1));
        // With the last flag true and no backup, this fetch adds a second fill line but no show
        // line.
        YomobHelper.fetchFullScreenAd(slot(7, "9"), "ymb", rec, null, "o", true);
        assertEquals(2, tracked("fill").size());
        assertEquals(1, tracked("show").size());
    }

    @Test
    public void videoPlayPolicy() {
        ShadowConnectivityManager cm = shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE));
        // With Wi-Fi connected, first argument 0 with an Activity gives AUTO.
        cm.setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(AUTO, GDTHelper.getVideoPlayPolicy(0, activity));
        cm.setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        // With Wi-Fi disconnected: 0 with an Activity gives MANUAL; 1 and 2 give AUTO and MANUAL
        // even without a context; 3, or 0 with a null context, gives UNKNOWN.
        assertEquals(List.of(MANUAL, AUTO, MANUAL, UNKNOWN, UNKNOWN), List.of(GDTHelper.getVideoPlayPolicy(0, activity),
                GDTHelper.getVideoPlayPolicy(1, null), GDTHelper.getVideoPlayPolicy(2, null),
                GDTHelper.getVideoPlayPolicy(3, activity), GDTHelper.getVideoPlayPolicy(0, null)));
    }
}
