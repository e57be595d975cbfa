package com.valretix;

/**
 * Settings of the SDK.
 */
public class ValretixAdsConfig {

    /** The aggregation server: config, reports and the SDK's own ads. */
    public static String SERVER_URL = "https://sdk.valretix.example";

    /** Folder of the downloaded HTML templates, ends with a separator; set by {@link ValreTixAdSDK#init}. */
    public static String AD_HTML_ROOT_PATH;
}
