/*
 * Stand-in for the Uniplay SDK's native listener (com.uniplay.adsdk.AdNativeListener).
 */
package com.uniplay.adsdk;

public interface AdNativeListener {

    void onAdReceived(AdNative ad);

    void onAdFailed(String message);
}
