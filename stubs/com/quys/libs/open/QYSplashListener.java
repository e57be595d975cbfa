/*
 * Stand-in for the QYS SDK's splash listener (com.quys.libs.open.QYSplashListener): onAdReady when displayed.
 */
package com.quys.libs.open;

public interface QYSplashListener {

    void onAdReady();

    void onAdError(int code, String message);

    void onAdDismissed();

    void onAdClick();
}
