/*
 * Stand-in for the QYS SDK's native listener (com.quys.libs.open.QYNativeListener):
 * onAdSuccess when loaded, onAdReady when displayed.
 */
package com.quys.libs.open;

public interface QYNativeListener {

    void onAdSuccess();

    void onAdError(int code, String message);

    void onAdReady();

    void onAdClick();

    void onAdClose();
}
