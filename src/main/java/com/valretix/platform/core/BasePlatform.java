package com.valretix.platform.core;

/**
 * The root of all platform adapters: the third-party keys and block id, our block id,
 * the price level and the status code of the adapter.
 */
public abstract class BasePlatform {

    protected String appKey;
    protected String appSecret;
    protected String thirdPartyBlockId;
    /**
     * The price level of the supplier; <= 0 means none. Reports use name + level as DSP id.
     */
    protected int platformPriceLevel;

    private volatile String mOurBlockId;
    private volatile int mStatusCode = 0;

    /**
     * Hands in the third-party keys, block id and price level; called before the load.
     */
    public void init(String appKey, String appSecret, String thirdPartyBlockId, int level) {
        this.appKey = appKey;
        this.appSecret = appSecret;
        this.thirdPartyBlockId = thirdPartyBlockId;
        this.platformPriceLevel = level;
    }

    public void setOurBlockId(String ourBlockId) {
        mOurBlockId = ourBlockId;
    }

    public String getOurBlockId() {
        return mOurBlockId;
    }

    protected void setStatusCode(int statusCode) {
        mStatusCode = statusCode;
    }

    /**
     * @return 0 idle, 1 loading, 2 ready, 3 shown, 4 failed
     */
    public int getStatusCode() {
        return mStatusCode;
    }

    /**
     * @return the DSP id of reports: the name, plus the price level when it is > 0
     */
    protected String getDspId(String platformName) {
        return platformPriceLevel > 0 ? platformName + platformPriceLevel : platformName;
    }

    public abstract boolean isSDKIncluded();

    public boolean isSupported() {
        return true;
    }
}
