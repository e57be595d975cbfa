package com.valretix.room_toutiao.platform.feed;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.valretix.ads.api.MGFeedData;
import com.valretix.openapi.MGFeedAd;

import java.util.List;

/**
 * A Toutiao draw feed ad as the app sees it.
 */
class TTDrawFeedData implements MGFeedData {

    private TTDrawFeed mAdAdapter;
    private TTDrawFeedAd mRealDrawFeedAd;

    TTDrawFeedData(TTDrawFeed adapter, TTDrawFeedAd drawFeedAd) {
        mAdAdapter = adapter;
        mRealDrawFeedAd = drawFeedAd;
    }

    @Override
    public String getTitle() {
        return mRealDrawFeedAd.getTitle();
    }

    @Override
    public String getDescription() {
        return mRealDrawFeedAd.getDescription();
    }

    @Override
    public String getIconUrl() {
        TTImage icon = mRealDrawFeedAd.getIcon();
        return icon == null ? "" : icon.getImageUrl();
    }

    @Override
    public String getImageUrl() {
        List<TTImage> images = mRealDrawFeedAd.getImageList();
        return images == null || images.isEmpty() ? "" : images.get(0).getImageUrl();
    }

    @Override
    public String getActionText() {
        String buttonText = mRealDrawFeedAd.getButtonText();
        if (!TextUtils.isEmpty(buttonText)) {
            return buttonText;
        }
        // default text by interaction type, as TTFeedData
        switch (mRealDrawFeedAd.getInteractionType()) {
            case 4:
                return "\u7acb\u5373\u4e0b\u8f7d";
            case 5:
                return "\u7acb\u5373\u62e8\u6253";
            default:
                return "\u67e5\u770b\u8be6\u60c5";
        }
    }

    @Override
    public double getRating() {
        return 10d;
    }

    @Override
    public void registerView(ViewGroup convertView, ViewGroup adContainer, List<View> clickableViewList,
                             List<View> creativeViewList, MGFeedAd.FeedADInteractCallback listener) {
        if (mAdAdapter != null) {
            mAdAdapter.registerViewForInteraction(convertView, adContainer, clickableViewList, creativeViewList,
                    mRealDrawFeedAd, listener);
        }
    }

    @Override
    public void release() {
        if (mAdAdapter != null) {
            mAdAdapter.release(mRealDrawFeedAd);
        }
    }
}
