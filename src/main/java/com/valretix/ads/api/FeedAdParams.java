package com.valretix.ads.api;

/**
 * The app's request for feed ads.
 */
public class FeedAdParams {

    private final String mBlockId;
    private final int mAdCount;
    private final int mImageAcceptedWidth;
    private final int mImageAcceptedHeight;

    public FeedAdParams(String blockId, int adCount, int imageAcceptedWidth, int imageAcceptedHeight) {
        mBlockId = blockId;
        mAdCount = adCount;
        mImageAcceptedWidth = imageAcceptedWidth;
        mImageAcceptedHeight = imageAcceptedHeight;
    }

    public String getBlockId() {
        return mBlockId;
    }

    public int getAdCount() {
        return mAdCount;
    }

    public int getImageAcceptedWidth() {
        return mImageAcceptedWidth;
    }

    public int getImageAcceptedHeight() {
        return mImageAcceptedHeight;
    }
}
