package com.valretix;

/**
 * Listener of a splash ad.
 */
public interface IValretixAdsListener {

    void onAdsReady(String blockId);

    void onAdsPresent(String blockId);

    void onAdsClick(String blockId);

    void onAdsDismissed(String blockId, ValreTixAdSDK.FinishState state);

    void onAdsFailure(String blockId, ValretixAdsError error, String message);
}
