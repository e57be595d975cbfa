package com.valretix.room_toutiao.platform.thirdparty;

import com.valretix.core.check.BaseChecker;

/**
 * What the Toutiao channel needs in the app.
 */
public class ToutiaoChecker extends BaseChecker {

    public ToutiaoChecker() {
        super("Toutiao", new String[]{"com.bytedance.sdk.openadsdk.TTAdManager",
                "com.bytedance.sdk.openadsdk.TTAdNative",
                "com.bytedance.sdk.openadsdk.AdSlot",
                "com.bytedance.sdk.openadsdk.TTSplashAd",
                "com.bytedance.sdk.openadsdk.TTInteractionAd",
                "com.bytedance.sdk.openadsdk.TTFullScreenVideoAd",
                "com.bytedance.sdk.openadsdk.TTRewardVideoAd",
                "com.bytedance.sdk.openadsdk.TTBannerAd",
                "com.bytedance.sdk.openadsdk.TTFeedAd",
                "com.bytedance.sdk.openadsdk.TTDrawFeedAd",
                "com.bytedance.sdk.openadsdk.TTNativeExpressAd"});
    }
}
