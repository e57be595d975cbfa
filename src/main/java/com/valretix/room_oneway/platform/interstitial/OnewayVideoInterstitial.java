/*
 * Adapts the Oneway interstitial SDK to the host's interstitial platform contract. preload
 * validates its inputs, initializes the shared SDK through OnewayController, and then registers a
 * MyListener with OWInterstitialAd. show displays the ad only when the SDK says it is ready. SDK
 * callbacks on MyListener move mStatus, send a report event and forward to the host's listener.
 * mListener is set only in preload, and the SDK listener is registered only from preload's init
 * success, so preload must run first for any events to reach the host.
 */
package com.valretix.room_oneway.platform.interstitial;

import android.app.Activity;

import com.valretix.ValretixAdsError;
import com.valretix.adutil.network.ReportHelper;
import com.valretix.common.utils.LogUtil;
import com.valretix.listener.InterstitialAdEventListener;
import com.valretix.platform.core.InitCallback;
import com.valretix.platform.interstitial.BaseInsertPlatform;
import com.valretix.plugins.factory.IChannel;
import com.valretix.room_oneway.platform.thirdparty.OnewayController;

import mobi.oneway.export.Ad.OWInterstitialAd;
import mobi.oneway.export.AdListener.OWInterstitialAdListener;
import mobi.oneway.export.enums.OnewayAdCloseType;
import mobi.oneway.export.enums.OnewaySdkError;

@IChannel(key = OnewayVideoInterstitial.NAME, type = "Interstitial")
public class OnewayVideoInterstitial extends BaseInsertPlatform {
    private static final String TAG = "ValretixAds_" + OnewayVideoInterstitial.class.getSimpleName();
    private static final String VERSION = "2.4.0";
    public static final String NAME = "Oneway";
    private InterstitialAdEventListener mListener;
    /**
     * Returned as-is by getStatusCode: 0 until preload passes its checks, 1 while loading, 2 on
     * onAdReady, 3 on onAdShow, and 4 after an init, show or SDK failure.
     */
    private int mStatus = 0;
    /**
     * Sent with every report and listener callback; show overwrites it, so callbacks after a show
     * carry the id that was passed to show.
     */
    private String mOurBlockId;


    @Override
    public void preload(Activity activity, String key, String blockId, String secret, String ourBlockId, InterstitialAdEventListener interstitialAdEventListener) {
        LogUtil.i(TAG, "preload " + NAME + " : [appKey=" + key + ",blockId=" + blockId + ",ourBlockId=" + ourBlockId + "]");
        mListener = interstitialAdEventListener;
        mOurBlockId = ourBlockId;
        //参数检查
        boolean isParamEmpty = checkStringEmpty(mListener, mOurBlockId, 2, ourBlockId) ||
                checkStringEmpty(mListener, mOurBlockId, 1, key) ||
                checkStringEmpty(mListener, mOurBlockId, 3, blockId) ||
                isActivityNull(mListener, mOurBlockId,activity);
        // The checks are joined by ||, so evaluation stops at the first failing one; on failure
        // preload returns with mStatus unchanged and no SDK work starts.
        if (isParamEmpty) {
            return;
        }
        mStatus = 1;
        //开始预加载，上报渠道请求
        reportEvent("03");
        // Init goes through the shared controller, so OWInterstitialAd.init runs only from the
        // success callback, which the controller posts to the main thread.
        OnewayController.getInstance().init(activity, key, new InitCallback() {
            @Override
            public void success() {
                // A new MyListener is created for each successful init; its onAdReady later sets
                // mStatus to 2 and calls onCacheReady.
                OWInterstitialAd.init(activity, new MyListener());
            }

            @Override
            public void fail(Throwable e) {
                // An init failure ends the load here, and no report event is sent for it.
                mStatus = 4;
                if (mListener != null){
                    mListener.onAdFailed(mOurBlockId, ValretixAdsError.THIRD_PARTY_ERROR,
                            "Init OneWay SDK failed.");
                }
            }
        });
    }

    @Override
    public void show(Activity activity, String blockId, String ourBlockId) {
        // Any failure callback from this check gets the previous mOurBlockId, because the new id
        // is stored only afterwards.
        if (checkStringEmpty(mListener, mOurBlockId, 2, ourBlockId)) {
            return;
        }
        mOurBlockId = ourBlockId;

        // Readiness comes from the SDK alone, not from mStatus, so show can proceed even when this
        // instance's status is not 2.
        if (OWInterstitialAd.isReady()) {
            OWInterstitialAd.show(activity);
            //上报开始展示
            reportEvent("14");
        } else {
            mStatus = 4;
            if (mListener != null) {
                mListener.onAdFailed(mOurBlockId, ValretixAdsError.SHOW_ERROR, "error in call show()");
            }
        }
    }

    @Override
    public int getStatusCode(String ourBlockId) {
        return mStatus;
    }

    @Override
    public boolean isSDKIncluded() {
        return OnewayController.isSDKIncluded();
    }

    private void reportEvent(String eventType) {
        // Every report carries NAME, VERSION and the current mOurBlockId, so the id must be stored
        // before reporting, as preload does.
        ReportHelper.Builder builder = new ReportHelper.Builder().setEventType(eventType).setDspId(NAME).setDspVersion(VERSION).
                setBlockId(mOurBlockId);
        ReportHelper.getInstance().reportInterstitial(builder);
    }

    private class MyListener implements OWInterstitialAdListener {

        @Override
        public void onAdReady() {
            LogUtil.i(TAG, "onAdReady()");
            mStatus = 2;

            reportEvent("04");
            if (mListener != null) {
                mListener.onCacheReady(mOurBlockId);
            }
        }

        @Override
        public void onAdShow(String tag) {
            LogUtil.i(TAG, "onAdShow()");
            mStatus = 3;

            reportEvent("05");
            if (mListener != null) {
                mListener.onAdShow(mOurBlockId, NAME);
            }
        }

        @Override
        public void onAdClick(String tag) {
            LogUtil.i(TAG, "onAdClick()");

            reportEvent("06");
            if (mListener != null) {
                mListener.onAdClick(mOurBlockId);
            }
        }

        @Override
        public void onAdClose(String tag, OnewayAdCloseType onewayAdCloseType) {
            LogUtil.i(TAG, "onAdClose()");

            // A skipped close reports "16" and then "07", and a completed close reports only "07".
            // Any other close type reports nothing, but the host listener is told of the close in
            // every case.
            if (onewayAdCloseType == OnewayAdCloseType.SKIPPED) {
                reportEvent("16");
                reportEvent("07");
            } else if (onewayAdCloseType == OnewayAdCloseType.COMPLETED) {
                reportEvent("07");
            }

            if (mListener != null){
                mListener.onAdClose(mOurBlockId);
            }
        }

        @Override
        public void onAdFinish(String tag, OnewayAdCloseType onewayAdCloseType, String sessionId) {
            LogUtil.d(TAG, "onAdFinish() tag: " + tag + " closeType: " + onewayAdCloseType + " sessionId: " + sessionId);
        }

        @Override
        public void onSdkError(OnewaySdkError onewaySdkError, String message) {
            LogUtil.w(TAG, "onSdkError() [SdkError=" + onewaySdkError + ", msg=" + message + "]");
            // Every SDK error reaches the host as onAdFailed with INTERNAL_ERROR, whatever the
            // current mStatus.
            mStatus = 4;
            if (mListener != null) {
                mListener.onAdFailed(mOurBlockId, ValretixAdsError.INTERNAL_ERROR, message);
            }
        }
    }
}
