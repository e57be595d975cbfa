/*
 * Adapts the Baidu rewarded-video SDK to the platform's video interface. preload validates its
 * inputs, reports a request event and, on the main thread, initialises the SDK and loads into one
 * reused RewardVideoAd; show plays it on the main thread. The inner RewardVideoListener turns SDK
 * callbacks into status codes, report events and VideoEventListener calls, and grants the reward
 * only for a fully played video.
 */
package com.valretix.room_baidu.platform.video;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.mobads.rewardvideo.RewardVideoAd;
import com.valretix.ValretixAdsError;
import com.valretix.adutil.network.ReportHelper;
import com.valretix.common.utils.LogUtil;
import com.valretix.core.ClientProperties;
import com.valretix.listener.LenovoVideoListener;
import com.valretix.listener.VideoEventListener;
import com.valretix.platform.core.IUIDisplay;
import com.valretix.platform.core.LogMsgConstants;
import com.valretix.platform.video.BaseVideoPlatform;
import com.valretix.plugins.factory.IChannel;
import com.valretix.room_baidu.platform.thirdparty.BaiDuSDKController;

/**
 * file describe：BaiDu视频适配
 */
@IChannel(key = "Baidu", type = "Video")
public class BaiduVideo extends BaseVideoPlatform implements IUIDisplay {
    private static final String TAG = "ValretixAds_" +BaiduVideo.class.getSimpleName();
    private VideoEventListener mEventListener;
    /**
     * 0 new, 1 loading, 2 loaded, 3 closed, 4 failed.
     */
    private int mStatusCode;
    private RewardVideoAd mRewardVideoAd;
    private RewardVideoListener mRewardVideoListener;
    private String mOurBlockId;
    /**
     * Moves SDK calls onto the main thread when preload or show is called from another thread.
     */
    private Handler mMainHandler;

