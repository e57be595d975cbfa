package com.valretix.core.strategy.driver.bean;

import com.valretix.core.bean.AggregationConfigParser;

/**
 * One third-party platform of one of our splash blocks.
 */
public class SplashBlock {

    private final String ourBlockID;
    private final int order;
    private final String thirdPartyName;
    private final String appKey;
    private final String appSecret;
    private final String thirdPartyBlockID;
    private final String adsVersion;
    private final boolean priority;
    private final double rate;
    private final int showNumber;

    /**
     * @param order the platform's place in the block's config, the order of the priority platforms
     */
    public SplashBlock(String ourBlockID, int order, AggregationConfigParser.Platform platform) {
        this.ourBlockID = ourBlockID;
        this.order = order;
        // the factory reads a price level after the adapter's key
        this.thirdPartyName = platform.priceLevel > 0 ? platform.name + platform.priceLevel : platform.name;
        this.appKey = platform.appKey;
        this.appSecret = platform.appSecret;
        this.thirdPartyBlockID = platform.thirdPartyBlockId;
        this.adsVersion = platform.adsVersion;
        this.priority = platform.priority;
        this.rate = platform.rate;
        this.showNumber = platform.showNumber;
    }

    public String getOurBlockID() {
        return ourBlockID;
    }

    public int getOrder() {
        return order;
    }

    public String getThirdPartyName() {
        return thirdPartyName;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public String getThirdPartyBlockID() {
        return thirdPartyBlockID;
    }

    public String getAdsVersion() {
        return adsVersion;
    }

    public boolean isPriority() {
        return priority;
    }

    public double getRate() {
        return rate;
    }

    /** The limit of shows per day; 0 or less: none. */
    public int getShowNumber() {
        return showNumber;
    }
}
