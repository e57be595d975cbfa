/*
 * Stand-in for the Sigmob SDK's splash request (com.sigmob.windad.Splash.WindSplashAdRequest).
 * The user id and options change nothing in the stand-in.
 */
package com.sigmob.windad.Splash;

import java.util.Map;

public class WindSplashAdRequest {

    private final String placementId;
    private boolean disableAutoHideAd;

    public WindSplashAdRequest(String placementId, String userId, Map<String, Object> options) {
        this.placementId = placementId;
    }

    public String getPlacementId() {
        return placementId;
    }

    /** When false the SDK removes its splash view itself on close. */
    public void setDisableAutoHideAd(boolean disableAutoHideAd) {
        this.disableAutoHideAd = disableAutoHideAd;
    }

    public boolean isDisableAutoHideAd() {
        return disableAutoHideAd;
    }

    /** Seconds the SDK may spend fetching the ad; the stand-in answers on the next turn. */
    public void setFetchDelay(int fetchDelay) {
    }
}
