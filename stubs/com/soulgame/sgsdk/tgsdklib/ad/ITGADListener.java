/*
 * Stand-in (not the real thing) for the Yomob TGSDK's ad show listener.
 */
package com.soulgame.sgsdk.tgsdklib.ad;

public interface ITGADListener {
    void onADClick(String scene, String platform);

    void onShowSuccess(String scene, String platform);

    void onShowFailed(String scene, String platform, String error);

    void onADClose(String scene, String platform, boolean couldReward);
}
