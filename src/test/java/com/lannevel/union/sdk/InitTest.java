/*
 * Checks three things. The TT, KS and sigmob reward fetches refuse before AdUnionTool.init. Init
 * logs one init line per configured network and stores its app ids. Yomob initialises only when
 * its app id meta-data is present.
 */
package com.lannevel.union.sdk;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.lannevel.union.sdk.helper.KSHelper;
import com.lannevel.union.sdk.helper.SigmobHelper;
import com.lannevel.union.sdk.helper.TTHelper;
import com.lannevel.union.sdk.helper.YomobHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.Map;

public class InitTest extends UnionTestBase {
    /**
     * Overrides the base host setup without calling it, leaving only a cleared log, so the fetches
     * below run before any network is initialised.
     */
    @Override
    public void setUpHost() {
        ShadowLog.clear();
    }

    private void fetchAll() {
        TTHelper.fetchRewardAd(slot(7, "9"), rec, null, "", false);
        KSHelper.fetchRewardAd(slot(7, "9"), rec, null, "", false);
        SigmobHelper.fetchRewardAd(slot(7, "9"), rec, null, "", false);
    }

    @Test
    public void initStartsTheNetworksThatFetchesBeforeItRefuse() {
        fetchAll();
        // Each refused fetch both calls back onError 60006 and tracks an error line with an empty
        // message.
        assertEquals(List.of("onError 60006", "onError 60006", "onError 60006"), rec.calls);
        assertEquals(List.of("error | slotId=7 | source=tt | code=60006 | message=",
                "error | slotId=7 | source=ks | code=60006 | message=",
                "error | slotId=7 | source=smb | code=60006 | message="), tracked("error"));

        AdUnionTool.getAdTool().init(RuntimeEnvironment.getApplication(), Map.of("tt", "tt-app", "gdt", "gdt-app",
                "ks", "ks-app", "smb", "smb-app"), false);
        assertEquals(List.of("init | source=tt | status=1 | message=", "init | source=gdt | status=1 | message=",
                "init | source=ks | status=1 | message=", "init | source=smb | status=1 | message="), tracked("init"));
        assertEquals("gdt-app", AdUnionTool.getAdTool().getAppId("gdt"));
        rec.calls.clear();
        fetchAll();
        // After init, the same fetches reach the ad server and fail with each platform's own code
        // instead.
        assertEquals(List.of("onError 40400", "onError 40401", "onError 500001"), rec.calls);
    }

    @Test
    public void yomobInitsFromTheAppIdMetaData() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        YomobHelper.initSdk(a, false);
        // Without the meta-data, the init call logs nothing.
        assertEquals(List.of(), tracked("init"));
        RewardLoadTest.withYomobAppId(a);
        YomobHelper.initSdk(a, false);
        assertEquals(List.of("init | source=ymb | status=1 | message="), tracked("init"));
    }
}
