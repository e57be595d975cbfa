/*
 * Adapts the Oneway rewarded video SDK to the host's video platform contract. preload checks the
 * app key and activity, initializes the shared SDK once per instance through OnewayController, and
 * loads through OWRewardedAd.init with mRewardedAdListener; later preloads call OWRewardedAd.init
 * directly. The listener moves mStatusCode, sends report events and forwards to the host's
 * VideoEventListener. show plays only after onAdReady has set mStatusCode to 2 and the SDK also
 * reports ready. mOurBlockId is set only by show, so callbacks before the first show get an empty
 * id and reports leave the id off.
 */
package com.valretix.room_oneway.platform.video;

import android.app.Activity;
import android.text.TextUtils;

import com.valretix.ValretixAdsError;
import com.valretix.adutil.network.ReportHelper;
import com.valretix.common.utils.LogUtil;
import com.valretix.listener.VideoEventListener;
import com.valretix.platform.core.InitCallback;
import com.valretix.platform.core.LogMsgConstants;
import com.valretix.platform.video.BaseVideoPlatform;
import com.valretix.plugins.factory.IChannel;
import com.valretix.room_oneway.platform.thirdparty.OnewayController;

import mobi.oneway.export.Ad.OWRewardedAd;
import mobi.oneway.export.AdListener.OWRewardedAdListener;
import mobi.oneway.export.enums.OnewayAdCloseType;
import mobi.oneway.export.enums.OnewaySdkError;

@IChannel(key = OnewayVideo.NAME, type = "Video")
public class OnewayVideo extends BaseVideoPlatform {
    public static final String NAME = "Oneway";

    private static final String TAG = "ValretixAds_" + OnewayVideo.class.getSimpleName();
    private static final String AD_TAG = "reward_ad";

    private VideoEventListener mVideoEventListener;
    private String mOurBlockId = "";
    /**
     * Returned by getStatusCode: 0 at first, 1 once preload passes its checks, 2 on onAdReady, 3
     * on onAdShow, and 4 on a bad argument, init failure or SDK error; a failed show leaves it
     * unchanged.
     */
    private int mStatusCode = 0;

    /**
     * 标注是否初始化
     */
    private volatile boolean isRewardVideoInitialized = false;

    @Override
    public String getPlatformName() {
        return NAME;
    }

    @Override
    public int getStatusCode() {
        return mStatusCode;
    }

    @Override
    public void preload(final Activity activity, String appkey, String blockId, final String secret,
                        final VideoEventListener videoEventListener) {
        LogUtil.i(TAG, "preload oneway : [appKey=" + appkey + "]");
        mVideoEventListener = videoEventListener;
        // 参数检查
        if (TextUtils.isEmpty(appkey)) {
            // An empty app key is reported as a config error and a null activity as an invalid
            // argument; both set status 4 and return before any report is sent.
            mStatusCode = 4;

            String logMessage = LogMsgConstants.getParameterEmptyLogger("appKey");
            LogUtil.w(TAG, logMessage);
            callbackLoadFailed(mVideoEventListener, mOurBlockId, ValretixAdsError.CONFIG_ERROR, logMessage);

            return;
        } else if (activity == null) {
            mStatusCode = 4;

            String logMessage = LogMsgConstants.getParameterEmptyLogger("activity");
            LogUtil.w(TAG, logMessage);
            callbackLoadFailed(mVideoEventListener, mOurBlockId, ValretixAdsError.INVALID_ARGUMENT, logMessage);

            return;
        }
        // On the first preload mOurBlockId is still empty, so this report goes out without a block
        // id.
        reportEvent("03");
        mStatusCode = 1;
        // This per-instance flag means the controller is called only until this adapter's first
        // successful init, while the controller itself configures the SDK once per process.
        if (!isRewardVideoInitialized) {
            OnewayController.getInstance().init(activity, appkey, new InitCallback() {
                @Override
                public void success() {
                    // Set before loading, so even if this load later fails with an SDK error, the
                    // next preload skips the controller.
                    isRewardVideoInitialized = true;
                    OWRewardedAd.init(activity, mRewardedAdListener);
                }

                @Override
                public void fail(Throwable throwable) {
                    mStatusCode = 4;
                    callbackLoadFailed(mVideoEventListener, mOurBlockId, ValretixAdsError.THIRD_PARTY_ERROR,
                            "Init OneWay SDK failed: " + throwable);
                }
            });
        } else {
            // 已初始化：再次加载，由onAdReady回调
            OWRewardedAd.init(activity, mRewardedAdListener);
        }
    }

