/*
 * Stand-in for the Toutiao (Pangle) SDK's TTAppDownloadListener: progress of an app-download ad. The
 * stand-in's ads open a landing page (interaction type 3), so it never downloads and never calls it.
 */
package com.bytedance.sdk.openadsdk;

public interface TTAppDownloadListener {

    void onIdle();

    void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName);

    void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName);

    void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName);

    void onDownloadFinished(long totalBytes, String fileName, String appName);

    void onInstalled(String fileName, String appName);
}
