/*
 * Stand-in for the Kuaishou SDK's entry point (com.kwad.sdk.KsAdSDK): init for an app id,
 * then the ad manager that loads the ads.
 */
package com.kwad.sdk;

import android.content.Context;

import com.kwad.sdk.export.i.IAdRequestManager;

public final class KsAdSDK {

    private static volatile IAdRequestManager sAdManager;

    private KsAdSDK() {
    }

    /** Starts the SDK for the app; the ad manager exists from then on. */
    public static synchronized void init(Context context, String appId) {
        if (sAdManager == null) {
            sAdManager = new KsAdManager(appId);
        }
    }

    /** The ad manager, or null before init. */
    public static IAdRequestManager getAdManager() {
        return sAdManager;
    }
}
