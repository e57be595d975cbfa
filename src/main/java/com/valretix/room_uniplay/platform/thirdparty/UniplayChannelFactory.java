package com.valretix.room_uniplay.platform.thirdparty;

import com.valretix.plugins.factory.ChannelInjector;

import java.util.Map;

/**
 * The Uniplay channel: its adapters and its checker.
 */
public class UniplayChannelFactory {

    private static final String[] ADAPTERS = {
            "com.valretix.room_uniplay.platform.banner.UniplayBanner",
            "com.valretix.room_uniplay.platform.interstitial.UniplayInterstitial",
            "com.valretix.room_uniplay.platform.nativead.UniplayNative"
    };

    /** Puts this channel's adapters of the ad type into the box (key -> adapter class name). */
    public static void injectTo(String type, Map box) {
        ChannelInjector.injectTo(type, box, ADAPTERS);
    }

    public static String getCheckerClassName() {
        return UniplayChecker.class.getName();
    }
}
