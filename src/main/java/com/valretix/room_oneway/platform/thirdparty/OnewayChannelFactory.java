package com.valretix.room_oneway.platform.thirdparty;

import com.valretix.plugins.factory.ChannelInjector;

import java.util.Map;

/**
 * The Oneway channel: its adapters and its checker.
 */
public class OnewayChannelFactory {

    private static final String[] ADAPTERS = {
            "com.valretix.room_oneway.platform.video.OnewayVideo",
            "com.valretix.room_oneway.platform.interstitial.OnewayVideoInterstitial"
    };

    /** Puts this channel's adapters of the ad type into the box (key -> adapter class name). */
    public static void injectTo(String type, Map box) {
        ChannelInjector.injectTo(type, box, ADAPTERS);
    }

    public static String getCheckerClassName() {
        return OnewayChecker.class.getName();
    }
}
