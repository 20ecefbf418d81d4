/*
 * Implements the WX plugin interface with a constructor and entry method that do nothing.
 */
package com.fennerix.proxy.simpleAct.plugin;

import android.app.Activity;

import com.fennerix.proxy.framework.plugin.IWXPlugin;

public class simpleWxPlugin implements IWXPlugin {
    public simpleWxPlugin(Activity activity) {
    }


    @Override
    public void entry(Activity activity) {

    }
}
