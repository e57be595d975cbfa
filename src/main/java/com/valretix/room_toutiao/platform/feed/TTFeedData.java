/*
 * Adapts one SDK TTFeedAd to MGFeedData. The text and image getters read straight from the SDK
 * object, and the action text falls back to a fixed text chosen by interaction type. registerView
 * and release delegate to the adapter that created this wrapper, passing the SDK ad as the key
 * into that adapter's maps.
 */
package com.valretix.room_toutiao.platform.feed;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.valretix.ads.api.MGFeedData;
import com.valretix.openapi.MGFeedAd;
import com.valretix.platform.feed.BaseFeedAdAdapter;

import java.util.List;

class TTFeedData implements MGFeedData {

    /**
     * 广告适配器
     */
    private BaseFeedAdAdapter mAdAdapter;
    private TTFeedAd          mRealTTFeedAd;

    public TTFeedData(BaseFeedAdAdapter adapter, TTFeedAd ttFeedAd) {
        mAdAdapter = adapter;
        mRealTTFeedAd = ttFeedAd;
    }

    public int getType() {
        return 1;
    }

    @Override
    public String getTitle() {
        return mRealTTFeedAd.getTitle();
    }

    @Override
    public String getDescription() {
        return mRealTTFeedAd.getDescription();
    }

    @Override
    public String getIconUrl() {
        // The icon object is used without a null check.
        return mRealTTFeedAd.getIcon().getImageUrl();
    }

    @Override
    public String getImageUrl() {
        List<TTImage> images = mRealTTFeedAd.getImageList();
        // Returns the first image's URL, or an empty string when the list is null or empty.
        return images == null || images.isEmpty() ? "" : images.get(0).getImageUrl();
    }

    @Override
    public String getActionText() {
        return getActionTextEx();
    }

    private String getActionTextEx() {
        String buttonText = mRealTTFeedAd.getButtonText();

        // A non-empty button text always wins. Otherwise the interaction type picks a fixed text:
        // 4 and 5 each get their own, while 2, 3 and any other value share the default. For
        // example, empty button text with type 5 gives the second text.
        if (!TextUtils.isEmpty(buttonText)) {
            return mRealTTFeedAd.getButtonText();
        }
        // 按钮文字为空时按交互类型给出默认文字
        switch (mRealTTFeedAd.getInteractionType()){
            case 4:
                return "立即下载";
            case 5:
                return "立即拨打";
            case 2:
            case 3:
            default:
                return "查看详情";
        }
    }

    @Override
    public double getRating() {
        // A fixed rating of 10 for every ad, unlike the express wrapper, which returns 5.
        return 10d;
    }

    @Override
    public void registerView(ViewGroup convertView, ViewGroup adContainer, List<View> clickableViewList, List<View> creativeViewList,MGFeedAd.FeedADInteractCallback listener) {
        if (mAdAdapter != null) {
            // The SDK ad is passed as the key the adapter uses to find this wrapper and its cached
            // layout.
            mAdAdapter.registerViewForInteraction(convertView, adContainer, clickableViewList, creativeViewList, mRealTTFeedAd,listener);
        }
    }

    @Override
    public void release() {
        if (mAdAdapter != null) {
            // Only the adapter's map entries are dropped here; the SDK ad itself is not destroyed.
            mAdAdapter.release(mRealTTFeedAd);
        }
    }
}
