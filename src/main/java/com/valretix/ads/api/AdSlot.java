package com.valretix.ads.api;

/**
 * The load parameters of a native, express or banner ad.
 * Sizes are in dp: -1 means match parent, -2 wrap content.
 */
public class AdSlot {

    private final String mBlockId;
    private final int mAdCount;
    private final ADSize mAdSize;
    private final float mExpressViewAcceptedWidth;
    private final float mExpressViewAcceptedHeight;

    /**
     * @param blockId                   our block id
     * @param adCount                   number of ads wanted
     * @param adSize                    the size of the ad view (may be null)
     * @param expressViewAcceptedWidth  accepted width of an express view in dp
     * @param expressViewAcceptedHeight accepted height of an express view in dp
     */
    public AdSlot(String blockId, int adCount, ADSize adSize,
                  float expressViewAcceptedWidth, float expressViewAcceptedHeight) {
        mBlockId = blockId;
        mAdCount = adCount;
        mAdSize = adSize;
        mExpressViewAcceptedWidth = expressViewAcceptedWidth;
        mExpressViewAcceptedHeight = expressViewAcceptedHeight;
    }

    public String getBlockId() {
        return mBlockId;
    }

    public int getAdCount() {
        return mAdCount;
    }

    public ADSize getAdSize() {
        return mAdSize;
    }

    public float getExpressViewAcceptedWidth() {
        return mExpressViewAcceptedWidth;
    }

    public float getExpressViewAcceptedHeight() {
        return mExpressViewAcceptedHeight;
    }

    /**
     * Width and height of an ad view; -1/-2 are MATCH_PARENT/WRAP_CONTENT.
     */
    public static class ADSize {

        private final int mWidth;
        private final int mHeight;

        public ADSize(int width, int height) {
            mWidth = width;
            mHeight = height;
        }

        public int getWidth() {
            return mWidth;
        }

        public int getHeight() {
            return mHeight;
        }
    }
}
