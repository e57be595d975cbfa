/*
 * Stand-in for the Baidu SDK's BaiduNative: makeRequest() answers (posted) onNativeLoad with an ad of the
 * size asked, or onNativeFail when the placement id contains "nofill" (LOAD_AD_FAILED) or no app sid was
 * set (CONFIG_ERROR).
 */
package com.baidu.mobad.feeds;

import android.content.Context;

import java.util.List;

public class BaiduNative {

    private final String mPlaceId;
    private final BaiduNativeNetworkListener mListener;

    public BaiduNative(Context context, String placeId, BaiduNativeNetworkListener listener) {
        mPlaceId = placeId;
        mListener = listener;
    }

    public void makeRequest(RequestParameters parameters) {
        XAdNativeResponse.answer(mPlaceId, parameters, mListener::onNativeLoad, mListener::onNativeFail);
    }

    public interface BaiduNativeNetworkListener {
        void onNativeLoad(List<NativeResponse> ads);

        void onNativeFail(NativeErrorCode code);
    }
}
