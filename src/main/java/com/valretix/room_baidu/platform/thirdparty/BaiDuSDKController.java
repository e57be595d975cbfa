/*
 * Process-wide holder for Baidu SDK setup. A lazily created singleton performs one-time
 * initialisation with the app id, and a static check confirms through reflection and assets that
 * the SDK is packaged. The splash and video adapters both use it.
 */
package com.valretix.room_baidu.platform.thirdparty;

import android.content.Context;

import com.baidu.mobads.AdSettings;
import com.baidu.mobads.AdView;
import com.valretix.common.utils.Utils;
import com.valretix.core.helper.ReflectHelper;

/**
 * 描述:百度第三方sdk控制类
 */
public class BaiDuSDKController {

    /**
     * Class names probed by isSDKIncluded; all five must resolve.
     */
    public static final String CLASS_NAME_VIDEO = "com.baidu.mobads.rewardvideo.RewardVideoAd";
    public static final String CLASS_NAME_BANNER = "com.baidu.mobads.AdView";
    public static final String CLASS_NAME_NATIVE = "com.baidu.mobad.feeds.BaiduNative";
    public static final String CLASS_NAME_INTERSTITIAL = "com.baidu.mobads.InterstitialAd";
    public static final String CLASS_NAME_SPLASH = "com.baidu.mobads.SplashAd";

    private static BaiDuSDKController controller;
    /**
     * Set after the first init, so later calls, even with another app id, are ignored.
     */
    private volatile boolean initialized;
    private static volatile boolean sdkIncluded = false;

    private BaiDuSDKController() {
    }

    /**
     * Lazy creation, double-checked under the class lock.
     */
    public static BaiDuSDKController getInstance() {
        if (null == controller) {
            synchronized (BaiDuSDKController.class) {
                if (null == controller) {
                    controller = new BaiDuSDKController();
                }
            }
        }
        return controller;
    }

    /**
     * 百度SDK初始化
     */
    public void init(Context at, String appId) {
        if (!initialized) {
            // HTTPS support is enabled before the app id is registered.
            AdSettings.setSupportHttps(true);
            AdView.setAppSid(at, appId);
            initialized = true;
        }
    }

    /**
     * 检测SDK集成完整性
     */
    public static boolean isSDKIncluded(Context context) {
        // Only a true result is cached; a false result is recomputed on every call.
        if (!sdkIncluded) {
            synchronized (BaiDuSDKController.class) {
                if (!sdkIncluded) {
                    // Short-circuits on the first class that cannot be found.
                    sdkIncluded = ReflectHelper.classExists(CLASS_NAME_VIDEO) && ReflectHelper.classExists(CLASS_NAME_BANNER)
                            && ReflectHelper.classExists(CLASS_NAME_NATIVE) && ReflectHelper.classExists(CLASS_NAME_INTERSTITIAL) &&
                            ReflectHelper.classExists(CLASS_NAME_SPLASH);
                    // With a null context only the class checks count; otherwise the asset
                    // bdxadsdk.jar must also exist.
                    if (context != null)
                        sdkIncluded = sdkIncluded && Utils.existsAssets(context,"bdxadsdk.jar");
                }
            }
        }
        return sdkIncluded;
    }

}
