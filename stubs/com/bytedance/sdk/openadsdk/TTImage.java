/*
 * Stand-in for the Toutiao (Pangle) SDK's TTImage: one image of a native ad.
 */
package com.bytedance.sdk.openadsdk;

import android.text.TextUtils;

public class TTImage {

    private final String mImageUrl;

    TTImage(String imageUrl) {
        mImageUrl = imageUrl;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(mImageUrl);
    }
}
