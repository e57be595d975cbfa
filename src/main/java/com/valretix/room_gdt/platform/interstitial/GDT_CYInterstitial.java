/*
 * Adapts a third-party full-screen interstitial SDK to the BaseInsertPlatform contract. preload
 * checks its keys, initializes the SDK and starts a full-screen load. The inner listener turns SDK
 * callbacks into report events and InterstitialAdEventListener calls. show relies on the ad object
 * and the listener that preload stored, and switches to the main thread before displaying.
 * mStatusCode is shared by the load, display and failure paths, and getStatusCode returns it
 * unchanged.
 */
package com.valretix.room_gdt.platform.interstitial;

import android.app.Activity;
import android.os.Looper;

import com.valretix.ValretixAdsError;
import com.valretix.adutil.network.ReportHelper;
import com.valretix.common.utils.LogUtil;
import com.valretix.core.ClientProperties;
import com.valretix.listener.InterstitialAdEventListener;
import com.valretix.platform.interstitial.BaseInsertPlatform;
import com.valretix.plugins.factory.IChannel;
import com.valretix.room_gdt.platform.thirdparty.GDTAdHolder;
import com.valretix.room_gdt.platform.thirdparty.GDTManager;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

/**
 * 广点通 插屏 2.0
 */
@IChannel(key = "GDT_CY", type = "Interstitial")
public class GDT_CYInterstitial extends BaseInsertPlatform {

    private static final String NAME = "GDT_CY";
    /**
     * Sent as the dsp version in every report.
     */
    private static final String VERSION = "4.211.1081";
    private static final String TAG = "ValretixAds_" + GDT_CYInterstitial.class.getSimpleName();

    private InterstitialAdEventListener mListener;
    private UnifiedInterstitialAD mUnifiedInterstitialAD;
    private MUnifiedInterstitialADListener mUnifiedInterstitialADListener;
    /**
     * Stays 0 until preload passes validation, then 1 when loading starts, 2 on receive, 3 on open
     * and 4 on any failure.
     */
    private int mStatusCode = 0;
    private String mAppkey = "";
    private String mBlockId = ""; //广点通blockId
    private String mOurBlockId = "";//我方blockId

    @Override
    public void preload(final Activity activity, String appKey, String blockId, String appSecret, String ourBlockId, InterstitialAdEventListener interstitialAdEventListener) {
        LogUtil.i(TAG, "preload GDT_New(2.0) : [appKey=" + appKey + ",blockId=" + blockId + ",ourBlockId=" + ourBlockId + "]");
        mListener = interstitialAdEventListener;
        mOurBlockId = ourBlockId;
        // The checks short-circuit, so only the first empty value is reported, and it is reported
        // with the already assigned mOurBlockId.
        boolean isParamEmpty = checkStringEmpty(mListener, mOurBlockId, 2, ourBlockId)
                || checkStringEmpty(mListener, mOurBlockId, 1, appKey)
                || checkStringEmpty(mListener, mOurBlockId, 3, blockId)
                || isActivityNull(mListener, mOurBlockId, activity);
        if (isParamEmpty) {
            return;
        }
        // These keys are overwritten only after validation passes, so a rejected call keeps the
        // previous values.
        mAppkey = appKey;
        mBlockId = blockId;//gdt id
        reportEvent("03");
        mStatusCode = 1;
        GDTManager.init(activity.getApplicationContext(), appKey);
        // The ad object is built once and reused, so later preloads reload with the first activity
        // and block id even if blockId changes.
        if (mUnifiedInterstitialAD == null) {
            mUnifiedInterstitialADListener = new MUnifiedInterstitialADListener();
            mUnifiedInterstitialAD = new UnifiedInterstitialAD(activity, mBlockId, mUnifiedInterstitialADListener);
        }
        mUnifiedInterstitialAD.loadFullScreenAD();
    }

