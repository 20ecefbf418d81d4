package com.fennerix.proxy.framework.global;

import com.fennerix.plugin.service.google.expansion.downloader.DownloadProgressInfo;

/**
 * What the game hears of the expansion files: 10015 when they are ready, the download state
 * (4 downloading, 5 completed, 15 unlicensed) and the download progress.
 */
public class GooglePlayDownloadListener {

    public interface onCheckDownloadRequired {
        /**
         * All three are named onFinish; they differ only in what they pass.
         */
        void onFinish(int code);
    }

    public interface onDownloadStateChanged {
        void onFinish(int state);
    }

    public interface onDownloadProgress {
        void onFinish(DownloadProgressInfo info);
    }
}
