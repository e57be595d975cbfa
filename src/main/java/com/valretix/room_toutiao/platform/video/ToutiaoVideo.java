/*
 * Wraps the bytedance openadsdk reward-video SDK as a video channel registered under the key
 * Toutiao. preload checks its arguments, gets a shared TTAdManager on the UI thread and requests
 * one reward video, and show plays the ad that the load listener stored. Three inner listener
 * classes turn SDK callbacks into VideoEventListener calls, send ReportHelper events and update
 * mStatusCode, which getStatusCode hands to the caller. show depends on a prior preload having
 * delivered a TTRewardVideoAd; without one it reports a play failure.
 */
package com.valretix.room_toutiao.platform.video;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.valretix.ValretixAdsError;
import com.valretix.adutil.network.ReportHelper;
import com.valretix.common.utils.LogUtil;
import com.valretix.common.utils.PackageUtil;
import com.valretix.listener.VideoEventListener;
import com.valretix.platform.core.LogMsgConstants;
import com.valretix.platform.video.BaseVideoPlatform;
import com.valretix.plugins.factory.IChannel;
import com.valretix.room_toutiao.platform.thirdparty.ToutiaoManagerHolder;

/**
 * Registers the class with the plugin factory under the key NAME and the type Video.
 */
@IChannel(key = ToutiaoVideo.NAME, type = "Video")
public class ToutiaoVideo extends BaseVideoPlatform{
    /**
     * Used as the platform name, as the base of the dsp id in every report, and as the platform
     * passed to onVideoStarted.
     */
    public static final String NAME = "Toutiao";
    /**
     * Sent as the dsp version with every report.
     */
    public static final String VERSION = "3.0.0.4";

    private static final String TAG = "ValretixAds_ToutiaoVideo";

    /**
     * Goes 0 at start, 1 while a load is pending, 2 once the video is cached, 3 once it is shown,
     * and 4 after any failure.
     */
    private int mStatusCode = 0;


    /**
     * Stays empty until show sets it, so callbacks from a first preload pass an empty id, and
     * reportEvent leaves the block id out while it is empty.
     */
    private String mOurBlockId = "";

    private VideoEventListener mVideoEventListener;
    private TTAdNative mTTAdNative;
    private TTRewardVideoAd mTTRewardVideoAd;
    /**
     * Set by onRewardVerify, cleared by onSkippedVideo, and read then reset in onAdClose.
     */
    private boolean isReward = false;
    private TTAdManager mTTAdManager;
    /**
     * Resolved from package info only while empty, then reused by later preloads.
     */
    private String appName;
    private Context appContext;
    /**
     * Reset for each newly loaded ad, so the download toast shows at most once per ad.
     */
    private volatile boolean isDownloading = false;

    @Override
    public String getPlatformName() {
        return NAME;
    }

    @Override
    public int getStatusCode() {
        return mStatusCode;
    }

