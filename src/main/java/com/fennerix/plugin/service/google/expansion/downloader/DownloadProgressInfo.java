package com.fennerix.plugin.service.google.expansion.downloader;

/**
 * Progress of an expansion-file download: bytes in all and so far, time left and speed.
 */
public class DownloadProgressInfo {
    public long total;
    public long progress;
    public long timeRemaining;
    public float speed;

    /**
     * Values are stored as given; nothing checks that progress stays within total.
     */
    public DownloadProgressInfo(long total, long progress, long timeRemaining, float speed) {
        this.total = total;
        this.progress = progress;
        this.timeRemaining = timeRemaining;
        this.speed = speed;
    }
}
