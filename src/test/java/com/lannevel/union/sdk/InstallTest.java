/*
 * Checks that app-install reporting fires once per clicked or registered ad. GDT ads go through
 * the splash path; TT and KS go through their registerInstallingApp and installFinish pairs.
 */
package com.lannevel.union.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;

import com.lannevel.union.sdk.helper.GDTHelper;
import com.lannevel.union.sdk.helper.KSHelper;
import com.lannevel.union.sdk.helper.TTHelper;
import com.lannevel.union.sdk.model.AdInfo;
import com.lannevel.union.sdk.model.UnionRewardAdImpl;
import com.lannevel.union.sdk.model.UnionSplashAdImpl;

import org.junit.Test;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import adserver.Ad;
import adserver.AdServer;

public class InstallTest extends UnionTestBase {
    @Test
    public void clickedGdtAppAdReportedInstalledOnce() {
        AdServer.stock("g1", new Ad("com.gdt", 5000));
        // Clears the static splash counters so this splash fetch starts a fresh round.
        UnionSplashAdImpl.reset();
        GDTHelper.fetchSplashAd(slot(1, "g1"), rec, 3000, 1);
        FrameLayout box = new FrameLayout(activity);
        GDTHelper.showSplashAd(box, ((UnionSplashAd) rec.ad).getSplashAD());
        box.getChildAt(0).performClick();
        box.getChildAt(0).performClick();
        GDTHelper.installFinish("com.gdt");
        GDTHelper.installFinish("com.gdt");
        assertEquals(1, tracked("downloadStart").size());
        // Two clicks and two install notices still give one download start and one installed line.
        assertEquals(1, tracked("installed").size());
        assertTrue(tracked("installed").get(0).contains("packageName=com.gdt"));
    }

    private AdInfo registerAndFinish(BiConsumer<String, AdInfo> register, Consumer<String> finish) {
        AdInfo info = ((UnionRewardAdImpl) rec.ad).getAdInfo();
        String pkg = info.getPackageName();
        register.accept(new String(pkg), info); // a key that only the register call held
        // Loops until this unreachable object is collected, so at least one garbage collection has
        // run while the copied key was held only by the register call.
        WeakReference<Object> sentinel = new WeakReference<>(new Object());
        while (sentinel.get() != null) {
            System.gc();
        }
        // A null AdInfo, an empty package, and repeated or empty finishes must add no further
        // installed line.
        register.accept(pkg, null);
        register.accept("", info);
        finish.accept(pkg);
        finish.accept(pkg);
        finish.accept("");
        return info;
    }

    @Test
    public void ttAndKsReportEachRegistrationOnce() {
        AdServer.stock("t1", new Ad("com.tt", 15000));
        AdServer.stock("123", new Ad("com.ks", 15000));
        TTHelper.fetchRewardAd(slot(2, "t1"), rec, null, "o", false);
        AdInfo tt = registerAndFinish(TTHelper::registerInstallingApp, TTHelper::installFinish);
        KSHelper.fetchRewardAd(slot(3, "123"), rec, null, "o", false);
        AdInfo ks = registerAndFinish(KSHelper::registerInstallingApp, KSHelper::installFinish);
        // Each platform reports installed once, with the AdInfo from its first registration.
        assertEquals(List.of("installed | " + tt, "installed | " + ks), tracked("installed"));
    }
}
