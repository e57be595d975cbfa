package com.valretix.listener;

import com.valretix.ValretixAdsError;

/**
 * Callbacks of an interstitial (and legacy native) adapter.
 */
public interface InterstitialAdEventListener {

    void onCacheReady(String ourBlockId);

    void onAdShow(String ourBlockId, String platformName);

    void onAdClick(String ourBlockId);

    void onAdClose(String ourBlockId);

    void onAdFailed(String ourBlockId, ValretixAdsError error, String message);
}
