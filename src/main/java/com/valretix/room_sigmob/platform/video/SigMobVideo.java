/*
 * Adapts the Sigmob rewarded-video SDK to BaseVideoPlatform and registers it through IChannel
 * under key Sigmob and type Video. preload checks its arguments, records the placement, and posts
 * realLoadAd to the main thread. realLoadAd initialises the SDK, attaches a VideoAdListener to the
 * object returned by WindRewardedVideoAd.sharedInstance() and loads the request. show later checks
 * that the preloaded placement is ready and plays it, and the same listener reports load results,
 * playback start, clicks, close and errors to the VideoEventListener. mBlockId and rewardAdRequest
 * link preload to show, so show depends on an earlier preload.
 */
package com.valretix.room_sigmob.platform.video;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.MainThread;
import android.text.TextUtils;

import com.valretix.ValretixAdsError;
import com.valretix.adutil.network.ReportHelper;
import com.valretix.common.utils.LogUtil;
import com.valretix.listener.VideoEventListener;
import com.valretix.platform.core.LogMsgConstants;
import com.valretix.platform.video.BaseVideoPlatform;
import com.valretix.plugins.factory.IChannel;
import com.valretix.room_sigmob.platform.thirdparty.SigMobController;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.rewardedVideo.WindRewardAdRequest;
import com.sigmob.windad.rewardedVideo.WindRewardInfo;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAd;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAdListener;

/**
 * Description： Integrate Sigmob Video. <br/>
 *      接入Sigmob的视频广告。
 */
@IChannel(key = "Sigmob", type = "Video")
public class SigMobVideo extends BaseVideoPlatform {

    private static final String TAG = "ValretixAds_SigMobVideo";
    /**
     * Kept between loads so repeated preloads for the same placement reuse one request, and show
     * plays the ad with this same object.
     */
    private WindRewardAdRequest rewardAdRequest;
    private VideoEventListener mVideoEventListener;
    /**
     * Assigned only in show, so before the first show both reportEvent and the callbacks that take
     * it receive null.
     */
    private String mOurBlockId;
    private String mBlockId;
    /**
     * Set to 1 when a load starts, 2 when it succeeds, 3 when the ad closes and 4 on any failure.
     */
    private int mStatusCode = 0;
    private Handler mMainHandler = new Handler(Looper.getMainLooper());

    @Override
    public String getPlatformName() {
        return "Sigmob";
    }

    @Override
    public int getStatusCode() {
        return mStatusCode;
    }

    /**
     * Unlike the splash adapter, this sets the block id unconditionally, even when it is null.
     */
    private void reportEvent(String eventType) {
        ReportHelper.Builder builder = new ReportHelper.Builder()
                .setEventType(eventType)
                .setDspId("Sigmob")
                .setDspVersion("2.18.3")
                .setBlockId(mOurBlockId);
        ReportHelper.getInstance().reportVideo(builder);
    }

