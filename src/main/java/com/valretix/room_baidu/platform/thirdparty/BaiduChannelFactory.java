package com.valretix.room_baidu.platform.thirdparty;

import com.valretix.plugins.factory.ChannelInjector;

import java.util.Map;

/**
 * The Baidu channel: its adapters and its checker.
 */
public class BaiduChannelFactory {

    private static final String[] ADAPTERS = {
            "com.valretix.room_baidu.platform.splash.BaiduSplash",
            "com.valretix.room_baidu.platform.video.BaiduVideo",
            "com.valretix.room_baidu.platform.banner.BaiduBanner",
            "com.valretix.room_baidu.platform.nativead.BaiduNativeAd",
            "com.valretix.room_baidu.platform.nativead.FixedBaiduNativeAd",
            "com.valretix.room_baidu.platform.nativead.BaiduTemplate",
            "com.valretix.room_baidu.platform.feed.BaiduFeedAdAdapter"
    };

    /** Puts this channel's adapters of the ad type into the box (key -> adapter class name). */
    public static void injectTo(String type, Map box) {
        ChannelInjector.injectTo(type, box, ADAPTERS);
        // BaiduInterstitial has no @IChannel
        ChannelInjector.injectUnannotated(type, box, "Baidu", "Interstitial",
                "com.valretix.room_baidu.platform.interstitial.BaiduInterstitial");
    }

    public static String getCheckerClassName() {
        return BaiduChecker.class.getName();
    }
}
