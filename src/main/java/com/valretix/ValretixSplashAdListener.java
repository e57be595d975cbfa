package com.valretix;

/**
 * Splash listener that also receives the countdown of the skip button.
 */
public interface ValretixSplashAdListener extends IValretixAdsListener {

    void onTick(long millisUntilFinished);
}
