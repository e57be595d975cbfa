package com.valretix.room_xinyi.platform.thirdparty;

import com.valretix.plugins.factory.ChannelInjector;

import java.util.Map;

/**
 * The XinYi channel: its adapters and its checker.
 */
public class XinYiChannelFactory {

    private static final String[] ADAPTERS = {
            "com.valretix.room_xinyi.platform.splash.XinYiSplash",
            "com.valretix.room_xinyi.platform.interstitial.XinYiInterstitial",
            "com.valretix.room_xinyi.platform.banner.XinYiBanner"
    };

    /** Puts this channel's adapters of the ad type into the box (key -> adapter class name). */
    public static void injectTo(String type, Map box) {
        ChannelInjector.injectTo(type, box, ADAPTERS);
    }

    public static String getCheckerClassName() {
        return XinYiChecker.class.getName();
    }
}
