package com.fennerix.util.base;

import android.util.Log;

import com.fennerix.proxy.framework.ProxyConfig;

/**
 * SDK log: printed only while ProxyConfig's debug mode is on.
 */
public class WDLogUtil {
    private static final String TAG = "WDProxy";

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (ProxyConfig.isDebugMode()) {
            // A null message is printed as "null" rather than being handed to Log as null.
            Log.d(tag, String.valueOf(msg));
        }
    }
}
