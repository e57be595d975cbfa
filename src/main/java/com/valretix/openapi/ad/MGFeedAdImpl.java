/*
 * Wraps a feed ad request so that the caller always hears back through its load callback. The
 * constructor keeps the params and, only when the SDK is already ready, initializes FeedAdStrategy
 * with the activity. load() checks SDK readiness, then the activity, params and block id, and
 * hands the request to FeedAdStrategy with an inner LoadListener. Success, a strategy error and a
 * failed precheck are all delivered by posting to MainThreadScheduler, so callbacks never run
 * inside load() itself. If mCallback is null when the posted task runs, the result is dropped.
 */
package com.valretix.openapi.ad;

import android.app.Activity;
import android.text.TextUtils;

import com.valretix.ValreTixAdSDK;
import com.valretix.ads.api.FeedAdLoadListener;
import com.valretix.ads.api.FeedAdParams;
import com.valretix.ads.api.MGFeedData;
import com.valretix.core.helper.MainThreadScheduler;
import com.valretix.core.strategy.FeedAdStrategy;
import com.valretix.openapi.MGFeedAd;
import com.valretix.openapi.base.BaseAd;

import java.util.List;

/**
 * 信息流广告
 */

public class MGFeedAdImpl extends BaseAd<MGFeedAd.FeedADLoadCallback> implements MGFeedAd {

    FeedAdParams mParams;

    public MGFeedAdImpl(Activity activity, FeedAdParams params,
                        FeedADLoadCallback loadCallback) {
        super(activity, params.getBlockId(), loadCallback);
        mParams = params;
        if (ValreTixAdSDK.isSdkReady()) {
            // If the SDK is not ready here, no initialization happens; a later load() then reports
            // failure code -1 instead of reaching the strategy.
            FeedAdStrategy.getInstance().initialize(activity);
        }
    }

    @Override
    public void load() {
        // 检查sdk是否初始化完成
        if (!ValreTixAdSDK.isSdkReady()) {
            //出错了
            MainThreadScheduler.post(new Runnable() {
                @Override
                public void run() {
                    if (mCallback != null) {
                        mCallback.onLoadFailed(-1, "did nor init ValreTix sdk");
                    }
                }
            });
        } else if (mActivity.get() != null && mParams != null && !TextUtils.isEmpty(mParams.getBlockId())) {
            // The flag is set only on the path that actually starts a request; both failure
            // branches leave it unchanged.
            alreadyCallLoad = true;
            FeedAdStrategy.getInstance().loadAd(mParams, new LoadListener());
        } else {
            //出错了
            MainThreadScheduler.post(new Runnable() {
                @Override
                public void run() {
                    if (mCallback != null) {
                        mCallback.onLoadFailed(-1, "activity, params adn blockId won'n be null");
                    }
                }
            });
        }
    }


    /**
     * Non-static inner class, so it reads the outer mCallback when each result is delivered rather
     * than when the request starts.
     */
    private class LoadListener implements FeedAdLoadListener {

        @Override
        public void onAdError(final int errCode, final String errMsg) {
            MainThreadScheduler.post(new Runnable() {
                @Override
                public void run() {
                    if (mCallback != null) {
                        mCallback.onLoadFailed(errCode, errMsg);
                    }
                }
            });
        }

        @Override
        public void onAdLoaded(final List<MGFeedData> feedAds) {
            MainThreadScheduler.post(new Runnable() {
                @Override
                public void run() {
                    if (mCallback != null) {
                        mCallback.onLoaded(feedAds);
                    }
                }
            });

        }
    }
}
