/*
 * Loads and shows a full-screen video interstitial through the Toutiao ad SDK and reports its
 * lifecycle to the host framework. preload checks its arguments, then on the UI thread gets the
 * shared SDK manager and has loadAd request an ad. The SDK callbacks store the ad and move mStatus
 * forward, and show only plays the ad once it is cached. InteractionListener forwards display,
 * click, close and skip events to the listener and to ReportHelper. preload must run before show,
 * since show needs the stored ad and status 2.
 */
package com.valretix.room_toutiao.platform.interstitial;

import android.app.Activity;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.valretix.ValretixAdsError;
import com.valretix.adutil.network.ReportHelper;
import com.valretix.common.utils.LogUtil;
import com.valretix.common.utils.PackageUtil;
import com.valretix.common.utils.ScreenUtil;
import com.valretix.listener.InterstitialAdEventListener;
import com.valretix.platform.interstitial.BaseInsertPlatform;
import com.valretix.plugins.factory.IChannel;
import com.valretix.room_toutiao.platform.thirdparty.ToutiaoManagerHolder;

/**
 * The toutiao full screen video.
 */

@IChannel(key = "Toutiao-CY", type = "Interstitial")
public class ToutiaoVideoInterstitial extends BaseInsertPlatform {

    public static final String NAME = "Toutiao-CY";
    public static final String VERSION = "3.0.0.4";

    private static final String TAG = "ValretixAds_" + ToutiaoVideoInterstitial.class.getSimpleName();

    private InterstitialAdEventListener mListener;
    // platform manager
    private TTAdManager mTTAdManager;
    private TTAdNative mTTAdNative;
    // platform ad
    private TTFullScreenVideoAd mTTFullScreenVideoAd;
    /**
     * Set to 1 when a request starts, 2 once the video is cached, 3 after it is shown and 4 on any
     * failure.
     */
    private int mStatus;
    /**
     * Block id sent with every callback and report. preload sets it, and show replaces it.
     */
    private String mOurBlockId = "";

