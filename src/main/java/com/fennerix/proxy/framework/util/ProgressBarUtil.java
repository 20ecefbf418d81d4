package com.fennerix.proxy.framework.util;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * The one "please wait" dialog shown while a server request runs.
 */
public class ProgressBarUtil {
    private static ProgressDialog sDialog;

    public static void showProgressBar(Activity activity) {
        // Only one dialog at a time: showing again closes the earlier one first.
        hideProgressBar(activity);
        // Indeterminate and not cancelable, so it stays until hideProgressBar.
        sDialog = ProgressDialog.show(activity, null, "请稍候…", true, false);
    }

    public static void hideProgressBar(Activity activity) {
        if (sDialog != null) {
            sDialog.dismiss();
            sDialog = null;
        }
    }
}
