package com.valretix.core.config;

/**
 * One third-party supplier of a block: its platform name, keys, block id and price level.
 */
public class SupplierBlockInfo {

    private final String mPlatformName;
    private final String mAppKey;
    private final String mAppSecret;
    private final String mThirdPartyBlockId;
    private final int mPriceLevel;

    public SupplierBlockInfo(String platformName, String appKey, String appSecret,
                             String thirdPartyBlockId, int priceLevel) {
        mPlatformName = platformName;
        mAppKey = appKey;
        mAppSecret = appSecret;
        mThirdPartyBlockId = thirdPartyBlockId;
        mPriceLevel = priceLevel;
    }

    public String getPlatformName() {
        return mPlatformName;
    }

    public String getAppKey() {
        return mAppKey;
    }

    public String getAppSecret() {
        return mAppSecret;
    }

    public String getThirdPartyBlockId() {
        return mThirdPartyBlockId;
    }

    public int getPriceLevel() {
        return mPriceLevel;
    }
}
