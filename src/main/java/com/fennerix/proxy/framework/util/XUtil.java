/*
 * Downloads a URL to a file on a new thread with HttpURLConnection and sends every callback
 * through a Handler on the main looper. The caller gets onLoading after each chunk is written,
 * then either onSuccess with the file or onError once any IOException is thrown. Posts run in the
 * order they were made.
 */
package com.fennerix.proxy.framework.util;

import android.os.Handler;
import android.os.Looper;

import com.fennerix.proxy.framework.callback.myProgressCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class XUtil {

    /**
     * Downloads url into path on a worker thread; progress and outcome reach the callback on the
     * main thread.
     */
    public static void DownLoadFile(final String url, final String path, final myProgressCallBack<File> callback) {
        // Bound to the main looper rather than the caller's, so callbacks land on the UI thread
        // whichever thread calls DownLoadFile.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File file = new File(path);
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    // Any status other than 200 becomes an IOException, so it ends in onError
                    // before any file is opened.
                    if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        throw new IOException("HTTP " + conn.getResponseCode() + " for " + url);
                    }
                    // This is -1 when the server sends no length, and onLoading then reports that
                    // -1 as the total.
                    final long total = conn.getContentLengthLong();
                    file.getParentFile().mkdirs();
                    try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        long current = 0;
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                            current += n;
                            // Each post carries its own running total: three full reads post 8192,
                            // 16384 and 24576.
                            final long done = current;
                            main.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onLoading(total, done, true);
                                }
                            });
                        }
                    }
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(file);
                        }
                    });
                } catch (final IOException e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            // A malformed URL also lands here, because MalformedURLException is an
                            // IOException.
                            callback.onError(e, false);
                        }
                    });
                }
            }
        }).start();
    }
}
