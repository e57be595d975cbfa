/*
 * Detects whether the Uniplay SDK is bundled by checking through reflection that its banner,
 * interstitial, native and video classes all exist and, when a context is given, that two asset
 * images are present. A positive result is cached in a volatile flag with double-checked locking,
 * so later calls return true at once; a false result is not cached and is computed again on the
 * next call.
 */
package com.valretix.room_uniplay.platform.thirdparty;

import android.content.Context;

import com.valretix.common.utils.Utils;
import com.valretix.core.helper.ReflectHelper;

/**
 * The holder class of Uniplay
 *
 * */

public class UniplayAdHolder {

    private static volatile boolean sdkIncluded = false;
    private static final String CLASS_NAME_BANNER = "com.uniplay.adsdk.AdView";
    private static final String CLASS_NAME_INTERSTITIAL = "com.uniplay.adsdk.InterstitialAd";
    private static final String CLASS_NAME_VIDEO = "com.uniplay.adsdk.VideoAd";
    private static final String CLASS_NAME_NATIVE = "com.uniplay.adsdk.AdNative";

    public static boolean isSDKIncluded(Context context) {
        if (!sdkIncluded){
            synchronized (UniplayAdHolder.class){
                if (!sdkIncluded) {
                    sdkIncluded = ReflectHelper.classExists(CLASS_NAME_BANNER)
                            && ReflectHelper.classExists(CLASS_NAME_INTERSTITIAL)
                            && ReflectHelper.classExists(CLASS_NAME_NATIVE)
                            && ReflectHelper.classExists(CLASS_NAME_VIDEO);
                    // With a null context only the class checks decide, and a true result is then
                    // cached, so later calls that pass a context never check the assets.
                    if(context != null){
                        sdkIncluded = sdkIncluded && Utils.existsAssets(context,"uniplayad_close.png")
                                && Utils.existsAssets(context,"uniplayad_sound.png");
                    }
                }
            }
        }
        return sdkIncluded;
    }
}
