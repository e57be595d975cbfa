package com.valretix.room_baidu.platform.thirdparty;

import com.valretix.core.check.BaseChecker;

/**
 * What the Baidu channel needs in the app.
 */
public class BaiduChecker extends BaseChecker {

    public BaiduChecker() {
        super("Baidu", new String[]{BaiDuSDKController.CLASS_NAME_SPLASH, BaiDuSDKController.CLASS_NAME_BANNER,
                BaiDuSDKController.CLASS_NAME_INTERSTITIAL, BaiDuSDKController.CLASS_NAME_VIDEO,
                BaiDuSDKController.CLASS_NAME_NATIVE, "com.baidu.mobad.feeds.BaiduNativeManager"}, "bdxadsdk.jar");
    }
}
