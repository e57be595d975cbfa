package com.valretix.adx.download;

import android.content.Context;
import android.text.TextUtils;

import com.valretix.adutil.network.DownloadListener;
import com.valretix.adutil.network.HttpHelper;
import com.valretix.adutil.parser.NativeAdBean;
import com.valretix.common.utils.IdsUtil;
import com.valretix.common.utils.LogUtil;
import com.valretix.core.helper.MainThreadScheduler;
import com.valretix.listener.NativeDownloadListener;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Downloads the icon and the image of a native bean into local files. The bean handed to
 * onDownloadSucceeded is a copy whose iconUrl/imageUrl are the local file paths.
 * Results are delivered on the main thread.
 */
public class NativeDownloadManager {

    private static final String TAG = "ValretixAds_NativeDownloadManager";
    private static final String DIR_NAME = "valretix_native";

    private static volatile NativeDownloadManager sInstance;

    private NativeDownloadManager() {
    }

    public static NativeDownloadManager getInstance() {
        if (sInstance == null) {
            synchronized (NativeDownloadManager.class) {
                if (sInstance == null) {
                    sInstance = new NativeDownloadManager();
                }
            }
        }
        return sInstance;
    }

    public void download(Context context, String blockId, final NativeAdBean bean,
                         final NativeDownloadListener listener) {
        LogUtil.d(TAG, "download: blockId=" + blockId);
        final NativeAdBean result = new NativeAdBean(bean);
        File dir = new File(context.getCacheDir(), DIR_NAME);
        final String iconPath = TextUtils.isEmpty(bean.iconUrl) ? null : localPath(dir, bean.iconUrl);
        final String imagePath = TextUtils.isEmpty(bean.imageUrl) ? null : localPath(dir, bean.imageUrl);
        // the same file is fetched once
        final boolean fetchImage = imagePath != null && !imagePath.equals(iconPath);
        final AtomicInteger remaining = new AtomicInteger((iconPath == null ? 0 : 1) + (fetchImage ? 1 : 0));
        final AtomicBoolean failed = new AtomicBoolean(false);
        if (remaining.get() == 0) {
            deliver(listener, result, true);
            return;
        }
        Runnable onFileReady = new Runnable() {
            @Override
            public void run() {
                if (remaining.decrementAndGet() == 0 && !failed.get()) {
                    if (iconPath != null) {
                        result.iconUrl = iconPath;
                    }
                    if (imagePath != null) {
                        result.imageUrl = imagePath;
                    }
                    deliver(listener, result, true);
                }
            }
        };
        Runnable onFileFailed = new Runnable() {
            @Override
            public void run() {
                if (failed.compareAndSet(false, true)) {
                    deliver(listener, bean, false);
                }
            }
        };
        if (iconPath != null) {
            fetch(bean.iconUrl, iconPath, onFileReady, onFileFailed);
        }
        if (fetchImage) {
            fetch(bean.imageUrl, imagePath, onFileReady, onFileFailed);
        }
    }

    /**
     * Downloads url into path, unless the file is already there (HttpHelper names it only when complete).
     */
    private void fetch(final String url, final String path, final Runnable onReady, final Runnable onFailed) {
        if (new File(path).isFile()) {
            onReady.run();
            return;
        }
        HttpHelper.getInstance().rangeDownload(url, path, new DownloadListener() {
            @Override
            public void onDownloadStarted() {
                LogUtil.v(TAG, "onDownloadStarted: " + url);
            }

            @Override
            public void onDownloadProcess(double percent, long downloadLength) {
            }

            @Override
            public void onDownloadFailed(String reason) {
                LogUtil.w(TAG, "Download failed: " + url + ", " + reason);
                onFailed.run();
            }

            @Override
            public void onDownloadCompleted() {
                onReady.run();
            }
        });
    }

    private static void deliver(final NativeDownloadListener listener, final NativeAdBean bean, final boolean ok) {
        if (listener == null) {
            return;
        }
        MainThreadScheduler.post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    listener.onDownloadSucceeded(bean);
                } else {
                    listener.onDownloadFailed(bean);
                }
            }
        });
    }

    private static String localPath(File dir, String url) {
        return new File(dir, IdsUtil.getFileNameByUrl(url)).getAbsolutePath();
    }
}
