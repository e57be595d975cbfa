package com.valretix.listener;

import com.valretix.ValretixAdsError;

/**
 * Callbacks of a rewarded video adapter.
 */
public interface VideoEventListener {

    void onAdLoaded(String ourBlockId);

    void onAdLoadFailed(String ourBlockId, ValretixAdsError error, String message);

    void onVideoStarted(String ourBlockId, String platformName);

    void onVideoClicked(String ourBlockId);

    void onVideoFinished(String ourBlockId, boolean rewarded);

    void onPlayFailed(String ourBlockId);

    /**
     * @param result 1 after a successful show, 2 after a play failure
     */
    void onUnlockPlatform(int result);
}
