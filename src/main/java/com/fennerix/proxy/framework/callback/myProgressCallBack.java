package com.fennerix.proxy.framework.callback;

import com.fennerix.util.base.WDLogUtil;

/**
 * Progress and outcome of a download, called on the main thread.
 */
public class myProgressCallBack<T> {

    /**
     * Each default only logs, so a subclass overrides just the events it needs.
     */
    public void onSuccess(T result) {
        WDLogUtil.d("download success: " + result);
    }

    public void onError(Throwable ex, boolean isOnCallback) {
        WDLogUtil.d("download error: " + ex);
    }

    public void onLoading(long total, long current, boolean isDownloading) {
        WDLogUtil.d("download " + current + "/" + total);
    }
}
