/*
 * Stand-in for the QYS SDK's interstitial listener (com.quys.libs.open.QYInterstitialListener):
 * onAdSuccess when loaded, onAdReady when displayed.
 */
package com.quys.libs.open;

public interface QYInterstitialListener {

    void onAdSuccess();

    void onAdError(int code, String message);

    void onAdReady();

    void onAdClick();

    void onAdClose();
}
