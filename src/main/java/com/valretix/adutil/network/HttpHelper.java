package com.valretix.adutil.network;

import com.valretix.common.utils.LogUtil;
import com.valretix.core.helper.MainThreadScheduler;
import com.valretix.core.tasks.AsyncTaskExecutor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HTTP requests of the SDK.
 */
public class HttpHelper {

    private static final String TAG = "ValretixAds_HttpHelper";
    private static final int TIMEOUT = 10000;
    private static final String PART_SUFFIX = ".part";

    private static final HttpHelper INSTANCE = new HttpHelper();

    private HttpHelper() {
    }

    public static HttpHelper getInstance() {
        return INSTANCE;
    }

    /**
     * GETs the URL on the calling thread.
     *
     * @return the body of the answer
     * @throws IOException when the request fails or the answer is not 2xx
     */
    public String get(String url) throws IOException {
        HttpURLConnection connection = open(url);
        try {
            int code = connection.getResponseCode();
            if (code / 100 != 2) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out, -1, 0, null);
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Downloads the URL to the file in the background. The bytes go first to "file.part", and a later download
     * of the same file asks only for the rest of it (HTTP Range); the file gets its name when it is complete.
     * The listener is called on the main thread.
     */
    public void rangeDownload(final String url, final String destFilePath, final DownloadListener listener) {
        AsyncTaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    download(url, destFilePath, listener);
                    MainThreadScheduler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDownloadCompleted();
                        }
                    });
                } catch (final IOException e) {
                    LogUtil.w(TAG, "download " + url + " failed: " + e);
                    MainThreadScheduler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDownloadFailed(String.valueOf(e.getMessage()));
                        }
                    });
                }
            }
        });
    }

    private void download(String url, String destFilePath, DownloadListener listener) throws IOException {
        File dest = new File(destFilePath);
        File part = new File(destFilePath + PART_SUFFIX);
        File dir = dest.getParentFile();
        if (dir != null && !dir.mkdirs() && !dir.isDirectory()) {
            throw new IOException("can't create " + dir);
        }
        long from = part.length();
        HttpURLConnection connection = open(url);
        try {
            if (from > 0) {
                connection.setRequestProperty("Range", "bytes=" + from + "-");
            }
            int code = connection.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                from = 0;
            } else if (code != HttpURLConnection.HTTP_PARTIAL) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            long length = connection.getContentLength();
            final long total = length < 0 ? -1 : from + length;
            MainThreadScheduler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onDownloadStarted();
                }
            });
            OutputStream out = new FileOutputStream(part, from > 0);
            try {
                copy(connection.getInputStream(), out, total, from, listener);
            } finally {
                out.close();
            }
        } finally {
            connection.disconnect();
        }
        if (dest.exists() && !dest.delete() || !part.renameTo(dest)) {
            throw new IOException("can't move " + part + " to " + dest);
        }
    }

    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT);
        connection.setReadTimeout(TIMEOUT);
        return connection;
    }

    /** Copies the stream, telling the listener (when there is one) each new whole percent. */
    private static void copy(InputStream in, OutputStream out, long total, long done,
                             final DownloadListener listener) throws IOException {
        byte[] buffer = new byte[8192];
        int lastPercent = -1;
        int n;
        try {
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                done += n;
                if (listener != null && total > 0 && (int) (done * 100 / total) > lastPercent) {
                    lastPercent = (int) (done * 100 / total);
                    final double percent = done * 100.0 / total;
                    final long length = done;
                    MainThreadScheduler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDownloadProcess(percent, length);
                        }
                    });
                }
            }
        } finally {
            in.close();
        }
    }
}
