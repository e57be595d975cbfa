package com.valretix.ads.api;

import android.view.View;

import com.valretix.openapi.MGExpressAd;

/**
 * One loaded express (template) ad.
 */
public interface ExpressNativeAdData {

    View getExpressNativeAdView();

    /**
     * @return the platform's own pattern value, 0 by default, -1 unknown
     */
    int getAdPatternType();

    void setNativeAdInteractionListener(MGExpressAd.ExpressAdInteractCallback callback);

    /**
     * Must be called before the view is shown.
     */
    void render();

    void destroy();
}
