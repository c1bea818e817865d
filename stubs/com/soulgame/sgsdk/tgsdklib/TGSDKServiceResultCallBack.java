/*
 * Stand-in (not the real thing) for the Yomob TGSDK's init callback.
 */
package com.soulgame.sgsdk.tgsdklib;

import java.util.Map;

public interface TGSDKServiceResultCallBack {
    void onSuccess(Object object, Map<String, String> map);

    void onFailure(Object object, String msg);
}