    public BaiduVideo() {
        mStatusCode = 0;
        mMainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public String getPlatformName() {
        return "Baidu";
    }

    @Override
    public int getStatusCode() {
        return mStatusCode;
    }

    @Override
    public void preload(final Activity activity, final String appkey, String blockId, String appSecret, VideoEventListener listener) {
        LogUtil.i(TAG, "preload Baidu [appKey=" + appkey + ",blockId=" + blockId + "]");
        mEventListener = listener;
        // Checks run in the order activity, appKey, blockId, and the first failure sets status 4
        // and stops. mOurBlockId here still holds the value from the last show, which is null
        // before the first one.
        if (activity == null) {
            mStatusCode = 4;
            String msg = LogMsgConstants.getParameterEmptyLogger("activity");
            callbackLoadFailed(mEventListener, mOurBlockId, ValretixAdsError.INVALID_ARGUMENT, msg);
            return;
        }
        if (TextUtils.isEmpty(appkey)) {
            mStatusCode = 4;
            String msg = LogMsgConstants.getParameterEmptyLogger("appKey");
            // An empty app key is classed as a configuration error, unlike the argument errors
            // from the other two checks.
            callbackLoadFailed(mEventListener, mOurBlockId, ValretixAdsError.CONFIG_ERROR, msg);
            return;
        }
        if (TextUtils.isEmpty(blockId)) {
            mStatusCode = 4;
            String msg = LogMsgConstants.getParameterEmptyLogger("blockId");
            callbackLoadFailed(mEventListener, mOurBlockId, ValretixAdsError.INVALID_ARGUMENT, msg);
            return;
        }
        mStatusCode = 1;
        // The request event is reported before loading starts, even if loading later fails.
        reportEvent("03");
        if (Looper.getMainLooper() == Looper.myLooper()) {
            loadAd(activity, appkey);
        } else {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    loadAd(activity, appkey);
                }
            });
        }
    }

    /**
     * 初始化SDK并且加载广告
     */
    private void loadAd(Activity activity, String appkey) {
        // Init is a no-op after the first call, so a reload does not register the app id again.
        BaiDuSDKController.getInstance().init(activity, appkey);
        try {
            // The ad and its listener are created once and reused, so later preloads only call
            // load again. The ad id comes from thirdPartyBlockId, not from the blockId argument.
            if (null == mRewardVideoAd) {
                mRewardVideoListener = new RewardVideoListener();
                mRewardVideoAd = new RewardVideoAd(activity, thirdPartyBlockId, mRewardVideoListener, true);
            }
            mRewardVideoAd.load();
        } catch (Throwable e) {
            e.printStackTrace();
            mStatusCode = 4;
            callbackLoadFailed(mEventListener, mOurBlockId, ValretixAdsError.INTERNAL_ERROR, "Unknown error: " + e);
        }
    }

    /**
     * 播放视频广告
     */
    @Override
    public void show(final Activity activity, String blockId, String ourBlockId) {
        LogUtil.i(TAG, "show : " + ourBlockId);
        mOurBlockId = ourBlockId;
        // A null activity fails playback and unlocks with 2, the same pair used when showAd
        // throws.
        if (activity == null) {
            LogUtil.w(TAG, "activity is null");
            mStatusCode = 4;
            callbackPlayFailed(mEventListener, mOurBlockId, ValretixAdsError.SHOW_ERROR, "activity is null");
            if (mEventListener != null) {
                mEventListener.onUnlockPlatform(2);
            }
            return;
        }
        if (Looper.getMainLooper() == Looper.myLooper()) {
            showAd();
        } else {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    showAd();
                }
            });
        }

    }

    private void showAd() {
        try {
            // The listener subtype checked here is told of the start before the SDK shows
            // anything.
            if (mEventListener instanceof LenovoVideoListener) {
                ((LenovoVideoListener) mEventListener).onLenovoVideoStart(mOurBlockId);
            }
            // If no load has created the ad yet, the resulting NullPointerException is caught
            // below and reported as a play failure.
            mRewardVideoAd.show();
            // Reported after show returns, while onAdShow reports its own event when the SDK
            // actually displays the ad.
            reportEvent("14");
        } catch (Exception e) {
            LogUtil.w(TAG, "Show error: " + e);
            mStatusCode = 4;
            callbackPlayFailed(mEventListener, mOurBlockId, ValretixAdsError.SHOW_ERROR, String.valueOf(e.getMessage()));
            if (mEventListener != null) {
                mEventListener.onUnlockPlatform(2);
            }
        }
    }

    private void reportEvent(String event) {
        String dspName;
        // Same dsp naming as the splash adapter, e.g. a level of 2 gives "Baidu2".
        if (platformPriceLevel <= 0) {
            dspName = "Baidu";
        } else {
            dspName = "Baidu" + platformPriceLevel;
        }
        ReportHelper.Builder builder = new ReportHelper.Builder()
                .setEventType(event)
                .setDspId(dspName)
                .setDspVersion("5.85")
                .setBlockId(mOurBlockId);
        // Events from this adapter go to the video report channel.
        ReportHelper.getInstance().reportVideo(builder);
    }

    @Override
    public String[] requiredPermission() {
        // No extra permissions are requested.
        return new String[0];
    }

    @Override
    public void onResume() {
        // Lifecycle calls are forwarded only once an ad object exists.
        if (null != mRewardVideoAd) {
            mRewardVideoAd.resume();
        }
    }

    @Override
    public void onPause() {
        if (null != mRewardVideoAd) {
            mRewardVideoAd.pause();
        }
    }

    @Override
    public boolean isSDKIncluded() {
        return BaiDuSDKController.isSDKIncluded(ClientProperties.sApplicationContext);
    }

    private class RewardVideoListener implements RewardVideoAd.RewardVideoAdListener {
        /**
         * Reset on each close, and true only for a complete playback.
         */
        private boolean canReward = false;

        @Override
        public void onVideoDownloadSuccess() {
            LogUtil.i(TAG, "onVideoDownloadSuccess");
            // Status 2 and onAdLoaded come only after the video file has downloaded.
            mStatusCode = 2;
            reportEvent("04");
            if (mEventListener != null) {
                mEventListener.onAdLoaded(mOurBlockId);
            }
        }

        @Override
        public void onVideoDownloadFailed() {
            LogUtil.w(TAG, "onVideoDownloadFailed");
            mStatusCode = 4;
            callbackLoadFailed(mEventListener, mOurBlockId, ValretixAdsError.INTERNAL_ERROR, "onVideoDownloadFailed");
        }

        @Override
        public void playCompletion() {
        }

        @Override
        public void onAdShow() {
            LogUtil.i(TAG, "onAdShow()");
            reportEvent("05");
            if (mEventListener != null) {
                mEventListener.onVideoStarted(mOurBlockId, getPlatformName());
            }
        }

        @Override
        public void onAdClick() {
            LogUtil.i(TAG, "onAdClick");
            reportEvent("06");
            if (mEventListener != null) {
                mEventListener.onVideoClicked(mOurBlockId);
            }
        }

        @Override
        public void onAdClose(float playScale) {
            LogUtil.i(TAG, "onAdClose");
            mStatusCode = 3;
            // Only an exact 1.0f counts, e.g. closing at 0.95 sends no reward event and calls
            // onVideoFinished with false.
            canReward = playScale == 1.0f;
            if(canReward) {
                reportEvent("08");
            }
            reportEvent("07");
            if (mEventListener != null) {
                mEventListener.onVideoFinished(mOurBlockId, canReward);
                // Unlock code 1 follows a normal close, whereas show failures use 2.
                mEventListener.onUnlockPlatform(1);
            }
        }

        @Override
        public void onAdFailed(String reason) {
            LogUtil.w(TAG, "onAdFailed : " + reason);
            // SDK failures are reported as load failures with INTERNAL_ERROR and the SDK's reason.
            mStatusCode = 4;
            callbackLoadFailed(mEventListener, mOurBlockId, ValretixAdsError.INTERNAL_ERROR, reason);
        }
    }
}
