/*
 * Adapts a Uniplay InterstitialAd to BaseInsertPlatform. preload checks its arguments, creates the
 * SDK ad once on the UI thread and requests it, at most once every 7 seconds. show displays the ad
 * only if the SDK reports it ready. The inner listener sends SDK callbacks on to the caller's
 * listener and to reporting. statusCode and mOurBlockId are shared by preload, show and the
 * callbacks, so callbacks report under the most recently set block id.
 */
package com.valretix.room_uniplay.platform.interstitial;

import android.app.Activity;

import com.valretix.ValretixAdsError;
import com.valretix.adutil.network.ReportHelper;
import com.valretix.common.utils.LogUtil;
import com.valretix.core.ClientProperties;
import com.valretix.listener.InterstitialAdEventListener;
import com.valretix.platform.interstitial.BaseInsertPlatform;
import com.valretix.plugins.factory.IChannel;
import com.valretix.room_uniplay.platform.thirdparty.UniplayAdHolder;
import com.uniplay.adsdk.InterstitialAd;
import com.uniplay.adsdk.InterstitialAdListener;

/**
 * 插屏
 */
@IChannel(key = "Uniplay", type = "Interstitial")
public class UniplayInterstitial extends BaseInsertPlatform {

    public static final String NAME = "Uniplay";
    public static final String VERSION = "6.1.9";

    private static final String TAG = "ValretixAds_" + UniplayInterstitial.class.getSimpleName();

    private InterstitialAd mInterstitialAd;
    private InterstitialAdEventListener mListener;
    /**
     * Time of the last load request in milliseconds; it starts at 0, so the first preload always
     * passes the 7-second check.
     */
    private long timeStamp;
    /**
     * Set to 1 on request, 2 when ready or when show starts, 3 on display and 4 on failure; one
     * value is shared by all block ids.
     */
    private int statusCode = 0;

    //傳進來的參數
    private String mOurBlockId = "";
    private String mAppkey = "";


    @Override
    public void preload(final Activity activity, final String appKey, String blockId, String appSecret, String ourBlockId, InterstitialAdEventListener interstitialAdEventListener) {
        LogUtil.i(TAG, "preload Uniplay : [appKey=" + appKey + ",blockId=" + blockId
                + ",ourBlockId=" + ourBlockId + "]");
        mListener = interstitialAdEventListener;
        // The listener and block id are stored before the checks, which receive them; preload
        // stops at the first check returning true, before the app key is stored or UI work is
        // posted.
        mOurBlockId = ourBlockId;

        //方法检查
        if (checkStringEmpty(mListener, mOurBlockId, 2, ourBlockId)
                || checkStringEmpty(mListener, mOurBlockId, 1, appKey)
                || isActivityNull(mListener, mOurBlockId, activity)) {
            return;
        }

        mListener = interstitialAdEventListener;
        mAppkey = appKey;   // 载入的时候就获取这个参数

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The ad is created only once, with the app key of the first preload that gets
                // this far; later keys update mAppkey but not the existing ad.
                if (mInterstitialAd == null) {
                    mInterstitialAd = new InterstitialAd(activity, mAppkey);
                    mInterstitialAd.setInterstitialAdListener(new UniplayInterstitial.AdListener());
                }
                // timeStamp changes only when a request is made: a preload at 10000 ms followed by
                // one at 15000 ms gives a gap of 5000 ms, so the second only logs a warning and
                // leaves statusCode unchanged.
                if (System.currentTimeMillis() - timeStamp >= 7000) {
                    reportEvent("03");
                    statusCode = 1;
                    timeStamp = System.currentTimeMillis();
                    mInterstitialAd.loadInterstitialAd();
                } else {
                    LogUtil.w(TAG, "UniPlay must request interval 7 seconds!!!");
                }
            }
        });
    }

    /**
     * Every report carries the fixed DSP id and version plus whichever block id is stored at call
     * time.
     */
    private void reportEvent(String eventId) {
        ReportHelper.Builder builder = new ReportHelper.Builder()
                .setEventType(eventId)
                .setDspId("Uniplay")
                .setBlockId(mOurBlockId)
                .setDspVersion("6.1.9");
        ReportHelper.getInstance().reportInterstitial(builder);
    }


    @Override
    public void show(final Activity activity, String blockId, String ourBlockId) {
        //检查
        if (checkStringEmpty(mListener, mOurBlockId, 2, ourBlockId)) {
            return;
        }

        mOurBlockId = ourBlockId;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // When no ad exists or it is not ready, failure goes straight to the listener with
                // status 4 and the SDK is not called.
                if (mInterstitialAd == null || !mInterstitialAd.isInterstitialAdReady()) {
                    statusCode = 4;
                    if (mListener != null) {
                        mListener.onAdFailed(mOurBlockId, ValretixAdsError.SHOW_ERROR, "uniplay is not ready but call show()");
                    }
                } else {
                    // Status 2 is set before the SDK show call; onInterstitialAdShow moves it to 3
                    // once the ad is displayed.
                    statusCode = 2;
                    mInterstitialAd.showInterstitialAd(activity);
                    reportEvent("14");
                }
            }
        });
    }


    @Override
    public int getStatusCode(String ourBlockId) {
        // The argument is ignored; the single shared status is returned.
        return statusCode;
    }


    @Override
    public boolean isSDKIncluded() {
        return UniplayAdHolder.isSDKIncluded(ClientProperties.sApplicationContext);
    }


    /**
     * A non-static inner class, so each callback reads mListener and mOurBlockId as they stand
     * when it fires, not as they were at preload.
     */
    private class AdListener implements InterstitialAdListener {

        @Override
        public void onInterstitialAdReady() {
            LogUtil.d(TAG, "onInterstitialAdReady");
            statusCode = 2;
            reportEvent("04");
            if (mListener != null) {
                mListener.onCacheReady(mOurBlockId);
            }
        }


        @Override
        public void onInterstitialAdShow() {
            LogUtil.d(TAG, "onInterstitialAdShow");
            statusCode = 3;
            reportEvent("05");
            if (mListener != null) {
                mListener.onAdShow(mOurBlockId, "Uniplay");
            }
        }

        @Override
        public void onInterstitialAdClick() {
            LogUtil.d(TAG, "onInterstitialAdClick");
            reportEvent("06");
            if (mListener != null) {
                mListener.onAdClick(mOurBlockId);
            }
        }

        /**
         * Unlike the other callbacks, no report event is sent here, and timeStamp is left as is,
         * so a retry within 7 seconds of the request is still skipped.
         */
        @Override
        public void onInterstitialAdFailed(String message) {
            LogUtil.d(TAG, "onInterstitialAdFailed: " + message);

            statusCode = 4;
            if (mListener != null) {
                mListener.onAdFailed(mOurBlockId, ValretixAdsError.INTERNAL_ERROR, message);
            }
        }

        /**
         * Closing does not change statusCode, so it stays at 3 after the ad is dismissed.
         */
        @Override
        public void onInterstitialAdClose() {
            LogUtil.d(TAG, "onInterstitialAdClose");
            reportEvent("07");
            if (mListener != null) {
                mListener.onAdClose(mOurBlockId);
            }

        }

    }

}
