/*
 * Loads and shows a Kuaishou full-screen video ad as an interstitial for the plugin framework,
 * reporting lifecycle events and tracking a numeric status. preload checks its inputs and stores
 * context and ids, then on the UI thread initialises the SDK and requests an ad. LoadProxyListener
 * keeps the first returned ad and signals cache ready. show must follow a successful load: on the
 * UI thread it attaches a ShowProxyListener and plays the stored ad. statusCode, mListener and
 * mOurBlockId are shared across preload, show and both listeners, so the latest call decides which
 * block id later callbacks report.
 */
package com.valretix.room_kuaishou.platform.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;

import com.kwad.sdk.KsAdSDK;
import com.kwad.sdk.export.i.IAdRequestManager;
import com.kwad.sdk.export.i.KsFullScreenVideoAd;
import com.kwad.sdk.protocol.model.AdScene;
import com.kwad.sdk.video.VideoPlayConfig;
import com.valretix.ValretixAdsError;
import com.valretix.adutil.network.ReportHelper;
import com.valretix.common.utils.LogUtil;
import com.valretix.common.utils.StringUtil;
import com.valretix.listener.InterstitialAdEventListener;
import com.valretix.platform.core.LogMsgConstants;
import com.valretix.platform.interstitial.BaseInsertPlatform;
import com.valretix.plugins.factory.IChannel;
import com.valretix.room_kuaishou.thirdparty.KuaiShouClient;

import java.util.List;

/**
 * 快手插屏广告
 */
@IChannel(key = KuaiShouIntestitial.NAME, type = "Interstitial")
public class KuaiShouIntestitial extends BaseInsertPlatform {

    /**
     * Serves as the channel key in the annotation and as the base of the dsp id in every report.
     */
    public static final String NAME = "Kuaishou";
    /**
     * Sent as the dsp version with each report.
     */
    public static final String VERSION = "2.6.8";
    private static final String TAG = "ValretixAds_KuaiShouIntestitial";

    private KsFullScreenVideoAd mFullScreenVideoAd;
    private InterstitialAdEventListener mListener;
    private Context mContext;

    /**
     * Values set here are 0 before any preload, 1 while loading, 2 when an ad is cached, 3 once
     * the video starts and 4 after any failure. getStatusCode returns this one value whatever
     * block id is asked for.
     */
    private int statusCode = 0;
    private String mAppkey = "";
    private String mBlockId = "";
    private String mOurBlockId = "";


