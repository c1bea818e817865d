/*
 * Turns each ad event into one debug log line: the public methods name the event and pass its
 * fields, and track joins them. AdInfo and UnionAdSlot values appear through their toString, so
 * the log lines carry whatever those print.
 */
package com.lannevel.union.sdk.tracker;

import android.util.Log;

import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.model.AdInfo;

/**
 * 广告事件上报：每个事件写一行 UAD_LOG 日志，带事件名和它的全部字段
 */
public class UnionAdTracker {

    /**
     * Package-private so the preload tracker in the same package can reuse this line format.
     */
    static void track(String event, Object... fields) {
        StringBuilder sb = new StringBuilder(event);
        for (Object field : fields) {
            // Each field goes through StringBuilder.append(Object), so a null field prints as
            // null. For example, an error for slot 7 from tt with code 60006 and an empty message
            // logs: error | slotId=7 | source=tt | code=60006 | message=
            sb.append(" | ").append(field);
        }
        Log.d("UAD_LOG", sb.toString());
    }

    public static void init(String source, int status, String message) {
        track("init", "source=" + source, "status=" + status, "message=" + message);
    }

    public static void error(long slotId, String source, int code, String message) {
        track("error", "slotId=" + slotId, "source=" + source, "code=" + code, "message=" + message);
    }

    public static void error(UnionAdSlot slot, String source, int code, String message) {
        // The slot object itself is appended, so this line carries the slot's toString instead of
        // a slotId= field.
        track("error", slot, "source=" + source, "code=" + code, "message=" + message);
    }

    public static void realSlot(UnionAdSlot slot, String source) {
        track("realSlot", slot, "source=" + source);
    }

    public static void backupCount(UnionAdSlot slot, String source, int count) {
        track("backupCount", slot, "source=" + source, "count=" + count);
    }

    public static void fill(AdInfo adInfo) {
        track("fill", adInfo);
    }

    public static void show(AdInfo adInfo) {
        track("show", adInfo);
    }

    public static void impress(AdInfo adInfo) {
        track("impress", adInfo);
    }

    public static void click(AdInfo adInfo) {
        track("click", adInfo);
    }

    public static void close(AdInfo adInfo) {
        track("close", adInfo);
    }

    public static void complete(AdInfo adInfo) {
        track("complete", adInfo);
    }

    public static void reward(AdInfo adInfo) {
        track("reward", adInfo);
    }

    public static void skip(AdInfo adInfo) {
        track("skip", adInfo);
    }

    public static void drop(AdInfo adInfo) {
        track("drop", adInfo);
    }

    public static void downloadStart(AdInfo adInfo) {
        track("downloadStart", adInfo);
    }

    public static void installed(AdInfo adInfo) {
        track("installed", adInfo);
    }

    public static void exposure(AdInfo adInfo, long exposureTime) {
        track("exposure", adInfo, "exposureTime=" + exposureTime);
    }

    public static void splashTime(long start) {
        // Logs the millis elapsed since start; for example, start 1000 with the clock at 1750
        // gives time=750.
        track("splashTime", "start=" + start, "time=" + (System.currentTimeMillis() - start));
    }

    public static void noShowRewardVideoAd(AdInfo adInfo, String source) {
        track("noShowRewardVideoAd", adInfo, "source=" + source);
    }
}
