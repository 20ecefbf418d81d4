/*
 * A host Activity that starts the SDK with a callback, which prints each result and appends it to
 * results. It then forwards each lifecycle event to the WDSdk singleton. On pause and destroy,
 * WDSdk is told before super, and on the other events after super, so the SDK sees the Activity
 * still whole on the way down and already set up on the way up.
 */
package com.fennerix.example;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.fennerix.proxy.framework.callback.WDResultCallback;
import com.fennerix.proxy.openapi.WDSdk;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The game's part: starts the SDK, prints every result and hands its lifecycle to WDSdk.
 */
public class GameActivity extends Activity {
    /** Each result as "code json", in the order they came. */
    public final List<String> results = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A new callback object is given on every onCreate, so results only holds what reaches
        // this Activity instance.
        WDSdk.getInstance().init(this, new WDResultCallback() {
            @Override
            public void onResult(int code, JSONObject data) {
                System.out.println("result " + code + " " + data);
                results.add(code + " " + data);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        WDSdk.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        WDSdk.getInstance().onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        WDSdk.getInstance().onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        WDSdk.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        WDSdk.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        // A true return means WDSdk consumed the press, and the default handler, which would
        // finish the Activity, is skipped.
        if (!WDSdk.getInstance().onBackPressed()) {
            super.onBackPressed();
        }
    }
}
