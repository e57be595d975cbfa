/*
 * Stand-in for the QYS SDK's entry point (com.quys.libs.open.QYSdk): initialised once with the app key;
 * ads load only after that.
 */
package com.quys.libs.open;

import android.content.Context;

public final class QYSdk {

    private static volatile String sAppKey;

    private QYSdk() {
    }

    public static void init(Context context, String appKey) {
        sAppKey = appKey;
    }

    static String getAppKey() {
        return sAppKey;
    }
}
