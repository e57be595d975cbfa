package com.valretix.room_qys.platfom.thirdparty;

import com.valretix.plugins.factory.ChannelInjector;

import java.util.Map;

/**
 * The QYS channel: its adapters and its checker.
 */
public class QYSChannelFactory {

    private static final String[] ADAPTERS = {
            "com.valretix.room_qys.platfom.splash.QYSSplash",
            "com.valretix.room_qys.platfom.interstitial.QYSInterstitial",
            "com.valretix.room_qys.platfom.template.QYSTemplate"
    };

    /** Puts this channel's adapters of the ad type into the box (key -> adapter class name). */
    public static void injectTo(String type, Map box) {
        ChannelInjector.injectTo(type, box, ADAPTERS);
    }

    public static String getCheckerClassName() {
        return QYSChecker.class.getName();
    }
}
