package com.elvatix.adunion.core;

import android.content.Context;

/**
 * SDK信息
 */
public class SdkInfo {

    private static Context context;
    private static String appId;
    private static String configHost = "https://config.adnetwork.example";

    public static void setContext(Context context) {
        SdkInfo.context = context;
    }

    public static Context getContext() {
        return context;
    }

    public static String getPackageName() {
        return context == null ? "" : context.getPackageName();
    }

    public static String getVersion() {
        return "1.2.7";
    }

    public static void setAppId(String appId) {
        SdkInfo.appId = appId;
    }

    public static String getAppId() {
        return appId;
    }

    /**
     * 配置服务地址
     */
    public static void setConfigHost(String configHost) {
        SdkInfo.configHost = configHost;
    }

    public static String getConfigHost() {
        return configHost;
    }
}
