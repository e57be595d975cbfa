package com.valretix.room_gdt.platform.thirdparty;

import com.valretix.plugins.factory.ChannelInjector;

import java.util.Map;

/**
 * The GDT channel: its adapters and its checker.
 */
public class GDTChannelFactory {

    private static final String[] ADAPTERS = {
            "com.valretix.room_gdt.platform.splash.GDTSplash",
            "com.valretix.room_gdt.platform.splash.GDT_YSSplash",
            "com.valretix.room_gdt.platform.interstitial.GDT_CYInterstitial",
            "com.valretix.room_gdt.platform.interstitial.GDT_YSInterstitial",
            "com.valretix.room_gdt.platform.nativead.GDTNative",
            "com.valretix.room_gdt.platform.nativead.FixedGDTNativeAd",
            "com.valretix.room_gdt.platform.nativead.ExpressGDTNativeAd"
    };

    /** Puts this channel's adapters of the ad type into the box (key -> adapter class name). */
    public static void injectTo(String type, Map box) {
        ChannelInjector.injectTo(type, box, ADAPTERS);
    }

    public static String getCheckerClassName() {
        return GDTChecker.class.getName();
    }
}
