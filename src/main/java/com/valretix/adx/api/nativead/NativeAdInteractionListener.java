package com.valretix.adx.api.nativead;

/**
 * Events of a bound exchange native ad.
 */
public interface NativeAdInteractionListener {

    void onAdShow();

    void onAdClick();

    void onAdError(int code, String msg);
}
