/*
 * Stand-in for the Mintegral SDK's entry point (com.mintegral.msdk.MIntegralSDK): init for an app,
 * and preloading of native campaigns.
 */
package com.mintegral.msdk;

import android.content.Context;

import java.util.Map;

public interface MIntegralSDK {

    /** Starts the SDK for the app; ads load only after that. */
    void init(String appId, String appKey, Context context);

    /** Fetches ahead the campaigns of "unit_id" ("ad_num" of them) for that unit's next load. */
    void preload(Map<String, Object> properties);
}