    @Override
    public void preload(final Activity activity, final String appkey, final String blockId, String appSecret, VideoEventListener pVideoEventListener) {
        LogUtil.i(TAG, "TouTiao preload : [appKey=" + appkey + ",blockId=" + blockId + ",level=" + platformPriceLevel + "]");
        // The listener is stored before validation, so argument failures still reach the caller's
        // listener.
        mVideoEventListener = pVideoEventListener;
        // Checks run in the order blockId, appKey, activity. The first empty one sets status 4 and
        // fails the load: CONFIG_ERROR for the two strings, INVALID_ARGUMENT for the activity.
        if (TextUtils.isEmpty(blockId)) {
            mStatusCode = 4;
            String errorMsg = LogMsgConstants.getParameterEmptyLogger("blockId");
            LogUtil.w(TAG, errorMsg);
            callbackLoadFailed(mVideoEventListener, mOurBlockId, ValretixAdsError.CONFIG_ERROR, errorMsg);
            return;
        }

        if (TextUtils.isEmpty(appkey)) {
            mStatusCode = 4;
            String errorMsg = LogMsgConstants.getParameterEmptyLogger("appKey");
            LogUtil.w(TAG, errorMsg);
            callbackLoadFailed(mVideoEventListener, mOurBlockId, ValretixAdsError.CONFIG_ERROR, errorMsg);
            return;
        }

        if (activity == null) {
            mStatusCode = 4;
            String errorMsg = LogMsgConstants.getParameterEmptyLogger("activity");
            LogUtil.w(TAG, errorMsg);
            callbackLoadFailed(mVideoEventListener, mOurBlockId, ValretixAdsError.INVALID_ARGUMENT, errorMsg);
            return;
        }

        mVideoEventListener = pVideoEventListener;
        appContext = activity.getApplicationContext();
        if(TextUtils.isEmpty(appName)){
            appName = PackageUtil.getAppName(appContext);
        }
        // Status 1 and event 03 are recorded before the asynchronous load starts.
        mStatusCode = 1;
        reportEvent("03");
        // The manager lookup and the load run on the UI thread. Any Throwable from the SDK is
        // caught here and becomes a THIRD_PARTY_ERROR load failure instead of escaping run.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mTTAdManager = ToutiaoManagerHolder.getInstance(appkey, appName, activity.getApplicationContext());
                if(null != mTTAdManager){
                    try {
                        loadAd(activity, blockId);
                    } catch (Throwable e) { // no crash please
                        LogUtil.e(TAG, "Unknown error for load ad: " + e);
                        mStatusCode = 4;
                        if (null != mVideoEventListener) {
                            mVideoEventListener.onAdLoadFailed(mOurBlockId, ValretixAdsError.THIRD_PARTY_ERROR, "Unknown error for load ad: " + e);
                        }
                    }
                }else{
                    LogUtil.w(TAG, "TouTiao: Ad platform is not available.");
                    mStatusCode = 4;
                    if (null != mVideoEventListener) {
                        mVideoEventListener.onAdLoadFailed(mOurBlockId, ValretixAdsError.THIRD_PARTY_ERROR, "Ad platform is not available.");
                    }
                }
            }
        });
    }

    private void reportEvent(String eventType) {
        // A level of zero or below gives "Toutiao"; a level of 2 gives "Toutiao2".
        String dspId = platformPriceLevel <= 0 ? NAME : (NAME + platformPriceLevel);
        ReportHelper.Builder builder = new ReportHelper.Builder()
                .setEventType(eventType)
                .setDspId(dspId)
                .setDspVersion(VERSION);
        if (!TextUtils.isEmpty(mOurBlockId)) {
            builder.setBlockId(mOurBlockId);
        }
        ReportHelper.getInstance().reportVideo(builder);
    }

    private void loadAd(Activity activity, String posId) {
        // Requests exactly one ad for posId, with deep links allowed and a 1080 by 1920 accepted
        // image size.
        AdSlot.Builder adSlotBuilder =
                new AdSlot.Builder()
                        //广告位id
                        .setCodeId(posId)
                        .setSupportDeepLink(true)
                        .setImageAcceptedSize(1080, 1920)
                        .setAdCount(1)
                        .setUserID("user123");//用户id

        // Each load creates a fresh TTAdNative for this activity, and its results arrive in a new
        // LoadListener.
        mTTAdNative = mTTAdManager.createAdNative(activity);
        mTTAdNative.loadRewardVideoAd(adSlotBuilder.build(),new LoadListener());
    }

    @Override
    public void show(final Activity activity, String blockId, final String ourBlockId) {
        LogUtil.i(TAG, "ToutiaoVideo show-->" + ourBlockId);
        // Stored before playback so every interaction callback reports this id.
        mOurBlockId = ourBlockId;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The ad is null if no load has delivered one. That path sets status 4, calls
                // onPlayFailed and onUnlockPlatform(2), and sends no event 14.
                if(null != mTTRewardVideoAd){
                    mTTRewardVideoAd.showRewardVideoAd(activity);
                    reportEvent("14");
                }else{
                    LogUtil.e(TAG, "Return ready status, but TTRewardVideoAd is null.");
                    mStatusCode = 4;
                    if (null != mVideoEventListener) {
                        mVideoEventListener.onPlayFailed(mOurBlockId);
                        mVideoEventListener.onUnlockPlatform(2);
                    }
                }
            }
        });
    }

    @Override
    public String[] requiredPermission() {
        // This channel asks for no runtime permissions.
        return new String[0];
    }

    private void statusTerminalCheck() {
        // Moves a pending (1) or cached (2) status to 3 and leaves 0, 3 and 4 as they are.
        if (mStatusCode == 2
                || mStatusCode == 1) {
            mStatusCode = 3;
        }
    }

    @Override
    public boolean isSDKIncluded() {
        // Delegates the check for the SDK's presence to the shared manager holder.
        return ToutiaoManagerHolder.isSDKIncluded();
    }

    private class LoadListener implements TTAdNative.RewardVideoAdListener{

        @Override
        public void onError(int code, String message) {
            // Code 40018 gets an extra log line about a package name mismatch, then takes the same
            // failure path as every other code.
            if(code==40018){
                Log.e("tag_valretix","The package names do not match." + message);
            }
            LogUtil.w(TAG, "onError:" + code+message);
            mStatusCode = 4;

            if (null != mVideoEventListener) {
                mVideoEventListener.onAdLoadFailed(mOurBlockId, ValretixAdsError.INTERNAL_ERROR, "code:" + code + "   message:" + message);
            }
        }

        @Override
        public void onRewardVideoCached() {
            LogUtil.d(TAG, "onRewardVideoCached");
            reportEvent("04");
            mStatusCode = 2;
            if (null != mVideoEventListener) {
                mVideoEventListener.onAdLoaded(mOurBlockId);
            }
        }

        @Override
        public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
            LogUtil.d(TAG, "onRewardVideoAdLoad，not download finished.");
            // Keeps the new ad, shows its download bar and attaches the interaction and download
            // listeners. A null ad is ignored and leaves any earlier ad in place.
            if(null != ttRewardVideoAd){
                isDownloading = false;
                mTTRewardVideoAd = ttRewardVideoAd;
                mTTRewardVideoAd.setShowDownLoadBar(true);
                mTTRewardVideoAd.setRewardAdInteractionListener(new RewardAdInteractionListener());
                mTTRewardVideoAd.setDownloadListener(new MyAppDownloadListener());
            }
        }

    }

    private class RewardAdInteractionListener implements TTRewardVideoAd.RewardAdInteractionListener {

        @Override
        public void onAdShow() {
            LogUtil.i(TAG, "onAdShow");
            // Status 3 and event 05 mark the start of playback, and onUnlockPlatform(1) is the
            // success counterpart of the 2 sent on failures.
            mStatusCode = 3;
            reportEvent("05");
            if(null != mVideoEventListener){
                mVideoEventListener.onVideoStarted(mOurBlockId, NAME);
                mVideoEventListener.onUnlockPlatform(1);
            }
        }

        @Override
        public void onAdClose() {
            LogUtil.i(TAG, "onAdClose");
            // Event 08 is sent only when the reward was verified, and event 07 on every close.
            // isReward is passed to onVideoFinished before the reset, so the next show starts
            // unrewarded.
            if (isReward) {
                reportEvent("08");
            }
            reportEvent("07");
            if(null != mVideoEventListener){
                mVideoEventListener.onVideoFinished(mOurBlockId, isReward);
            }
            isReward = false;
        }

        @Override
        public void onVideoComplete() {
            LogUtil.i(TAG, "onVideoComplete");

        }

        @Override
        public void onVideoError() {
            // Same outcome as showing without a loaded ad: status 4, onPlayFailed and
            // onUnlockPlatform(2).
            mStatusCode = 4;
            if(null != mVideoEventListener){
                mVideoEventListener.onPlayFailed(mOurBlockId);
                mVideoEventListener.onUnlockPlatform(2);
            }
        }

        @Override
        public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
//          rewardVerify：是否有效，rewardAmount：奖励的数量，rewardName：奖励的名称
            isReward = rewardVerify;
            LogUtil.i(TAG, "onRewardVerify:"+rewardVerify+"   "+rewardAmount+"  "+rewardName);
        }

        @Override
        public void onSkippedVideo() {
//            跳过视频
            isReward = false;
        }

        @Override
        public void onAdVideoBarClick() {
//            点击Bar产生的回调
            reportEvent("06");
            if(null != mVideoEventListener){
                mVideoEventListener.onVideoClicked(mOurBlockId);
            }

        }

    }

    private class MyAppDownloadListener implements TTAppDownloadListener{
        @Override
        public void onIdle() {
            LogUtil.v(TAG, "onIdle");
        }

        @Override
        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
            LogUtil.v(TAG,"onDownloadActive: "+totalBytes+", "+currBytes+", "
                    +fileName+", " +appName);
            // The first progress report with bytes received shows a toast with the SDK-supplied
            // app name, using the context stored by preload. Later reports only log until the next
            // ad resets the flag.
            if(!isDownloading && currBytes > 0){
                isDownloading = true;
                Toast.makeText(appContext,"开始下载"+appName,Toast.LENGTH_SHORT).show();
            }


        }

        @Override
        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            LogUtil.v(TAG,"onDownloadPaused: "+totalBytes+", "+currBytes+", "+fileName+", " +appName);
        }

        @Override
        public void onDownloadFailed(
                long totalBytes,
                long currBytes,
                String fileName,
                String appName) {
            LogUtil.v(TAG, "onDownloadFailed：" + totalBytes + ", " + currBytes + ", " + fileName + ", " + appName);
        }

        @Override
        public void onDownloadFinished(final long totalBytes, String fileName, String appName) {
            LogUtil.v(TAG, "onDownloadFinished: " + totalBytes + ", " + fileName + ", " + appName);
        }

        @Override
        public void onInstalled(String fileName, String appName) {
            LogUtil.v(TAG,"onInstalled: "+fileName+", " +appName);
        }
    }
}