    /**
     * A non-static inner class, so its callbacks write the outer status fields and reach the outer
     * listener directly.
     */
    class MUnifiedInterstitialADListener implements UnifiedInterstitialADListener {

        @Override
        public void onADReceive() {
            mStatusCode = 2;
            reportEvent("04");
            if (null != mListener) {
                mListener.onCacheReady(mOurBlockId);
            }
        }

        @Override
        public void onVideoCached() {

        }

        @Override
        public void onNoAD(AdError adError) {
            // Any no-fill or load error is mapped to INTERNAL_ERROR, with the SDK code and message
            // folded into the text.
            LogUtil.e(TAG, "GDT errorcode： " + adError.getErrorCode() + "   " + adError.getErrorMsg());
            mStatusCode = 4;
            if (null != mListener) {
                mListener.onAdFailed(mOurBlockId, ValretixAdsError.INTERNAL_ERROR, "code:" + adError.getErrorCode() + "   message:" + adError.getErrorMsg());
            }
        }


        @Override
        public void onADOpened() {
            // onAdShow is driven by the open callback, while exposure below only reports.
            mStatusCode = 3;
            if (null != mListener) {
                mListener.onAdShow(mOurBlockId, NAME);
            }
        }

        @Override
        public void onADExposure() {
            reportEvent("05");
        }

        @Override
        public void onADClicked() {
            reportEvent("06");
            if (null != mListener) {
                mListener.onAdClick(mOurBlockId);
            }
        }

        @Override
        public void onADLeftApplication() {
        }

        @Override
        public void onADClosed() {
            reportEvent("07");
            if (null != mListener) {
                mListener.onAdClose(mOurBlockId);
            }
        }
    }

    @Override
    public void show(final Activity activity, String blockId, String ourBlockId) {
        LogUtil.i(TAG, "GDT show: " + blockId + " " + ourBlockId);
        // Validation runs before mOurBlockId is replaced, so a failure is reported under the id
        // from preload.
        if (checkStringEmpty(mListener, mOurBlockId, 2, ourBlockId)) {
            return;
        }
        mOurBlockId = ourBlockId;
        // Runs inline on the main thread; otherwise it is posted, and show returns before the ad
        // is displayed.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showAd(activity);
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showAd(activity);
                }
            });
        }
    }

    private void showAd(Activity activity) {
        // Catching Throwable turns any SDK error during display into onAdFailed with SHOW_ERROR.
        try {
            if (null != mUnifiedInterstitialAD) {
                mUnifiedInterstitialAD.showFullScreenAD(activity);
                // Reported only after showFullScreenAD returns without throwing.
                reportEvent("14");
            } else {
                mStatusCode = 4;
                if (null != mListener) {
                    mListener.onAdFailed(mOurBlockId, ValretixAdsError.SHOW_ERROR, "GDT interstitial object is null.");
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            mStatusCode = 4;
            if (null != mListener) {
                mListener.onAdFailed(mOurBlockId, ValretixAdsError.SHOW_ERROR, "Unknown error: " + throwable.getMessage());
            }
        }
    }

    private void reportEvent(String eventType) {
        String dspId = "GDT_CY";
        // platformPriceLevel comes from the base class; a level of 3 gives dsp id "GDT_CY3", and 0
        // or below gives plain "GDT_CY".
        if (platformPriceLevel > 0) {
            dspId = "GDT_CY" + platformPriceLevel;
        }
        ReportHelper.Builder builder = new ReportHelper.Builder().setEventType(eventType).setDspId(dspId).setDspVersion(VERSION).setBlockId(mOurBlockId);
        ReportHelper.getInstance().reportInterstitial(builder);
    }

    @Override
    public int getStatusCode(String ourBlockId) {
        // Ignores ourBlockId: one status is kept per instance.
        return mStatusCode;
    }

    @Override
    public boolean isSDKIncluded() {
        return GDTAdHolder.isSDKIncluded(ClientProperties.sApplicationContext);
    }
}
