/*
 * Mutable configuration for one ad request. It names the app-side slot and the network placement
 * to load, how many ads to ask for, and the waterfall fields that AdInfo.from copies into the
 * report record once an ad loads. LiquidHelper and SigmobHelper overwrite adCount with 1 before
 * loading, so a slot passed through them always comes back with a count of 1.
 */
package com.lannevel.union.sdk;

/**
 * 广告请求配置：一次请求的广告位、平台代码位和瀑布流信息
 */
public class UnionAdSlot {
    /**
     * slotId is the app-side key used by AdManager and the adx waterfall; unitId is the network
     * placement the helpers pass to the network loader.
     */
    private long slotId;
    private String unitId;
    private String appId;
    /**
     * Defaults to 1; the video helpers also set it to 1 again, whatever the caller chose.
     */
    private int adCount = 1;
    /**
     * cpm, valid_time, wf_switch, wf_sort, appId, appInfo and webInfo are the fields AdInfo.from
     * copies into the report record.
     */
    private int cpm;
    private String wf_sort;
    private String wf_switch;
    private long valid_time;
    private String appInfo;
    private String webInfo;
    /**
     * template and the two express-view sizes are not copied by AdInfo.from, which leaves AdInfo's
     * own fields to be set by its setters.
     */
    private String template;
    private float expressViewWidth;
    private float expressViewHeight;
    private int slotType;       // 1 自渲染，其余为模板
    private int orientation;    // 0 竖屏，其余为横屏

    public long getSlotId() {
        return slotId;
    }

    public void setSlotId(long slotId) {
        this.slotId = slotId;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public int getAdCount() {
        return adCount;
    }

    public void setAdCount(int adCount) {
        this.adCount = adCount;
    }

    public int getCpm() {
        return cpm;
    }

    public void setCpm(int cpm) {
        this.cpm = cpm;
    }

    public String getWf_sort() {
        return wf_sort;
    }

    public void setWf_sort(String wf_sort) {
        this.wf_sort = wf_sort;
    }

    public String getWf_switch() {
        return wf_switch;
    }

    public void setWf_switch(String wf_switch) {
        this.wf_switch = wf_switch;
    }

    public long getValid_time() {
        return valid_time;
    }

    public void setValid_time(long valid_time) {
        this.valid_time = valid_time;
    }

    public String getAppInfo() {
        return appInfo;
    }

    public void setAppInfo(String appInfo) {
        this.appInfo = appInfo;
    }

    public String getWebInfo() {
        return webInfo;
    }

    public void setWebInfo(String webInfo) {
        this.webInfo = webInfo;
    }

    public String getTemplate() {
        return template;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    public float getExpressViewWidth() {
        return expressViewWidth;
    }

    public void setExpressViewWidth(float expressViewWidth) {
        this.expressViewWidth = expressViewWidth;
    }

    public float getExpressViewHeight() {
        return expressViewHeight;
    }

    public void setExpressViewHeight(float expressViewHeight) {
        this.expressViewHeight = expressViewHeight;
    }

    public int getSlotType() {
        return slotType;
    }

    public void setSlotType(int slotType) {
        this.slotType = slotType;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    @Override
    public String toString() {
        // Lists every field; unset strings print as "null" and unset numbers as 0.
        return "slotId=" + slotId + " unitId=" + unitId + " appId=" + appId + " adCount=" + adCount
                + " cpm=" + cpm + " wf_sort=" + wf_sort + " wf_switch=" + wf_switch
                + " valid_time=" + valid_time + " appInfo=" + appInfo + " webInfo=" + webInfo
                + " template=" + template + " expressViewWidth=" + expressViewWidth
                + " expressViewHeight=" + expressViewHeight + " slotType=" + slotType
                + " orientation=" + orientation;
    }
}
