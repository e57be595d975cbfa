package com.valretix.core.strategy.driver;

import com.valretix.IValretixAdsListener;
import com.valretix.ValreTixAdSDK;
import com.valretix.ValretixAdsError;
import com.valretix.ValretixSplashAdListener;
import com.valretix.common.utils.LogUtil;

/**
 * 用作底层事件和状态的汇总，进而统一报告
 * 1. 广告成功请求成功
 * 2. 广告展示成功
 * 3. 广告展示失败
 *
 */

public class SplashResponder implements ValretixSplashAdListener {
    private static final String TAG = "ValretixAds_SplashResponder";

    IValretixAdsListener mListener;
    private boolean shouldCallbackOnLoad = true;
    private boolean shouldCallbackOnShow = false;

    @Override
    public void onAdsReady(String blockID) {
        // DO NOTHING
    }

    @Override
    public void onAdsPresent(String blockID) {
        LogUtil.d(TAG, "onAdsPresent, ready call to outside, ourBlockID=" + blockID);
        shouldCallbackOnShow = true;
        if (mListener != null) {
            mListener.onAdsPresent(blockID);
        }
    }

    @Override
    public void onAdsClick(String blockID) {
        LogUtil.d(TAG, "onAdsClick, ready call to outside, ourBlockID=" + blockID);
        if (mListener != null) {
            mListener.onAdsClick(blockID);
        }
    }

    @Override
    public void onAdsDismissed(String blockID, ValreTixAdSDK.FinishState result) {
        LogUtil.d(TAG, "onAdsDismissed, ready call to outside, ourBlockID=" + blockID);
        if (shouldCallbackOnShow){
            shouldCallbackOnShow = false;
            if (mListener != null) {
                mListener.onAdsReady(blockID);
                mListener.onAdsDismissed(blockID, result);
            }
        }
    }

    @Override
    public void onAdsFailure(String blockID, ValretixAdsError error, String message) {

        LogUtil.d(TAG, "onAdsFailure, ready call to outside, ourBlockID=" + blockID + "  message=" + message);
        if (shouldCallbackOnLoad) {
            shouldCallbackOnLoad = false;
            if (mListener != null) {
                mListener.onAdsFailure(blockID, error, message);
            }
        } else if (shouldCallbackOnShow) {
            shouldCallbackOnShow = false;
            if (mListener != null) {
                mListener.onAdsFailure(blockID, error, message);
            }
        }
    }

    public void setIValretixAdsListener(IValretixAdsListener listener) {
        mListener = listener;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        LogUtil.d(TAG, "onTick, ready call to outside, millisUntilFinished=" + millisUntilFinished);
        if(mListener != null && mListener instanceof ValretixSplashAdListener){
            ((ValretixSplashAdListener) mListener).onTick(millisUntilFinished);
        }
    }
}
