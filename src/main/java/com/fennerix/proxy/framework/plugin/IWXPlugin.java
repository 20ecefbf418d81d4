package com.fennerix.proxy.framework.plugin;

import android.app.Activity;

/**
 * A channel's WeChat entry.
 */
public interface IWXPlugin {
    /**
     * Takes the Activity to act on.
     */
    void entry(Activity activity);
}
