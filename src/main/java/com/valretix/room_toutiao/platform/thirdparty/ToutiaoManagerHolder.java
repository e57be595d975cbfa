package com.valretix.room_toutiao.platform.thirdparty;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.valretix.common.utils.LogUtil;
import com.valretix.common.utils.PackageUtil;
import com.valretix.core.helper.ReflectHelper;

/**
 * The holder of Toutiao's TTAdManager: initialises the SDK once and hands out its manager.
 */
public final class ToutiaoManagerHolder {

    private static final String TAG = "ValretixAds_ToutiaoManagerHolder";

    private static final String CLASS_NAME_SDK = "com.bytedance.sdk.openadsdk.TTAdSdk";
    private static final String CLASS_NAME_AD_NATIVE = "com.bytedance.sdk.openadsdk.TTAdNative";
    private static final String CLASS_NAME_VIDEO = "com.bytedance.sdk.openadsdk.TTRewardVideoAd";
    private static final String CLASS_NAME_SPLASH = "com.bytedance.sdk.openadsdk.TTSplashAd";

    private static volatile boolean sdkIncluded = false;
    private static volatile TTAdManager sTTAdManager;

    /**
     * Initialises the SDK with the app id on the first call and returns its manager.
     *
     * @return the manager, or null when the SDK is missing or can't be initialised
     */
    public static TTAdManager getInstance(String appKey, String appName, Context context) {
        if (sTTAdManager == null) {
            synchronized (ToutiaoManagerHolder.class) {
                if (sTTAdManager == null && isSDKIncluded()) {
                    try {
                        sTTAdManager = TTAdSdk.init(context.getApplicationContext(), appKey, appName);
                        LogUtil.i(TAG, "Toutiao SDK initialised: [appKey=" + appKey + ",appName=" + appName + "]");
                    } catch (Throwable throwable) {
                        LogUtil.e(TAG, "Failed to initialise the Toutiao SDK: " + throwable);
                    }
                }
            }
        }
        return sTTAdManager;
    }

    /**
     * Same as {@link #getInstance(String, String, Context)}, with the app's own name.
     */
    public static TTAdManager getInstance(String appKey, Context context) {
        return getInstance(appKey, PackageUtil.getAppName(context), context);
    }

    /**
     * 提供给外部判断是否引入了SDK
     */
    public static boolean isSDKIncluded() {
        if (!sdkIncluded) {
            synchronized (ToutiaoManagerHolder.class) {
                if (!sdkIncluded) {
                    sdkIncluded = ReflectHelper.classExists(CLASS_NAME_SDK)
                            && ReflectHelper.classExists(CLASS_NAME_AD_NATIVE)
                            && ReflectHelper.classExists(CLASS_NAME_VIDEO)
                            && ReflectHelper.classExists(CLASS_NAME_SPLASH);
                }
            }
        }
        return sdkIncluded;
    }
}
