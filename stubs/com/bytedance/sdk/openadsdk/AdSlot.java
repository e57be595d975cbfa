/*
 * Stand-in for the Toutiao (Pangle) SDK's AdSlot: what a load asks for (code id, count, sizes).
 */
package com.bytedance.sdk.openadsdk;

import com.valretix.server.StandIns;

public class AdSlot {

    final String codeId;
    final int imageAcceptedWidth;
    final int imageAcceptedHeight;
    final float expressViewAcceptedWidth;
    final float expressViewAcceptedHeight;
    final int adCount;
    final int orientation;

    private AdSlot(Builder builder) {
        codeId = builder.codeId;
        imageAcceptedWidth = builder.imageAcceptedWidth;
        imageAcceptedHeight = builder.imageAcceptedHeight;
        expressViewAcceptedWidth = builder.expressViewAcceptedWidth;
        expressViewAcceptedHeight = builder.expressViewAcceptedHeight;
        adCount = builder.adCount;
        orientation = builder.orientation;
    }

    /** How many ads the slot gets: the count asked for, one when none is set. */
    int count() {
        return Math.max(1, adCount);
    }

    String title(int index) {
        return StandIns.title("Toutiao ad", codeId, index);
    }

    /** Express views are laid out in dp; a height of 0 follows the image's ratio (16:9 when none is set). */
    float expressHeight() {
        if (expressViewAcceptedHeight > 0) {
            return expressViewAcceptedHeight;
        }
        if (imageAcceptedWidth > 0 && imageAcceptedHeight > 0) {
            return expressViewAcceptedWidth * imageAcceptedHeight / imageAcceptedWidth;
        }
        return expressViewAcceptedWidth * 9f / 16f;
    }

    public static class Builder {
        private String codeId;
        private int imageAcceptedWidth;
        private int imageAcceptedHeight;
        private float expressViewAcceptedWidth;
        private float expressViewAcceptedHeight;
        private int adCount = 1;
        private int orientation = 1;

        public Builder setCodeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        /** Deep links, the user id and the native ad type change nothing in the stand-in. */
        public Builder setSupportDeepLink(boolean supportDeepLink) {
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            imageAcceptedWidth = width;
            imageAcceptedHeight = height;
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            expressViewAcceptedWidth = width;
            expressViewAcceptedHeight = height;
            return this;
        }

        public Builder setAdCount(int adCount) {
            this.adCount = adCount;
            return this;
        }

        public Builder setUserID(String userId) {
            return this;
        }

        /** 1 portrait, 2 landscape. */
        public Builder setOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public Builder setNativeAdType(int nativeAdType) {
            return this;
        }

        public AdSlot build() {
            return new AdSlot(this);
        }
    }
}
