/*
 * Stand-in for the device-id SDK (MSA 1.0.13) that MiitHelper13 calls: loading the SDK.
 */
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {

    static volatile Context sContext;

    /** Loads the SDK; MdidSdkHelper.InitSdk answers only after it. */
    public static void InitEntry(Context context) {
        sContext = context.getApplicationContext();
    }
}
