package com.brineria.gameworks_adsdk.gwadsdkcore;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the ad plug-ins: the settings the game's ad core keeps per plug-in name
 * (app id, scene id and priority of each ad type), filled before a plug-in starts.
 */
public abstract class BaseGameworksAdTemplate {

    public static final String KEY_APPID = "appid";
    public static final String KEY_INST_SCENEID = "inst_sceneid";
    public static final String KEY_VIDEO_SCENEID = "video_sceneid";
    public static final String KEY_BANNER_SCENEID = "banner_sceneid";
    public static final String KEY_INST_PRIORITY = "inst_priority";
    public static final String KEY_VIDEO_PRIORITY = "video_priority";
    public static final String KEY_BANNER_PRIORITY = "banner_priority";

    private static final Map<String, String> CONFIG = new HashMap<>();

    public static void setConfig(String plugin, String key, String value) {
        synchronized (CONFIG) {
            CONFIG.put(plugin + "." + key, value);
        }
    }

    private static String getConfig(String plugin, String key) {
        synchronized (CONFIG) {
            return CONFIG.get(plugin + "." + key);
        }
    }

    private static int getPriority(String plugin, String key, int defaultValue) {
        String value = getConfig(plugin, key);
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static String getAppid(String plugin) {
        return getConfig(plugin, KEY_APPID);
    }

    public static String getInstSceneID(String plugin) {
        return getConfig(plugin, KEY_INST_SCENEID);
    }

    public static String getVideoSceneID(String plugin) {
        return getConfig(plugin, KEY_VIDEO_SCENEID);
    }

    public static String getBannerSceneID(String plugin) {
        return getConfig(plugin, KEY_BANNER_SCENEID);
    }

    public static int getInstAdPriority(String plugin, int defaultValue) {
        return getPriority(plugin, KEY_INST_PRIORITY, defaultValue);
    }

    public static int getVideoAdPriority(String plugin, int defaultValue) {
        return getPriority(plugin, KEY_VIDEO_PRIORITY, defaultValue);
    }

    public static int getBannerAdPriority(String plugin, int defaultValue) {
        return getPriority(plugin, KEY_BANNER_PRIORITY, defaultValue);
    }
}
