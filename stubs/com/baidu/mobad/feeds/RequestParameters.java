/*
 * Stand-in for the Baidu SDK's RequestParameters: what a native load asks for.
 */
package com.baidu.mobad.feeds;

public class RequestParameters {

    final int width;
    final int height;

    private RequestParameters(Builder builder) {
        width = builder.width;
        height = builder.height;
    }

    public static class Builder {
        private int width;
        private int height;

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        /** 1 asks the user before downloading an app on a mobile network; the stand-in's ads download nothing. */
        public Builder downloadAppConfirmPolicy(int policy) {
            return this;
        }

        public RequestParameters build() {
            return new RequestParameters(this);
        }
    }
}
