/*
 * STAND-IN, not the real thing: the Google sign-in and billing adapter that a Google channel
 * plugs in. This channel has none, so the calls are accepted and logged, nothing more.
 */
package com.fennerix.proxy.framework.global;

import android.content.Intent;

import com.fennerix.util.base.WDLogUtil;

public class GoogleOpenApi {
    private static final GoogleOpenApi instance = new GoogleOpenApi();

    public static GoogleOpenApi getInstance() {
        return instance;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        WDLogUtil.d("GoogleOpenApi", "onActivityResult " + requestCode + " " + resultCode);
    }

    public void onDestroy() {
        WDLogUtil.d("GoogleOpenApi", "onDestroy");
    }
}
