/*
 * Stand-in for the Baidu SDK's BaiduNativeManager (feed template ads): loadFeedAd() answers (posted)
 * onNativeLoad, or onNativeFail when the placement id contains "nofill" (LOAD_AD_FAILED) or no app sid was
 * set (CONFIG_ERROR). Its ads are image ads, so the video and landing-page callbacks never come.
 */
package com.baidu.mobad.feeds;

import android.content.Context;

import java.util.List;

public class BaiduNativeManager {

    private final String mPlaceId;

    public BaiduNativeManager(Context context, String placeId) {
        mPlaceId = placeId;
    }

    public void loadFeedAd(RequestParameters parameters, final FeedAdListener listener) {
        XAdNativeResponse.answer(mPlaceId, parameters, listener::onNativeLoad, listener::onNativeFail);
    }

    public interface FeedAdListener {
        void onNativeFail(NativeErrorCode code);

        void onNativeLoad(List<NativeResponse> ads);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void onLpClosed();
    }
}
