package com.valretix.adutil.parser;

/**
 * The material of one native ad. After NativeDownloadManager.download the iconUrl/imageUrl
 * fields hold local file paths.
 */
public class NativeAdBean {

    public String platformName;
    public String ourBlockId;
    public String iconUrl;
    public String imageUrl;
    public String title;
    public String desc;
    public String clickUrl;
    public String adId;

    /**
     * The app's own icon, name and description (global config), used by our templates.
     */
    public String icon;
    public String appName;
    public String appDesc;

    /**
     * Average colour of the icon.
     */
    public int red;
    public int green;
    public int blue;

    public NativeAdBean() {
    }

    /**
     * Copies all fields of another bean.
     */
    public NativeAdBean(NativeAdBean other) {
        platformName = other.platformName;
        ourBlockId = other.ourBlockId;
        iconUrl = other.iconUrl;
        imageUrl = other.imageUrl;
        title = other.title;
        desc = other.desc;
        clickUrl = other.clickUrl;
        adId = other.adId;
        icon = other.icon;
        appName = other.appName;
        appDesc = other.appDesc;
        red = other.red;
        green = other.green;
        blue = other.blue;
    }
}
