package com.valretix.room_toutiao.platform.thirdparty;

import com.valretix.plugins.factory.ChannelInjector;

import java.util.Map;

/**
 * The Toutiao channel: its adapters and its checker.
 */
public class ToutiaoChannelFactory {

    private static final String[] ADAPTERS = {
            "com.valretix.room_toutiao.platform.splash.ToutiaoSplash",
            "com.valretix.room_toutiao.platform.interstitial.ToutiaoInterstitial",
            "com.valretix.room_toutiao.platform.interstitial.Toutiao2Interstitial",
            "com.valretix.room_toutiao.platform.interstitial.ToutiaoVideoInterstitial",
            "com.valretix.room_toutiao.platform.interstitial.Toutiao_YSInterstitial",
            "com.valretix.room_toutiao.platform.video.ToutiaoVideo",
            "com.valretix.room_toutiao.platform.banner.ToutiaoBanner",
            "com.valretix.room_toutiao.platform.banner.Toutiao2Banner",
            "com.valretix.room_toutiao.platform.feed.TTFeedAdAdapter",
            "com.valretix.room_toutiao.platform.feed.TTDrawFeed",
            "com.valretix.room_toutiao.platform.feed.TTExpressDrawFeed",
            "com.valretix.room_toutiao.platform.nativead.FixedToutiaoNativeAd",
            "com.valretix.room_toutiao.platform.nativead.ExpressTTNativeAdAdapter",
            "com.valretix.room_toutiao.platform.nativead.TTDrawExpress"
    };

    /** Puts this channel's adapters of the ad type into the box (key -> adapter class name). */
    public static void injectTo(String type, Map box) {
        ChannelInjector.injectTo(type, box, ADAPTERS);
    }

    public static String getCheckerClassName() {
        return ToutiaoChecker.class.getName();
    }
}
