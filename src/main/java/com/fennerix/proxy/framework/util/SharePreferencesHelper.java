/*
 * A single shared helper that reads and writes string values in named SharedPreferences files.
 */
package com.fennerix.proxy.framework.util;

import android.content.Context;

public class SharePreferencesHelper {
    private static final SharePreferencesHelper instance = new SharePreferencesHelper();

    public static SharePreferencesHelper getInstance() {
        return instance;
    }

    public String getCommonPreferences(Context context, int mode, String file, String key, String defValue) {
        return context.getSharedPreferences(file, mode).getString(key, defValue);
    }

    public void setCommonPreferences(Context context, int mode, String file, String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // already sees the new value.
        context.getSharedPreferences(file, mode).edit().putString(key, value).apply();
    }
}
