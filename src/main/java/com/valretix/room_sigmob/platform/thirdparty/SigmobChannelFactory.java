package com.valretix.room_sigmob.platform.thirdparty;

import com.valretix.plugins.factory.ChannelInjector;

import java.util.Map;

/**
 * The Sigmob channel: its adapters and its checker.
 */
public class SigmobChannelFactory {

    private static final String[] ADAPTERS = {
            "com.valretix.room_sigmob.platform.splash.SigMobSplash",
            "com.valretix.room_sigmob.platform.video.SigMobVideo",
            "com.valretix.room_sigmob.platform.interstitial.SigmobInterstitial",
            "com.valretix.room_sigmob.platform.interstitial.SigmobInterstitialV2"
    };

    /** Puts this channel's adapters of the ad type into the box (key -> adapter class name). */
    public static void injectTo(String type, Map box) {
        ChannelInjector.injectTo(type, box, ADAPTERS);
    }

    public static String getCheckerClassName() {
        return SigmobChecker.class.getName();
    }
}
