package com.valretix.room_mobvista.platform.thirdparty;

import com.valretix.plugins.factory.ChannelInjector;

import java.util.Map;

/**
 * The Mobvista channel: its adapters and its checker.
 */
public class MobvistaChannelFactory {

    private static final String[] ADAPTERS = {
            "com.valretix.room_mobvista.platform.banner.MintegralBannerAdapter",
            "com.valretix.room_mobvista.platform.feed.MTGFeedAdAdapter",
            "com.valretix.room_mobvista.platform.nativead.ExpressMintegralNativeAdAdapter"
    };

    /** Puts this channel's adapters of the ad type into the box (key -> adapter class name). */
    public static void injectTo(String type, Map box) {
        ChannelInjector.injectTo(type, box, ADAPTERS);
    }

    public static String getCheckerClassName() {
        return MobvistaChecker.class.getName();
    }
}