    @Override
    public void preload(final Activity activity, final String appkey, final String blockId, final String appSecret,
                        VideoEventListener adStateListener) {
        LogUtil.i(TAG, "SigMob preload : [appKey=" + appkey + ", blockId=" + blockId + ", appSecret(AppId)="
                + (TextUtils.isEmpty(appSecret) ? "" : "***") + "]");
        // The listener is stored before validation so that each rejected argument can still be
        // reported.
        mVideoEventListener = adStateListener;
        {
            // The checks run in the order blockId, appKey, appSecret, activity; the first three
            // fail with CONFIG_ERROR and activity with INVALID_ARGUMENT, and each one sets status
            // 4 and returns before anything is posted.
            if (TextUtils.isEmpty(blockId)) {
                mStatusCode = 4;
                String logger = LogMsgConstants.getParameterEmptyLogger("blockId");
                LogUtil.w(TAG, logger);
                callbackLoadFailed(mVideoEventListener, mOurBlockId, ValretixAdsError.CONFIG_ERROR, logger);
                return;
            }
            if (TextUtils.isEmpty(appkey)) {
                mStatusCode = 4;
                String logger = LogMsgConstants.getParameterEmptyLogger("appKey");
                LogUtil.w(TAG, logger);
                callbackLoadFailed(mVideoEventListener, mOurBlockId, ValretixAdsError.CONFIG_ERROR, logger);
                return;
            }
            if (TextUtils.isEmpty(appSecret)) {
                mStatusCode = 4;
                String logger = LogMsgConstants.getParameterEmptyLogger("appSecret");
                LogUtil.w(TAG, logger);
                callbackLoadFailed(mVideoEventListener, mOurBlockId, ValretixAdsError.CONFIG_ERROR, logger);
                return;
            }
            if (activity == null) {
                mStatusCode = 4;
                String logger = LogMsgConstants.getParameterEmptyLogger("activity");
                LogUtil.w(TAG, logger);
                callbackLoadFailed(mVideoEventListener, mOurBlockId, ValretixAdsError.INVALID_ARGUMENT, logger);
                return;
            }
        }
        // mBlockId is stored only after every check passes, and show tests readiness against this
        // value rather than its own argument.
        mBlockId = blockId;
        mStatusCode = 1;
        reportEvent("03");
        try {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    realLoadAd(activity, appSecret, appkey, blockId);
                }
            });
        } catch (Throwable e) {
            // A failure while posting is reported as a load failure with an empty id,
            // THIRD_PARTY_ERROR and the exception message.
            e.printStackTrace();
            mStatusCode = 4;
            if (mVideoEventListener != null) {
                mVideoEventListener.onAdLoadFailed("", ValretixAdsError.THIRD_PARTY_ERROR,
                        "Unknown error: " + e.getMessage());
            }
        }
    }

    @MainThread
    private void realLoadAd(Activity activity, final String appSecret, String appkey, String blockId) {
        SigMobController.getInstance().init(activity.getApplication(), appSecret, appkey);
        WindRewardedVideoAd rewardedVideoAd = WindRewardedVideoAd.sharedInstance();
        rewardedVideoAd.setWindRewardedVideoAdListener(new VideoAdListener());
        // The request is rebuilt only when none exists or the placement has changed; for example,
        // preloading "A" twice reuses one request, and then preloading "B" replaces it.
        if (rewardAdRequest == null || !blockId.equals(rewardAdRequest.getPlacementId())) {
            rewardAdRequest = new WindRewardAdRequest(
                    blockId, "User123", null);
        }
        rewardedVideoAd.loadAd(rewardAdRequest);
    }

    @Override
    public void show(final Activity activity, String blockId, String ourBlockId) {
        // Stored before posting so that callbacks raised during playback carry this id.
        mOurBlockId = ourBlockId;
        try {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    WindRewardedVideoAd rewardedVideoAd = WindRewardedVideoAd.sharedInstance();
                    // When the ad is not ready, status becomes 4 and the listener gets
                    // onPlayFailed followed by onUnlockPlatform(2), the same sequence as the catch
                    // block and play errors.
                    if (rewardedVideoAd.isReady(mBlockId)) {
                        rewardedVideoAd.show(activity, rewardAdRequest);
                        reportEvent("14");
                    } else {
                        mStatusCode = 4;
                        if (mVideoEventListener != null) {
                            mVideoEventListener.onPlayFailed(mOurBlockId);
                            mVideoEventListener.onUnlockPlatform(2);
                        }
                    }
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
            mStatusCode = 4;
            if (mVideoEventListener != null) {
                mVideoEventListener.onPlayFailed(mOurBlockId);
                mVideoEventListener.onUnlockPlatform(2);
            }
        }
    }

    @Override
    public String[] requiredPermission() {
        // The adapter declares no extra runtime permissions.
        return new String[0];
    }

    @Override
    public boolean isSDKIncluded() {
        return SigMobController.isSDKIncluded();
    }

    /**
     * Sets status 2 on load success, 3 on close and 4 on load, preload or play errors; preload
     * success and play end are only logged.
     */
    private class VideoAdListener implements WindRewardedVideoAdListener {

        @Override
        public void onVideoAdLoadSuccess(String placementId) {
            LogUtil.i(TAG, "SigMob: video ad load success.");
            mStatusCode = 2;
            reportEvent("04");
            if (mVideoEventListener != null) {
                // onAdLoaded receives an empty string rather than a block id, matching the id used
                // by the load-failure callbacks.
                mVideoEventListener.onAdLoaded("");
            }
        }

        @Override
        public void onVideoAdPreLoadSuccess(String placementId) {
            LogUtil.d(TAG, "SigMob: video ad preload success: " + placementId);
        }

        @Override
        public void onVideoAdPreLoadFail(String placementId) {
            LogUtil.w(TAG, "SigMob: video ad preload failed: " + placementId);
            mStatusCode = 4;
            if (mVideoEventListener != null) {
                mVideoEventListener.onAdLoadFailed("", ValretixAdsError.THIRD_PARTY_ERROR,
                        "TP-Error: " + placementId);
            }
        }

        @Override
        public void onVideoAdPlayStart(String placementId) {
            LogUtil.i(TAG, "SigMob: video ad play start.");
            reportEvent("05");
            if (mVideoEventListener != null) {
                mVideoEventListener.onVideoStarted(mOurBlockId, getPlatformName());
            }
        }

        @Override
        public void onVideoAdPlayEnd(String placementId) {
            LogUtil.d(TAG, "SigMob: video ad play end: " + placementId);
        }

        @Override
        public void onVideoAdClicked(String placementId) {
            LogUtil.d(TAG, "SigMob: video ad clicked.");
            reportEvent("06");
            if (mVideoEventListener != null) {
                mVideoEventListener.onVideoClicked(mOurBlockId);
            }
        }

        @Override
        public void onVideoAdClosed(WindRewardInfo windRewardInfo, String placementId) {
            LogUtil.i(TAG, "SigMob: video ad closed: " + windRewardInfo);
            mStatusCode = 3;
            // Event "07" is always sent and "08" only when the reward info reports completion. The
            // listener then gets the completion flag and onUnlockPlatform(1), whereas failures
            // send 2.
            boolean isComplete = windRewardInfo.isComplete();
            reportEvent("07");
            if (isComplete) {
                reportEvent("08");
            }
            if (mVideoEventListener != null) {
                mVideoEventListener.onVideoFinished(mOurBlockId, isComplete);
                mVideoEventListener.onUnlockPlatform(1);
            }
        }

        @Override
        public void onVideoAdLoadError(WindAdError windAdError, String placementId) {
            LogUtil.w(TAG, "SigMob: video ad load error: " + windAdError.toString());
            mStatusCode = 4;
            if (mVideoEventListener != null) {
                mVideoEventListener.onAdLoadFailed("", ValretixAdsError.THIRD_PARTY_ERROR,
                        windAdError.toString());
            }
        }

        @Override
        public void onVideoAdPlayError(WindAdError windAdError, String placementId) {
            LogUtil.w(TAG, "SigMob: video ad play error: " + windAdError.toString());
            mStatusCode = 4;
            if (mVideoEventListener != null) {
                mVideoEventListener.onPlayFailed(mOurBlockId);
                mVideoEventListener.onUnlockPlatform(2);
            }
        }
    }
}
