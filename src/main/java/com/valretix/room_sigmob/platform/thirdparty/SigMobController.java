package com.valretix.room_sigmob.platform.thirdparty;

import android.app.Application;

import com.sigmob.windad.WindAds;
import com.valretix.common.utils.LogUtil;
import com.valretix.core.helper.ReflectHelper;

/**
 * 描述:Sigmob第三方sdk控制类
 */
public class SigMobController {

    private static final String TAG = "ValretixAds_SigMobController";

    public static final String CLASS_NAME_SDK = "com.sigmob.windad.WindAds";
    public static final String CLASS_NAME_SPLASH = "com.sigmob.windad.Splash.WindSplashAD";
    public static final String CLASS_NAME_VIDEO = "com.sigmob.windad.rewardedVideo.WindRewardedVideoAd";
    public static final String CLASS_NAME_FULL_SCREEN_VIDEO = "com.sigmob.windad.fullscreenvideo.WindFullScreenVideoAd";

    private static volatile SigMobController controller;
    private static volatile boolean sdkIncluded = false;
    private volatile boolean initialized;

    private SigMobController() {
    }

    public static SigMobController getInstance() {
        if (null == controller) {
            synchronized (SigMobController.class) {
                if (null == controller) {
                    controller = new SigMobController();
                }
            }
        }
        return controller;
    }

    /**
     * Sigmob SDK初始化，只初始化一次
     *
     * @param application 当前应用
     * @param appSecret   配置里的AppSecret，即Sigmob的AppId
     * @param appKey      配置里的AppKey，即Sigmob的AppKey
     */
    public synchronized void init(Application application, String appSecret, String appKey) {
        if (!initialized) {
            LogUtil.i(TAG, "start Sigmob SDK: appId=" + appSecret);
            WindAds.sharedAds().start(application, appSecret, appKey);
            initialized = true;
        }
    }

    /**
     * 检测SDK集成完整性
     */
    public static boolean isSDKIncluded() {
        if (!sdkIncluded) {
            synchronized (SigMobController.class) {
                if (!sdkIncluded) {
                    sdkIncluded = ReflectHelper.classExists(CLASS_NAME_SDK)
                            && ReflectHelper.classExists(CLASS_NAME_SPLASH)
                            && ReflectHelper.classExists(CLASS_NAME_VIDEO)
                            && ReflectHelper.classExists(CLASS_NAME_FULL_SCREEN_VIDEO);
                }
            }
        }
        return sdkIncluded;
    }
}
