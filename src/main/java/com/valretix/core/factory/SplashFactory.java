package com.valretix.core.factory;

import com.valretix.common.utils.LogUtil;
import com.valretix.platform.splash.BaseSplashPlatform;

/**
 * The registry of the splash adapters ("Splash"): creates the adapter of a config's platform name.
 */
public class SplashFactory extends AdPluginFactory {

    private static final String TAG = "ValretixAds_SplashFactory";

    private static class Single {
        private static final SplashFactory mInstance = new SplashFactory();
    }

    private SplashFactory() {
        super(SPLASH);
    }

    public static SplashFactory getInstance() {
        return Single.mInstance;
    }

    /**
     * Creates the adapter of a platform and hands it its keys.
     *
     * @param thirdPartyName the adapter's key, or the key followed by its price level (e.g. "GDT2")
     * @return the adapter, or null when the name is unknown, the class is missing or its SDK is not usable
     */
    public BaseSplashPlatform obtainAdPlugin(String thirdPartyName, String appKey, String appSecret,
                                             String thirdPartyBlockId, String adsVersion) {
        String key = thirdPartyName;
        int level = 0;
        if (key != null && !getConfigBox().containsKey(key)) {
            // a price level follows the key
            int end = key.length();
            while (end > 0 && Character.isDigit(key.charAt(end - 1))) {
                end--;
            }
            if (end > 0 && end < key.length()) {
                level = Integer.parseInt(key.substring(end));
                key = key.substring(0, end);
            }
        }
        BaseSplashPlatform platform = newPlatform(key, null);
        if (platform == null) {
            return null;
        }
        if (!platform.isSDKIncluded() || !platform.isSupported()) {
            LogUtil.w(TAG, "the SDK of " + thirdPartyName + " is missing or not supported");
            return null;
        }
        platform.init(appKey, appSecret, thirdPartyBlockId, level);
        LogUtil.d(TAG, "obtain " + key + " [level=" + level + ", adsVersion=" + adsVersion + "]");
        return platform;
    }
}
