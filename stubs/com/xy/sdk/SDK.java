/*
 * Stand-in for the XinYi SDK's entry point (com.xy.sdk.SDK): initialised once with the app's context;
 * the ad requests carry the app's package name.
 */
package com.xy.sdk;

import android.content.Context;

public final class SDK {

    private static volatile Context sContext;

    private SDK() {
    }

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    static Context getContext() {
        return sContext;
    }
}
