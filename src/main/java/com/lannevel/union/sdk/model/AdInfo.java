/*
 * The report record for one ad. It is built either by from, which copies the request's slot and
 * waterfall fields for sources whose ads are not inspected, or by the parse overloads, which take
 * the ids and read the promoted package name and video length from the network's ad object. Each
 * public parse overload fixes the source key for its ad type ("gdt", "ks" or "tt") and funnels
 * into one private parse over Served, so every ad class passed in must be a Served for the call to
 * compile. Remaining fields are filled through setters, and toString prints all of them.
 */
package com.lannevel.union.sdk.model;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.lannevel.union.sdk.UnionAdSlot;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.splash.SplashAD;

import adserver.Ad;
import adserver.Served;

/**
 * 一条广告的上报信息：广告位、来源平台、瀑布流信息，以及从平台广告读出的应用包名和视频时长
 */
public class AdInfo {
    /**
     * Fixed at construction; unitId, by contrast, can be replaced through setUnitId.
     */
    private final long slotId;
    private String unitId;
    private String appId;
    private String source;
    private String origin;
    private String appInfo;
    private String webInfo;
    private String template;
    private float expressViewWidth;
    private float expressViewHeight;
    private int cpm;
    private long valid_time;
    private String wf_switch;
    private String wf_sort;
    private String is_fs;
    private long cache_time;
    private String dsp;
    private int adType;             // 0 信息流、banner，3 视频流
    private String packageName;     // 推广应用的包名，网页广告为空
    private long duration;          // 视频时长，毫秒

    /**
     * Sets only the two ids, leaving strings null and numbers 0, so isApp is false until a package
     * name is read.
     */
    public AdInfo(long slotId, String unitId) {
        this.slotId = slotId;
        this.unitId = unitId;
    }

    /**
     * 从请求配置生成上报信息，用于不解析平台广告的来源
     */
    public static AdInfo from(UnionAdSlot slot, String source, String origin) {
        // Leaves template, the express-view sizes, is_fs, cache_time, dsp, adType, packageName and
        // duration at their defaults; SigmobHelper, for example, sets is_fs afterwards.
        AdInfo adInfo = new AdInfo(slot.getSlotId(), slot.getUnitId());
        adInfo.origin = origin;
        adInfo.appId = slot.getAppId();
        adInfo.source = source;
        adInfo.appInfo = slot.getAppInfo();
        adInfo.webInfo = slot.getWebInfo();
        adInfo.cpm = slot.getCpm();
        adInfo.valid_time = slot.getValid_time();
        adInfo.wf_switch = slot.getWf_switch();
        adInfo.wf_sort = slot.getWf_sort();
        return adInfo;
    }

    /**
     * The overload is chosen by the argument's static type, so a caller holding the ad under a
     * supertype would not reach these typed overloads.
     */
    public static AdInfo parse(long slotId, String unitId, NativeExpressADView ad) {
        return parse(slotId, unitId, "gdt", ad);
    }

    public static AdInfo parse(long slotId, String unitId, NativeUnifiedADData ad) {
        return parse(slotId, unitId, "gdt", ad);
    }

    public static AdInfo parse(long slotId, String unitId, UnifiedInterstitialAD ad) {
        return parse(slotId, unitId, "gdt", ad);
    }

    public static AdInfo parse(long slotId, String unitId, RewardVideoAD ad) {
        return parse(slotId, unitId, "gdt", ad);
    }

    public static AdInfo parse(long slotId, String unitId, SplashAD ad) {
        return parse(slotId, unitId, "gdt", ad);
    }

    public static AdInfo parse(long slotId, String unitId, KsFullScreenVideoAd ad) {
        return parse(slotId, unitId, "ks", ad);
    }

    public static AdInfo parse(long slotId, String unitId, KsRewardVideoAd ad) {
        return parse(slotId, unitId, "ks", ad);
    }

    public static AdInfo parse(long slotId, String unitId, TTSplashAd ad) {
        return parse(slotId, unitId, "tt", ad);
    }

    public static AdInfo parse(long slotId, String unitId, TTFeedAd ad) {
        return parse(slotId, unitId, "tt", ad);
    }

    public static AdInfo parse(long slotId, String unitId, TTRewardVideoAd ad) {
        return parse(slotId, unitId, "tt", ad);
    }

    public static AdInfo parse(long slotId, String unitId, TTFullScreenVideoAd ad) {
        return parse(slotId, unitId, "tt", ad);
    }

    public static AdInfo parse(long slotId, String unitId, TTDrawFeedAd ad) {
        return parse(slotId, unitId, "tt", ad);
    }

    /**
     * The only overload that takes adType; all the others leave it at 0.
     */
    public static AdInfo parse(long slotId, String unitId, int adType, TTNativeExpressAd ad) {
        AdInfo adInfo = parse(slotId, unitId, "tt", ad);
        adInfo.adType = adType;
        return adInfo;
    }

    /**
     * No slot or waterfall fields are copied here; only the ids, the source and the served ad's
     * details are set.
     */
    private static AdInfo parse(long slotId, String unitId, String source, Served ad) {
        AdInfo adInfo = new AdInfo(slotId, unitId);
        adInfo.source = source;
        // A null ad, or one with no served ad, leaves packageName null and duration 0.
        Ad served = ad == null ? null : ad.getServedAd();
        if (served != null) {
            adInfo.packageName = served.getPackageName();
            adInfo.duration = served.getDurationMs();
        }
        return adInfo;
    }

    /**
     * True only when packageName is neither null nor empty.
     */
    public boolean isApp() {
        return !TextUtils.isEmpty(packageName);
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * In milliseconds, 0 when unknown; for example, the 15000 stocked in the example is a 15 s
     * video.
     */
    public long getDuration() {
        return duration;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public String getDsp() {
        return dsp;
    }

    public void setDsp(String dsp) {
        this.dsp = dsp;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public void setAppInfo(String appInfo) {
        this.appInfo = appInfo;
    }

    public void setWebInfo(String webInfo) {
        this.webInfo = webInfo;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    public void setExpressViewWidth(float expressViewWidth) {
        this.expressViewWidth = expressViewWidth;
    }

    public void setExpressViewHeight(float expressViewHeight) {
        this.expressViewHeight = expressViewHeight;
    }

    public void setCpm(int cpm) {
        this.cpm = cpm;
    }

    public void setValid_time(long valid_time) {
        this.valid_time = valid_time;
    }

    public void setWf_switch(String wf_switch) {
        this.wf_switch = wf_switch;
    }

    public void setWf_sort(String wf_sort) {
        this.wf_sort = wf_sort;
    }

    public void setIs_fs(String is_fs) {
        this.is_fs = is_fs;
    }

    public void setCache_time(long cache_time) {
        this.cache_time = cache_time;
    }

    @Override
    public String toString() {
        // Prints every field, with unset strings shown as "null".
        return "slotId=" + slotId + " unitId=" + unitId + " appId=" + appId + " source=" + source
                + " origin=" + origin + " appInfo=" + appInfo + " webInfo=" + webInfo
                + " template=" + template + " expressViewWidth=" + expressViewWidth
                + " expressViewHeight=" + expressViewHeight + " cpm=" + cpm
                + " valid_time=" + valid_time + " wf_switch=" + wf_switch + " wf_sort=" + wf_sort
                + " is_fs=" + is_fs + " cache_time=" + cache_time + " dsp=" + dsp
                + " adType=" + adType + " packageName=" + packageName + " duration=" + duration;
    }
}
