/*
 * Wraps Baidu's InterstitialAd behind BaseInsertPlatform. preload validates its inputs,
 * initialises the SDK through BaiDuSDKController and starts loading on the UI thread. show
 * displays the ad only once Baidu reports it ready. The inner listener turns each Baidu callback
 * into a reported event, a status change and an InterstitialAdEventListener call. One instance
 * holds a single ad, listener, block id and status, so each preload replaces the previous ad.
 */
package com.valretix.room_baidu.platform.interstitial;

import android.app.Activity;

import com.baidu.mobads.InterstitialAd;
import com.baidu.mobads.InterstitialAdListener;
import com.valretix.ValretixAdsError;
import com.valretix.adutil.network.ReportHelper;
import com.valretix.common.utils.LogUtil;
import com.valretix.core.ClientProperties;
import com.valretix.listener.InterstitialAdEventListener;
import com.valretix.platform.interstitial.BaseInsertPlatform;
import com.valretix.room_baidu.platform.thirdparty.BaiDuSDKController;

/**
 * 百度插屏广告平台适配
 */
public class BaiduInterstitial extends BaseInsertPlatform {

    private static String TAG = "ValretixAds_" + BaiduInterstitial.class.getSimpleName();
    private static String NAME = "Baidu";

    private InterstitialAdEventListener mEventListener;
    private InterstitialAd mInterstitialAd;
    private String mOurBlockId;
    /**
     * Shared by preload, show and the Baidu callbacks: 0 before any preload, 1 while loading, 2
     * once cached, 3 after dismissal and 4 after a failure.
     */
    private int mStatusCode = 0;

    @Override
    public void preload(final Activity activity, final String appKey, String blockId, String appSecret,
                        String ourBlockId, InterstitialAdEventListener interstitialAdEventListener) {
        LogUtil.i(TAG, "preload " + NAME + " : [appkey = " + appKey + "thirdBlockId = " + blockId + "]");
        mEventListener = interstitialAdEventListener;
        mOurBlockId = ourBlockId;
        // The ad is later created from the inherited thirdPartyBlockId field, so that field, not
        // the blockId parameter, is what gets checked here; the checks stop at the first one that
        // fails, and the preload ends with status 4.
        if (checkStringEmpty(mEventListener, mOurBlockId, 1, appKey)
                || checkStringEmpty(mEventListener, mOurBlockId, 3, thirdPartyBlockId)
                || isActivityNull(mEventListener, mOurBlockId, activity)) {
            mStatusCode = 4;
            return;
        }
        // 设置成正在加载
        mStatusCode = 1;
        reportEvent("03");
        // 在UI线程初始化SDK并加载广告
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BaiDuSDKController.getInstance().init(activity, appKey);
                mInterstitialAd = new InterstitialAd(activity, thirdPartyBlockId);
                mInterstitialAd.setListener(new BaiduInsertListener());
                // 加载广告
                LogUtil.d(TAG, "load ad ");
                mInterstitialAd.loadAd();
            }
        });
    }

    @Override
    public void show(final Activity activity, String blockId, String ourBlockId) {
        LogUtil.i(TAG, NAME + " show : " + ourBlockId);
        mOurBlockId = ourBlockId;
        if (activity == null) {
            callbackFailed(mEventListener, mOurBlockId, ValretixAdsError.SHOW_ERROR, "Activity is null");
            return;
        }
        // The show event is reported before readiness is checked, so it is sent even when the call
        // then fails.
        reportEvent("14");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Readiness is checked on the UI thread right before showAd, so a show before
                // loading finishes, or after a failed load, ends in SHOW_ERROR with status 4.
                if (mInterstitialAd != null && mInterstitialAd.isAdReady()) {
                    mInterstitialAd.showAd(activity);
                } else {
                    LogUtil.w(TAG, "No ready but call show()");
                    callbackFailed(mEventListener, mOurBlockId, ValretixAdsError.SHOW_ERROR, "No ready but call show()");
                }
            }
        });
    }

    @Override
    public int getStatusCode(String ourBlockId) {
        // The block id argument is ignored; the answer is whatever the last preload, show or
        // callback left in the shared status.
        return mStatusCode;
    }


    /**
     * 回调广告失败
     *
     * @param eventListener 广告事件监听
     * @param ourBlockId    广告位Id
     * @param error         错误类型
     * @param message       错误信息
     */
    private void callbackFailed(InterstitialAdEventListener eventListener,
                                String ourBlockId, ValretixAdsError error, String message) {
        mStatusCode = 4;
        if (eventListener != null) {
            eventListener.onAdFailed(ourBlockId, error, message);
        }
    }

    /**
     * 上报事件
     *
     * @param eventType 事件类型
     */
    private void reportEvent(String eventType) {
        String dspName;
        // The DSP id carries the price level only when it is positive: level 3 gives "Baidu3",
        // while 0 or a negative level gives just "Baidu".
        if (platformPriceLevel <= 0) {
            dspName = NAME;
        } else {
            dspName = NAME + platformPriceLevel;
        }
        ReportHelper.Builder builder = new ReportHelper.Builder()
                .setBlockId(mOurBlockId)
                .setEventType(eventType).setDspId(dspName)
                .setDspVersion("5.85");
        ReportHelper.getInstance().reportInterstitial(builder);
    }

    /**
     * 百度插屏广告监听
     *
     */
    private class BaiduInsertListener implements InterstitialAdListener {

        @Override
        public void onAdReady() {
            LogUtil.i(TAG, "onAdReady");
            // Status 2 is set before the listener hears onCacheReady, so a listener that queries
            // getStatusCode from that callback already sees the ad as cached.
            reportEvent("04");
            // 广告已缓存，可以展示
            mStatusCode = 2;
            if (mEventListener != null) {
                mEventListener.onCacheReady(mOurBlockId);
            }
        }

        @Override
        public void onAdPresent() {
            LogUtil.i(TAG, "onAdPresent");
            reportEvent("05");
            if (mEventListener != null) {
                mEventListener.onAdShow(mOurBlockId, NAME);
            }
        }

        @Override
        public void onAdClick(InterstitialAd interstitialAd) {
            LogUtil.i(TAG, "onAdClick");
            reportEvent("06");
            if (mEventListener != null) {
                mEventListener.onAdClick(mOurBlockId);
            }
        }

        @Override
        public void onAdDismissed() {
            LogUtil.i(TAG, "onAdDismissed");
            reportEvent("07");
            // Dismissal moves status to 3, so a closed ad no longer reads as cached (2).
            mStatusCode = 3;
            if (mEventListener != null) {
                mEventListener.onAdClose(mOurBlockId);
            }
        }

        @Override
        public void onAdFailed(String errInfo) {
            LogUtil.w(TAG, "onAdFailed : " + errInfo);
            callbackFailed(mEventListener, mOurBlockId, ValretixAdsError.THIRD_PARTY_ERROR, errInfo);
        }
    }

    @Override
    public boolean isSDKIncluded() {
        return BaiDuSDKController.isSDKIncluded(ClientProperties.sApplicationContext);
    }

}
