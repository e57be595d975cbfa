package com.elvatix.adunion;

/**
 * SDK 初始化参数
 */
public final class AdUnionParams {

    private final String appId;
    private final boolean debug;

    private AdUnionParams(Builder builder) {
        appId = builder.appId;
        debug = builder.debug;
    }

    public String getAppId() {
        return appId;
    }

    public boolean isDebug() {
        return debug;
    }

    public static class Builder {

        private final String appId;
        private boolean debug;

        /**
         * @param appId AppID 必填
         */
        public Builder(String appId) {
            this.appId = appId;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public AdUnionParams build() {
            return new AdUnionParams(this);
        }
    }
}
