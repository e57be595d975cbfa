/*
 * Stand-in for the Toutiao (Pangle) SDK's TTAdManager: makes the ad loaders.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public interface TTAdManager {

    TTAdNative createAdNative(Context context);
}
