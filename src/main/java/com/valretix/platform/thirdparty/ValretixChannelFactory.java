package com.valretix.platform.thirdparty;

import com.valretix.plugins.factory.ChannelInjector;

import java.util.Map;

/**
 * The SDK's own channel: its fixed native ads of our ad exchange.
 */
public class ValretixChannelFactory {

    /** Puts this channel's adapters of the ad type into the box (key -> adapter class name). */
    public static void injectTo(String type, Map box) {
        ChannelInjector.injectUnannotated(type, box, "Valretix", "NativeV2",
                "com.valretix.platform.nativead.MGFixedNativeAd");
    }

    /** The own channel needs no outside SDK, so it has no checker. */
    public static String getCheckerClassName() {
        return null;
    }
}
