package com.valretix.listener;

/**
 * Callbacks of a splash adapter to its driver (SplashPlatform).
 */
public interface SplashAdListener {

    void onAdsReady(String ourBlockId);

    void onAdsPresent(String ourBlockId);

    void onAdsClick(String ourBlockId);

    /**
     * @param finishState 0 completed, 1 skipped, other values error
     */
    void onAdsDismissed(String ourBlockId, int finishState);

    void onAdsFailure(String ourBlockId, int errorCode, String message);

    void onAdSkip(long userTimeMs);

    void onTick(long millisUntilFinished);
}
