package com.valretix.room_gdt.platform.thirdparty;

import android.content.Context;

import com.valretix.core.helper.ReflectHelper;

/**
 * The holder class of GDT: tells whether the GDT SDK is in the app.
 */
public class GDTAdHolder {

    private static volatile boolean sdkIncluded = false;
    private static final String CLASS_NAME_SPLASH = "com.qq.e.ads.splash.SplashAD";
    private static final String CLASS_NAME_INTERSTITIAL = "com.qq.e.ads.interstitial2.UnifiedInterstitialAD";
    private static final String CLASS_NAME_NATIVE = "com.qq.e.ads.nativ.NativeAD";
    private static final String CLASS_NAME_NATIVE_EXPRESS = "com.qq.e.ads.nativ.NativeExpressAD";
    private static final String CLASS_NAME_NATIVE_UNIFIED = "com.qq.e.ads.nativ.NativeUnifiedAD";

    /**
     * 检测SDK集成完整性（GDT的SDK不需要assets文件，context仅保持与其他平台一致）
     */
    public static boolean isSDKIncluded(Context context) {
        if (!sdkIncluded) {
            synchronized (GDTAdHolder.class) {
                if (!sdkIncluded) {
                    sdkIncluded = ReflectHelper.classExists(CLASS_NAME_SPLASH)
                            && ReflectHelper.classExists(CLASS_NAME_INTERSTITIAL)
                            && ReflectHelper.classExists(CLASS_NAME_NATIVE)
                            && ReflectHelper.classExists(CLASS_NAME_NATIVE_EXPRESS)
                            && ReflectHelper.classExists(CLASS_NAME_NATIVE_UNIFIED);
                }
            }
        }
        return sdkIncluded;
    }
}
