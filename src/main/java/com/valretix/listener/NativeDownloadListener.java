package com.valretix.listener;

import com.valretix.adutil.parser.NativeAdBean;

/**
 * Result of NativeDownloadManager: on success the bean's iconUrl/imageUrl hold local file paths.
 */
public interface NativeDownloadListener {

    void onDownloadSucceeded(NativeAdBean bean);

    void onDownloadFailed(NativeAdBean bean);
}
