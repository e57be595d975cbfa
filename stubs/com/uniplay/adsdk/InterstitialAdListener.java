/*
 * Stand-in for the Uniplay SDK's interstitial listener (com.uniplay.adsdk.InterstitialAdListener).
 */
package com.uniplay.adsdk;

public interface InterstitialAdListener {

    void onInterstitialAdReady();

    void onInterstitialAdShow();

    void onInterstitialAdClick();

    void onInterstitialAdFailed(String message);

    void onInterstitialAdClose();
}
