package com.valretix.room_kuaishou.thirdparty;

import com.valretix.plugins.factory.ChannelInjector;

import java.util.Map;

/**
 * The Kuaishou channel: its adapters and its checker.
 */
public class KuaiShouChannelFactory {

    private static final String[] ADAPTERS = {
            "com.valretix.room_kuaishou.platform.interstitial.KuaiShouIntestitial",
            "com.valretix.room_kuaishou.platform.interstitial.KuaiShou_CYInterstitial",
            "com.valretix.room_kuaishou.platform.interstitial.KuaiShou_CYInterstitialV2",
            "com.valretix.room_kuaishou.platform.natived.KuaiShouTemplateAd",
            "com.valretix.room_kuaishou.platform.feed.KuaiShouFeedAdAdapter"
    };

    /** Puts this channel's adapters of the ad type into the box (key -> adapter class name). */
    public static void injectTo(String type, Map box) {
        ChannelInjector.injectTo(type, box, ADAPTERS);
        // KuaiShouNativeV2 has no @IChannel
        ChannelInjector.injectUnannotated(type, box, "Kuaishou", "NativeV2",
                "com.valretix.room_kuaishou.platform.natived.KuaiShouNativeV2");
    }

    public static String getCheckerClassName() {
        return KuaiShouChecker.class.getName();
    }
}
