/* Stand-in (not the real thing) for the GDT ad SDK's load error. */
package com.qq.e.comm.util;

public class AdError {
    // The stand-in's own code for a load that the ad server has no ad for.
    public static final int NO_FILL = 404;

    private final int errorCode;
    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public static AdError noFill() {
        return new AdError(NO_FILL, "no ad to serve");
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
