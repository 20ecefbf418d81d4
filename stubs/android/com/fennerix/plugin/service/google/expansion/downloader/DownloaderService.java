/*
 * STAND-IN, not the real thing: Google Play's expansion-file download, which checks the app's
 * licence with Google Play before it fetches anything. Google Play is not here, so the licence
 * check always fails: every request ends in state 15 (unlicensed) and nothing is downloaded.
 */
package com.fennerix.plugin.service.google.expansion.downloader;

import android.content.Context;

public class DownloaderService {
    public static final int STATE_FAILED_UNLICENSED = 15;

    public interface StateListener {
        void onDownloadStateChanged(int state);
    }

    /** Asks Google Play for the named expansion file; the licence is refused. */
    public static void requestDownload(Context context, String fileName, StateListener listener) {
        listener.onDownloadStateChanged(STATE_FAILED_UNLICENSED);
    }
}