    /**
     * The same listener instance is passed to every OWRewardedAd.init call, so all loads of this
     * adapter share its callbacks and state.
     */
    private OWRewardedAdListener mRewardedAdListener = new OWRewardedAdListener() {
        @Override
        public void onAdReady() {
            LogUtil.d(TAG, "onAdReady");
            reportEvent("04");
            mStatusCode = 2;
            if (mVideoEventListener != null) {
                mVideoEventListener.onAdLoaded(mOurBlockId);
            }
        }

        @Override
        public void onAdShow(String tag) {
            LogUtil.d(TAG, "onAdShow tag : " + tag);
            mStatusCode = 3;
            // 事件上报-开始播放视频
            reportEvent("05");
            if (mVideoEventListener != null) {
                mVideoEventListener.onVideoStarted(mOurBlockId, NAME);
                // onUnlockPlatform gets 1 here and 2 on both play-failure paths.
                mVideoEventListener.onUnlockPlatform(1);
            }
        }

        @Override
        public void onAdClick(String tag) {
            LogUtil.d(TAG, "onAdClick");
            // 事件上报-视频内被点击
            reportEvent("06");
            if (mVideoEventListener != null) {
                mVideoEventListener.onVideoClicked(mOurBlockId);
            }
        }

        @Override
        public void onAdClose(String tag, OnewayAdCloseType result) {
            LogUtil.d(TAG, "OnAdClose: " + tag + ", result: " + result);

            // Every close reports "07" first. A skip then adds "16" and onVideoFinished with
            // false, a completion adds "08" and onVideoFinished with true, and an error close only
            // signals play failure. Any other type does nothing more.
            reportEvent("07");

            if (result == OnewayAdCloseType.SKIPPED) {
                // video skipped
                reportEvent("16");
                if (mVideoEventListener != null) {
                    mVideoEventListener.onVideoFinished(mOurBlockId, false);
                }
            } else if (result == OnewayAdCloseType.COMPLETED) {
                reportEvent("08");
                // video completed
                if (mVideoEventListener != null) {
                    mVideoEventListener.onVideoFinished(mOurBlockId, true);
                }
            } else if (result == OnewayAdCloseType.ERROR) {
                // video error
                if (mVideoEventListener != null) {
                    mVideoEventListener.onPlayFailed(mOurBlockId);
                    mVideoEventListener.onUnlockPlatform(2);
                }
            }
        }

        @Override
        public void onAdFinish(String tag, OnewayAdCloseType onewayAdCloseType, String sessionId) {
            LogUtil.d(TAG, "onAdFinish: " + tag + ", type: " + onewayAdCloseType + "sessionId: " + sessionId);
        }

        @Override
        public void onSdkError(OnewaySdkError onewaySdkError, String message) {
            LogUtil.e(TAG, "Error : " + onewaySdkError + " " + message);
            // Every SDK error is forwarded as onAdLoadFailed, including one raised during
            // playback, and no onUnlockPlatform call follows it.
            mStatusCode = 4;

            if (mVideoEventListener != null) {
                mVideoEventListener.onAdLoadFailed(mOurBlockId, ValretixAdsError.INTERNAL_ERROR, message);
            }
        }
    };

    private void reportEvent(String eventType) {
        ReportHelper.Builder builder = new ReportHelper.Builder().setEventType(eventType).setDspId(NAME).setDspVersion("2.4.0");
        // The block id is left off while mOurBlockId is empty, which holds for every report before
        // the first show.
        if (!TextUtils.isEmpty(mOurBlockId)) {
            builder.setBlockId(mOurBlockId);
        }
        ReportHelper.getInstance().reportVideo(builder);
    }


    @Override
    public void show(final Activity activity, String blockId, String ourBlockId) {
        // Stored before the ready check so that failure callbacks also carry the new id.
        mOurBlockId = ourBlockId;
        // Both conditions are required: after onAdShow sets status 3, another show fails until
        // onAdReady sets it back to 2.
        if (mStatusCode == 2 && OWRewardedAd.isReady()) {
            LogUtil.i(TAG, "OnewayVideo show");
            OWRewardedAd.show(activity, AD_TAG);
            // 事件上报-开始播放视频
            reportEvent("14");
        } else {
            LogUtil.w(TAG, "oneway isn't ready but call show()");
            // This not-ready path signals play failure but, unlike the listener's error paths,
            // leaves mStatusCode as it was.
            if (mVideoEventListener != null) {
                mVideoEventListener.onPlayFailed(mOurBlockId);
                mVideoEventListener.onUnlockPlatform(2);
            }
        }
    }

    @Override
    public String[] requiredPermission() {
        return new String[0];
    }

    @Override
    public boolean isSDKIncluded() {
        return OnewayController.isSDKIncluded();
    }


}
