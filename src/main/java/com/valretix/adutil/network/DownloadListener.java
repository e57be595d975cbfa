package com.valretix.adutil.network;

/**
 * Progress of a download of {@link HttpHelper}; called on the main thread.
 */
public interface DownloadListener {

    void onDownloadStarted();

    /**
     * @param percent        0 to 100
     * @param downloadLength the bytes of the file downloaded so far
     */
    void onDownloadProcess(double percent, long downloadLength);

    void onDownloadFailed(String reason);

    void onDownloadCompleted();
}
