/*
 * Stand-in for the Uniplay SDK's banner listener (com.uniplay.adsdk.AdBannerListener).
 */
package com.uniplay.adsdk;

public interface AdBannerListener {

    void onAdError(String message);

    void onAdClick();

    /** Fired each time a banner ad is displayed; info is the ad's title. */
    void onAdShow(Object info);
}
