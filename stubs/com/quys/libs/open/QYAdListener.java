/*
 * Stand-in for the QYS SDK (com.quys.libs.open): the stand-in's own type, not SDK API, holding the callbacks that
 * the interstitial and native listeners have: onAdSuccess when loaded, onAdReady when displayed.
 */
package com.quys.libs.open;

public interface QYAdListener {

    void onAdSuccess();

    void onAdError(int code, String message);

    void onAdReady();

    void onAdClick();

    void onAdClose();
}
