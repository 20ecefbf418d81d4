/*
 * A process-wide holder for the three expansion-file listeners the game registers: the
 * download-required check, state changes and progress. Each setter replaces any earlier listener.
 * Each getter returns null until its listener is set, so a caller has to check for null before
 * invoking it.
 */
package com.fennerix.proxy.framework.global;

/**
 * Holds the expansion-file listeners that the game sets.
 */
public class GooglePlayExpansionDownload {
    /**
     * Created eagerly, so getInstance always returns the same object.
     */
    private static final GooglePlayExpansionDownload instance = new GooglePlayExpansionDownload();

    private GooglePlayDownloadListener.onCheckDownloadRequired mCheckDownloadRequired;
    private GooglePlayDownloadListener.onDownloadStateChanged mDownloadStateChanged;
    private GooglePlayDownloadListener.onDownloadProgress mDownloadProgress;

    public static GooglePlayExpansionDownload getInstance() {
        return instance;
    }

    public GooglePlayDownloadListener.onCheckDownloadRequired getCheckDownloadRequired() {
        return mCheckDownloadRequired;
    }

    public void setCheckDownloadRequired(GooglePlayDownloadListener.onCheckDownloadRequired listener) {
        mCheckDownloadRequired = listener;
    }

    public GooglePlayDownloadListener.onDownloadStateChanged getDownloadStateChangedListener() {
        return mDownloadStateChanged;
    }

    public void setDownloadStateChangedListener(GooglePlayDownloadListener.onDownloadStateChanged listener) {
        mDownloadStateChanged = listener;
    }

    public GooglePlayDownloadListener.onDownloadProgress getDownloadProgressListener() {
        return mDownloadProgress;
    }

    public void setDownloadProgressListener(GooglePlayDownloadListener.onDownloadProgress listener) {
        mDownloadProgress = listener;
    }
}
