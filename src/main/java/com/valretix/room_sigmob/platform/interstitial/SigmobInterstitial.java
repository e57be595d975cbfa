/*
 * Adapts the Sigmob full-screen video SDK to the interstitial contract of BaseInsertPlatform,
 * under the "Sigmob" channel key. preload checks its inputs and records the listener and ids. It
 * then initialises the SDK on the UI thread and starts a load on the shared full-screen ad object.
 * show plays the ad once the SDK reports it ready. The inner listener turns SDK callbacks into
 * report events, status changes and calls on the caller's listener, sharing mStatusCode,
 * mOurBlockId and mListener with the outer methods.
 */
package com.valretix.room_sigmob.platform.interstitial;

import android.app.Activity;

import com.valretix.ValretixAdsError;
import com.valretix.adutil.network.ReportHelper;
import com.valretix.common.utils.LogUtil;
import com.valretix.listener.InterstitialAdEventListener;
import com.valretix.platform.interstitial.BaseInsertPlatform;
import com.valretix.plugins.factory.IChannel;
import com.valretix.room_sigmob.platform.thirdparty.SigMobController;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.fullscreenvideo.WindFullScreenAdRequest;
import com.sigmob.windad.fullscreenvideo.WindFullScreenVideoAd;
import com.sigmob.windad.fullscreenvideo.WindFullScreenVideoAdListener;

@IChannel(key = "Sigmob", type = "Interstitial")
public class SigmobInterstitial extends BaseInsertPlatform {

    private static final String TAG = "ValretixAds_SigmobInterstitial";
    /**
     * Every reportEvent call sends NAME and VERSION as the DSP id and version.
     */
    public final String NAME = "Sigmob";
    public final String VERSION = "2.18.3";

    private InterstitialAdEventListener mListener;
    private WindFullScreenVideoAdListener mInteractListener;
    private WindFullScreenVideoAd mWindFullScreenVideoAd;
    private WindFullScreenAdRequest mAdRequest;
    private String mBlockId = "";
    /**
     * Both preload and show overwrite this id, and every report and listener callback uses its
     * latest value.
     */
    private String mOurBlockId = "";
    // 0 idle, 1 preloading, 2 ready, 3 shown, 4 failed
    private int mStatusCode = 0;

