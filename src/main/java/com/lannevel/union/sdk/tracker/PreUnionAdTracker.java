/*
 * Logs preload failures through UnionAdTracker.track under the event name preloadError, with the
 * same fields as UnionAdTracker.error, so they stay apart from ordinary error lines.
 */
package com.lannevel.union.sdk.tracker;

import com.lannevel.union.sdk.UnionAdSlot;

/**
 * 预加载（isBuff）请求的错误上报
 */
public class PreUnionAdTracker {

    public static void error(long slotId, String source, int code, String message) {
        UnionAdTracker.track("preloadError", "slotId=" + slotId, "source=" + source, "code=" + code, "message=" + message);
    }

    public static void error(UnionAdSlot slot, String source, int code, String message) {
        UnionAdTracker.track("preloadError", slot, "source=" + source, "code=" + code, "message=" + message);
    }
}
