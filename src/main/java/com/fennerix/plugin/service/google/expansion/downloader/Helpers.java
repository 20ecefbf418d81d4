package com.fennerix.plugin.service.google.expansion.downloader;

import android.content.Context;

public class Helpers {

    /**
     * The app's own obb folder.
     */
    public static String getSaveFilePath(Context c) {
        // Unlike EXP_PATH, this is the full folder as the platform gives it for this package.
        return c.getObbDir().getPath();
    }
}
