/*
 * Stand-in for the Toutiao (Pangle) SDK's TTAdSdk: initialises the SDK once for an app id and hands out
 * its TTAdManager.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.text.TextUtils;

public final class TTAdSdk {

    private static TTAdManager sAdManager;

    private TTAdSdk() {
    }

    /** Initialises the SDK (the first app id wins, as for the real one) and returns its manager. */
    public static synchronized TTAdManager init(Context context, String appId, String appName) {
        if (TextUtils.isEmpty(appId)) {
            throw new IllegalArgumentException("Toutiao app id is empty");
        }
        if (sAdManager == null) {
            sAdManager = new TTAdManager() {
                @Override
                public TTAdNative createAdNative(Context adContext) {
                    return new AdNativeImpl(adContext);
                }
            };
        }
        return sAdManager;
    }
}