    @Override
    public void preload(final Activity activity, final String appKey, final String blockId, final String appSecret, String ourBlockId, InterstitialAdEventListener interstitialAdEventListener) {
        LogUtil.i(TAG, "preload " + NAME + " : [appKey=" + appKey + ",blockId=" + blockId + ",ourBlockId=" + ourBlockId + "]");

        mListener = interstitialAdEventListener;
        mOurBlockId = ourBlockId;

        // The checks run in order and stop at the first that returns true. At that point mListener
        // and mOurBlockId are already replaced, but context, block id and app key keep their
        // earlier values.
        if (checkStringEmpty(mListener, mOurBlockId, 2, mOurBlockId)
                || checkStringEmpty(mListener, mOurBlockId, 1, appKey)
                || checkStringEmpty(mListener, mOurBlockId, 3, blockId)
                || isActivityNull(mListener, mOurBlockId, activity)) {
            return;
        }

        mListener = interstitialAdEventListener;
        mContext = activity.getApplicationContext();
        mBlockId = blockId;
        mAppkey = appKey;

        // reportEvent reads mOurBlockId, so that field must be set before this report.
        reportEvent("03");

        // Set before the asynchronous load, so anyone polling sees 1 until LoadProxyListener
        // changes it to 2 or 4.
        statusCode = 1;

        // 在主线程初始化SDK并加载广告
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                KuaiShouClient.initSDK(activity, appKey);

                try {
                    // A non-numeric blockId makes parseLong throw. The catch turns that into
                    // status 4 and a THIRD_PARTY_ERROR callback instead of a crash on the UI
                    // thread.
                    AdScene adScene = new AdScene(Long.parseLong(blockId));
                    KsAdSDK.getAdManager().loadFullScreenVideoAd(adScene, new LoadProxyListener());
                } catch (Exception e) {
                    LogUtil.e(TAG, "Unknown error for load ad: " + e.getMessage());
                    statusCode = 4;
                    if (mListener != null) {
                        mListener.onAdFailed(mOurBlockId, ValretixAdsError.THIRD_PARTY_ERROR, "Unknown error for load ad: " + e.getMessage());
                    }
                }
            }
        });

    }


    @Override
    public void show(final Activity activity, final String blockId, final String ourBlockId) {
        LogUtil.i(TAG, NAME + " show: " + ourBlockId + " thirdparty id is " + blockId);

        // An empty ourBlockId fails at once with SHOW_ERROR and leaves mOurBlockId unchanged.
        if (StringUtil.isEmpty(ourBlockId)){
            String nullParameterLogger = LogMsgConstants.getParameterEmptyLogger("OurBlockId");
            LogUtil.e(TAG, "Show error : " + nullParameterLogger);
            statusCode = 4;
            if (null != mListener) {
                mListener.onAdFailed(ourBlockId, ValretixAdsError.SHOW_ERROR, nullParameterLogger);
            }
            return;
        }


        // Replaces the id stored by preload, so the reports and listener callbacks that follow use
        // the id passed to show.
        mOurBlockId = ourBlockId;

        // Every show asks for landscape playback.
        final VideoPlayConfig videoPlayConfig = new VideoPlayConfig.Builder()
                .showLandscape(true)
                .build();


        // 在主线程展示广告
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The choice depends only on a stored ad existing and the SDK reporting it still
                // usable. statusCode is not consulted here.
                if (mFullScreenVideoAd != null && mFullScreenVideoAd.isAdEnable()){

                    reportEvent("14");
                    try {
                        // The listener is attached before showFullScreenVideoAd so that start,
                        // click, skip and close events from this playback reach it.
                        mFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new ShowProxyListener(ourBlockId,blockId));
                        mFullScreenVideoAd.showFullScreenVideoAd(activity,videoPlayConfig);
                    } catch (Exception e) {
                        LogUtil.e(TAG, "Unknown error : " + e.getMessage());
                        statusCode = 4;
                        if (null != mListener) {
                            mListener.onAdFailed(ourBlockId, ValretixAdsError.SHOW_ERROR, "Unknown error : " + e.getMessage());
                        }
                    }
                }else{
                    LogUtil.e(TAG, "Unknown error : Kuaishou Ad is null or status code != STATUS_CODE_READY");
                    statusCode = 4;
                    if (null != mListener) {
                        mListener.onAdFailed(ourBlockId, ValretixAdsError.SHOW_ERROR, "Unknown error!");
                    }
                }
            }
        });

    }


    @Override
    public int getStatusCode(String ourBlockId) {
        return statusCode;
    }


    @Override
    public boolean isSDKIncluded() {
        return true;
    }

    @Override
    public boolean isSupported() {
        // Only API level 16 (Jelly Bean) or later is reported as supported.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    private void reportEvent(String eventType) {

        String dspId;
        // Example: a platformPriceLevel of 0 or below gives dspId "Kuaishou", and a level of 2
        // gives "Kuaishou2".
        if (platformPriceLevel <= 0) {
            dspId = NAME;
        } else {
            dspId = NAME + platformPriceLevel;
        }

        ReportHelper.Builder builder = new ReportHelper.Builder().setEventType(eventType)
                .setDspId(dspId).setDspVersion(VERSION).setBlockId(mOurBlockId);
        ReportHelper.getInstance().reportInterstitial(builder);
    }




    /**
     * 快手插屏广告的展示回调
     */
    private class ShowProxyListener implements KsFullScreenVideoAd.FullScreenVideoAdInteractionListener {

        /**
         * These copies appear only in log lines. Callbacks to mListener use the outer mOurBlockId,
         * which a later show call can overwrite.
         */
        private String ourBlockId;
        private String blockId;
        public ShowProxyListener(String ourBlockId, String blockId) {
            this.ourBlockId = ourBlockId;
            this.blockId = blockId;
        }

        @Override
        public void onAdClicked() {
            //点击回调
            LogUtil.d(TAG,"onAdClicked");
            reportEvent("06");
            if (null != mListener) {
                mListener.onAdClick(mOurBlockId);
            }
        }

        @Override
        public void onPageDismiss() {
            LogUtil.i(TAG, "onAdClose() thirdBlock=" + blockId + ", ourBlock=" + ourBlockId);
            reportEvent("07");
            if (null != mListener) {
                mListener.onAdClose(mOurBlockId);
            }
        }

        @Override
        public void onVideoPlayError(int errorCode, int extra) {
            LogUtil.d(TAG,"onVideoPlayError: " +errorCode + " "+ extra);
            // A playback error marks failure and passes both SDK codes in the SHOW_ERROR message.
            statusCode = 4;
            if (null != mListener) {
                mListener.onAdFailed(mOurBlockId, ValretixAdsError.SHOW_ERROR, "onVideoPlayError: " + errorCode + " " + extra);
            }
        }

        @Override
        public void onVideoPlayEnd() {
            // The end of playback is only logged. Closing is reported separately by onPageDismiss.
            LogUtil.d(TAG,"onVideoPlayEnd: ");
        }

        @Override
        public void onVideoPlayStart() {
            LogUtil.i(TAG, "onAdShow() thirdBlock=" + blockId + ", ourBlock=" + ourBlockId);
            // Status 3 is set when playback actually starts, not when showFullScreenVideoAd
            // returns.
            statusCode = 3;
            reportEvent("05");
            if (null != mListener) {
                mListener.onAdShow(mOurBlockId, NAME);
            }
        }

        @Override
        public void onSkippedVideo() {
            LogUtil.i(TAG, "onSkippedVideo thirdBlock=" + blockId + ", ourBlock=" + ourBlockId);
            // A skip is reported but triggers no listener callback.
            reportEvent("16");
        }
    }

    /**
     * 快手插屏广告的请求回调
     */
    private class LoadProxyListener implements IAdRequestManager.FullScreenVideoAdListener {

        @Override
        public void onError(int code, String msg) {
            LogUtil.d(TAG,"onError:" +code +"   "+msg);
            // Load errors map to INTERNAL_ERROR, with the SDK code and message carried in the
            // text.
            statusCode = 4;
            if (null != mListener) {
                mListener.onAdFailed(mOurBlockId, ValretixAdsError.INTERNAL_ERROR, "code:" +code +"   message:"+msg);
            }
        }

        @Override
        public void onFullScreenVideoAdLoad(@Nullable List<KsFullScreenVideoAd> list) {

            // Only the first ad of the list is kept and the rest are ignored. A null or empty list
            // counts as a failed load with status 4.
            if (list!=null && list.size()>0){
                statusCode = 2;
                reportEvent("04");
                mFullScreenVideoAd = list.get(0);
                if (null != mListener) {
                    mListener.onCacheReady(mOurBlockId);
                }
            }else{
                LogUtil.d(TAG,"request success, but have not any ad can be use");
                statusCode = 4;
                if (null != mListener) {
                    mListener.onAdFailed(mOurBlockId, ValretixAdsError.INTERNAL_ERROR, "request success, but have not any ad can be use");
                }
            }
        }


    }
}