    @Override
    public void preload(final Activity activity, final String appKey,
                        final String blockId, String appSecret,
                        String ourBlockId, InterstitialAdEventListener interstitialAdEventListener) {
        LogUtil.i(TAG, "preload Toutiao-CY : [appKey=" + appKey + ",blockId=" + blockId + ",ourBlockId=" + ourBlockId + "]");
        mListener = interstitialAdEventListener;
        mOurBlockId = ourBlockId;
        // Parameter check
        boolean isParamEmpty = checkStringEmpty(mListener, mOurBlockId, 2, mOurBlockId)
                || checkStringEmpty(mListener, mOurBlockId, 1, appKey)
                || checkStringEmpty(mListener, mOurBlockId, 3, blockId)
                || isActivityNull(mListener, mOurBlockId, activity);
        // Stops here on failed checks; the checkStringEmpty and isActivityNull helpers get
        // mListener, so they can report the failure.
        if (isParamEmpty) {
            return;
        }
        // Start request
        reportEvent("03");
        // Set before the UI-thread work, so getStatusCode gives 1 while the manager is still being
        // obtained.
        mStatus = 1;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String name = PackageUtil.getAppName(activity.getApplicationContext());
                // The manager comes from a shared holder keyed by appKey. A null result means the
                // SDK is unavailable, so the request fails with status 4.
                mTTAdManager = ToutiaoManagerHolder.getInstance(appKey, name, activity.getApplicationContext());
                if (mTTAdManager != null) {
                    mTTAdNative = mTTAdManager.createAdNative(activity);
                    loadAd(activity, blockId);
                } else {
                    LogUtil.e(TAG, "Toutiao: Ad platform is not available.");
                    mStatus = 4;
                    if (mListener != null) {
                        mListener.onAdFailed(mOurBlockId, ValretixAdsError.THIRD_PARTY_ERROR, "Ad platform is not available.");
                    }
                }
            }
        });
    }

    /**
     * Builds the ad request with an orientation that matches the current screen. It reports
     * success or failure only through the load callbacks.
     */
    private void loadAd(Activity activity, String codeId) {
        int orientation = 1;    // portrait
        if (ScreenUtil.isLandscape(activity.getApplicationContext())) {
            orientation = 2;    // landscape
        }

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId) //广告位ID
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setOrientation(orientation)//期望视频的播放方向
                .build();
        //请求广告
        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                LogUtil.w(TAG, "onError : code=" + code + ", msg=" + message);
                // The message logged for this error code says the package names do not match.
                // Every error still ends in the same generic failure callback.
                if (code == 40018) {
                    Log.e("tag_valretix", "Toutiao: The package names do not match." + message);
                }
                mStatus = 4;
                if (mListener != null) {
                    mListener.onAdFailed(mOurBlockId, ValretixAdsError.INTERNAL_ERROR, "Load Failed");
                }
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                LogUtil.i(TAG, "onFullScreenVideoAdLoad");
                mTTFullScreenVideoAd = ad;
            }

            @Override
            public void onFullScreenVideoCached() {
                LogUtil.d(TAG, "onFullScreenVideoCached");
                // Ready state. show requires both this status and a non-null ad.
                mStatus = 2;
                reportEvent("04");
                if (mListener != null) {
                    mListener.onCacheReady(mOurBlockId);
                }
            }
        });
    }

    @Override
    public void show(final Activity activity, final String blockId, String ourBlockId) {
        // A failure here is reported with the previous mOurBlockId, because the new id is not yet
        // stored.
        if (checkStringEmpty(mListener, mOurBlockId, 2, ourBlockId)) {
            return;
        }
        mOurBlockId = ourBlockId;
        if (mTTFullScreenVideoAd != null && mStatus == 2) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A new listener is set on every show. It keeps both block ids only for its
                    // log lines.
                    mTTFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new InteractionListener(mOurBlockId, blockId));
                    mTTFullScreenVideoAd.showFullScreenVideoAd(activity);
                    reportEvent("14");
                }
            });
        } else {
            LogUtil.w(TAG, "Toutiao is not ready but call show()");
            if (mListener != null) {
                mListener.onAdFailed(mOurBlockId, ValretixAdsError.SHOW_ERROR, "Toutiao is not ready but call show()");
            }
        }
    }

    /**
     * Demotes a ready status to 1 when no ad object is held, so callers never see status 2 without
     * an ad to play.
     */
    @Override
    public int getStatusCode(String ourBlockId) {
        if (mStatus == 2 && mTTFullScreenVideoAd == null) {
            mStatus = 1;
        }
        return mStatus;
    }

    /**
     * Builds a report tagged with this platform. A positive price level is appended to the name:
     * with platformPriceLevel 3 the id is "Toutiao-CY3", and with 0 it is plain "Toutiao-CY".
     */
    private void reportEvent(String eventType) {
        String dspId = NAME;    // Default
        if (platformPriceLevel > 0) {
            dspId = NAME + platformPriceLevel;
        }
        ReportHelper.Builder builder = new ReportHelper.Builder()
                .setEventType(eventType)
                .setDspId(dspId)
                .setDspVersion(VERSION)
                .setBlockId(mOurBlockId);
        ReportHelper.getInstance().reportInterstitial(builder);
    }

    @Override
    public boolean isSDKIncluded() {
        return ToutiaoManagerHolder.isSDKIncluded();
    }

    /**
     * Turns SDK playback events into listener callbacks and reports. The callbacks use the outer
     * mOurBlockId, not the id stored here.
     */
    private class InteractionListener implements TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {

        private String ourBlockId;
        private String blockId;

        public InteractionListener(String ourBlockId, String blockId) {
            this.ourBlockId = ourBlockId;
            this.blockId = blockId;
        }

        @Override
        public void onAdShow() {
            LogUtil.i(TAG, "onAdShow() thirdBlock=" + blockId + ", ourBlock=" + ourBlockId);
            // After display, getStatusCode returns 3. It no longer returns 2, so the same ad
            // cannot be shown twice.
            mStatus = 3;
            reportEvent("05");
            if (mListener != null) {
                mListener.onAdShow(mOurBlockId, NAME);
            }
        }

        @Override
        public void onAdVideoBarClick() {
            LogUtil.i(TAG, "onAdVideoBarClick() thirdBlock=" + blockId + ", ourBlock=" + ourBlockId);
            reportEvent("06");
            if (mListener != null) {
                mListener.onAdClick(mOurBlockId);
            }
        }

        @Override
        public void onAdClose() {
            LogUtil.i(TAG, "onAdClose() thirdBlock=" + blockId + ", ourBlock=" + ourBlockId);
            reportEvent("07");
            if (mListener != null) {
                mListener.onAdClose(mOurBlockId);
            }
        }

        @Override
        public void onVideoComplete() {
            // Called when the ad play complete
        }

        @Override
        public void onSkippedVideo() {
            LogUtil.i(TAG, "onSkippedVideo thirdBlock=" + blockId + ", ourBlock=" + ourBlockId);
            // Only reported. The listener is not told about skips.
            reportEvent("16");
        }

    }
}