    @Override
    public void preload(final Activity activity, final String appKey, final String blockId, final String appSecret, final String ourBlockId, InterstitialAdEventListener interstitialAdEventListener) {
        LogUtil.i(TAG, "preload Sigmob : [appKey=" + appKey + ",blockId=" + blockId + ",ourBlockId=" + ourBlockId + "]");
        mListener = interstitialAdEventListener;
        mOurBlockId = ourBlockId;
        // The load starts only when ourBlockId, appKey and blockId all pass checkStringEmpty and
        // the activity is non-null. Otherwise no report is sent here, mStatusCode is left
        // unchanged and the SDK is not touched.
        if (!checkStringEmpty(mListener, mOurBlockId, 2, mOurBlockId)
                && (!checkStringEmpty(mListener, mOurBlockId, 1, appKey)
                && !checkStringEmpty(mListener, mOurBlockId, 3, blockId))
                && !isActivityNull(mListener, mOurBlockId, activity)) {
            mListener = interstitialAdEventListener;
            mBlockId = blockId;
            reportEvent("03");
            // The status becomes 1 before the posted work runs, so getStatusCode shows the load in
            // progress as soon as preload returns, even when preload was called off the UI thread.
            mStatusCode = 1;
            // runOnUiThread runs the SDK init and load at once when preload is already on the UI
            // thread, and later otherwise.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SigMobController.getInstance().init(activity.getApplication(), appSecret, appKey);
                    mInteractListener = new FullScreenVideoAdListener();
                    mAdRequest = new WindFullScreenAdRequest(mBlockId, "user123", null);
                    // Each load first sets a new listener on the shared ad object, so the
                    // callbacks that follow reach this instance's FullScreenVideoAdListener.
                    mWindFullScreenVideoAd = WindFullScreenVideoAd.sharedInstance();
                    mWindFullScreenVideoAd.setWindFullScreenVideoAdListener(mInteractListener);
                    mWindFullScreenVideoAd.loadAd(mAdRequest);
                }
            });
        }
    }

    @Override
    public void show(final Activity activity, final String blockId, final String ourBlockId) {
        LogUtil.i(TAG, "Sigmob show: " + ourBlockId);
        mOurBlockId = ourBlockId;
        // The catch sees only exceptions thrown synchronously, either by runOnUiThread itself or
        // by the Runnable when show is already on the UI thread.
        try {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mWindFullScreenVideoAd != null && mWindFullScreenVideoAd.isReady(blockId)) {
                        reportEvent("14");
                        mWindFullScreenVideoAd.show(activity,mAdRequest);
                    } else {
                        LogUtil.e(TAG, "Unknown error : TTInteractionAd is null or status code != STATUS_CODE_READY");
                        mStatusCode = 4;
                        if (mListener != null) {
                            mListener.onAdFailed(mOurBlockId, ValretixAdsError.SHOW_ERROR, "The AD nor in place");
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(TAG, "Unknown error : TTInteractionAd is null or status code != STATUS_CODE_READY");
            mStatusCode = 4;
            if (mListener != null) {
                mListener.onAdFailed(ourBlockId, ValretixAdsError.SHOW_ERROR, "Unknown error!");
            }
        }
    }

    @Override
    public int getStatusCode(String ourBlockId) {
        return mStatusCode;
    }

    @Override
    public boolean isSDKIncluded() {
        return SigMobController.isSDKIncluded();
    }

    /**
     * mOurBlockId is read when the report is built, so events fired after a later show carry that
     * show's id.
     */
    private void reportEvent(String eventType) {
        ReportHelper.Builder builder = new ReportHelper.Builder()
                .setEventType(eventType)
                .setDspId(NAME)
                .setDspVersion(VERSION)
                .setBlockId(mOurBlockId);
        ReportHelper.getInstance().reportInterstitial(builder);
    }

    /**
     * Load success sets status 2 and close sets 3. Load, preload and play errors set 4, while play
     * start and click only report and notify.
     */
    private class FullScreenVideoAdListener implements WindFullScreenVideoAdListener {

        @Override
        public void onFullScreenVideoAdLoadSuccess(String placementId) {
            LogUtil.i(TAG, "SigMob: video ad load success.");
            mStatusCode = 2;
            reportEvent("04");
            if (mListener != null) {
                mListener.onCacheReady(mOurBlockId);
            }
        }

        /**
         * Preload success is only logged; readiness is signalled by
         * onFullScreenVideoAdLoadSuccess.
         */
        @Override
        public void onFullScreenVideoAdPreLoadSuccess(String placementId) {
            LogUtil.d(TAG,"SigMob: video ad preload success: " + placementId);
        }

        @Override
        public void onFullScreenVideoAdPreLoadFail(String placementId) {
            LogUtil.w(TAG, "SigMob: video ad preload failed: " + placementId);
            mStatusCode = 4;
            if (mListener != null) {
                mListener.onAdFailed(mOurBlockId, ValretixAdsError.THIRD_PARTY_ERROR, "TP-Error: " + placementId);
            }
        }

        @Override
        public void onFullScreenVideoAdPlayStart(String placementId) {
            LogUtil.i(TAG,"SigMob: video ad play start.");
            reportEvent("05");
            if (mListener != null) {
                mListener.onAdShow(mOurBlockId, "Sigmob");
            }
        }

        @Override
        public void onFullScreenVideoAdPlayEnd(String placementId) {
            LogUtil.d(TAG,"SigMob: video ad play end: " + placementId);
        }

        @Override
        public void onFullScreenVideoAdClicked(String placementId) {
            LogUtil.d(TAG,"SigMob: video ad clicked.");
            reportEvent("06");
            if (mListener != null) {
                mListener.onAdClick(mOurBlockId);
            }
        }

        @Override
        public void onFullScreenVideoAdClosed(String placementId) {
            LogUtil.i(TAG,"SigMob: video ad closed: " + placementId);
            mStatusCode = 3;
            reportEvent("07");
            if (mListener != null) {
                mListener.onAdClose(mOurBlockId);
            }
        }

        @Override
        public void onFullScreenVideoAdLoadError(WindAdError windAdError, String placementId) {
            LogUtil.w(TAG,"SigMob: video ad load error: " + windAdError.toString());
            mStatusCode = 4;
            if (mListener != null) {
                mListener.onAdFailed(mOurBlockId, ValretixAdsError.THIRD_PARTY_ERROR, windAdError.toString());
            }
        }

        @Override
        public void onFullScreenVideoAdPlayError(WindAdError windAdError, String placementId) {
            LogUtil.w(TAG,"SigMob: video ad play error: " + windAdError.toString());
            mStatusCode = 4;
            if (mListener != null) {
                mListener.onAdFailed(mOurBlockId, ValretixAdsError.THIRD_PARTY_ERROR, windAdError.toString());
            }
        }
    }

}
