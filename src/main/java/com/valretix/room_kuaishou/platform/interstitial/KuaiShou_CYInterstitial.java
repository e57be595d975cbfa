/*
 * Connects the Kuaishou full-screen video SDK to the host's interstitial plugin contract under the
 * channel key "Kuaishou_CY". preload checks its inputs, then initialises the SDK and requests an
 * ad on the UI thread. LoadProxyListener keeps the first ad that comes back, and show later plays
 * that ad in portrait with a ShowProxyListener attached. Both inner listeners share the outer
 * statusCode, mListener and mOurBlockId, so status, reports and callbacks always describe the
 * latest load or show. show can only play something after a load has succeeded.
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

@IChannel(key = KuaiShou_CYInterstitial.NAME, type = "Interstitial")
public class KuaiShou_CYInterstitial extends BaseInsertPlatform {

    private static final String TAG = "ValretixAds_KuaiShou_CYIntestitial";
    public static final String NAME = "Kuaishou_CY";
    public static final String VERSION = "2.6.8";
    private Context mContext;

    /**
     * One status shared by every callback: 0 before any preload, 1 while a load is pending, 2 once
     * an ad arrives, 3 when its video starts, and 4 after any failure.
     */
    private int statusCode = 0;

    /**
     * Only a successful load callback sets this, to the first ad in the returned list; showing the
     * ad does not clear it.
     */
    private KsFullScreenVideoAd mFullScreenVideoAd;
    /**
     * Every outcome goes through this listener, and each use checks it for null, so a null
     * listener only silences the notifications.
     */
    private InterstitialAdEventListener mListener;

    private String mAppkey = "";
    private String mBlockId = "";
    /**
     * The host-side block id carried by every report and listener callback; preload and show both
     * overwrite it.
     */
    private String mOurBlockId = "";


    /**
     * The listener and host block id are stored before validation so the checks can use them. If
     * the host block id, app key or third-party block id is empty, or the activity is null, the
     * method returns without loading.
     */
    @Override
    public void preload(final Activity activity,
                        final String appkey,
                        final String blockId,
                        String appSecret,
                        String ourBlockId,
                        InterstitialAdEventListener interstitialAdEventListener) {
        LogUtil.i(TAG, "preload Kuaishou : [appKey=" + appkey + ",blockId=" + blockId + ",ourBlockId=" + ourBlockId + "]");
        mListener = interstitialAdEventListener;
        mOurBlockId = ourBlockId;

        if (checkStringEmpty(mListener, mOurBlockId, 2, mOurBlockId) ||
                checkStringEmpty(mListener, mOurBlockId, 1, appkey) ||
                checkStringEmpty(mListener, mOurBlockId, 3, blockId) ||
                isActivityNull(mListener, mOurBlockId, activity)) {
            return;
        }

        mListener = interstitialAdEventListener;
        mContext = activity.getApplicationContext();
        mBlockId = blockId;
        mAppkey = appkey;
        // The start event is reported and the status set to 1 before the asynchronous request, so
        // getStatusCode returns 1 while the load is pending.
        reportEvent("03");
        statusCode = 1;
        // SDK initialisation and the ad request run on the activity's UI thread, so preload itself
        // returns straight away.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                KuaiShouClient.initSDK(activity, appkey);
                try {
                    // The third-party block id must parse as a long. For example, "abc" makes
                    // parseLong throw, which leads to the catch, status 4 and a THIRD_PARTY_ERROR
                    // failure.
                    AdScene adScene = new AdScene(Long.parseLong(blockId));
                    KsAdSDK.getAdManager().loadFullScreenVideoAd(adScene, new LoadProxyListener());
                } catch (Exception e) {
                    String message = "Unknown error for load ad: " + e.getMessage();
                    LogUtil.e(TAG, message);
                    statusCode = 4;
                    if (null != mListener) {
                        mListener.onAdFailed(mOurBlockId, ValretixAdsError.THIRD_PARTY_ERROR, message);
                    }
                }

            }
        });

    }

    /**
     * An empty host block id fails at once with status 4 and no play attempt, and the listener
     * receives that empty id.
     */
    @Override
    public void show(final Activity activity, final String blockId, final String ourBlockId) {
        LogUtil.i(TAG, "Kuaishou show: " + ourBlockId + " thirdparty id is " + blockId);

        if (StringUtil.isEmpty(ourBlockId)) {
            String errorMsg = LogMsgConstants.getParameterEmptyLogger("OurBlockId");
            statusCode = 4;
            LogUtil.e(TAG, "Show error : " + errorMsg);
            if (null != mListener) {
                mListener.onAdFailed(ourBlockId, ValretixAdsError.SHOW_ERROR, errorMsg);
            }
            return;
        }

        mOurBlockId = ourBlockId;

        final VideoPlayConfig playConfig = new VideoPlayConfig.Builder()
                .showLandscape(false)
                .build();

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The ad plays only if a loaded ad exists and the SDK still reports it as enabled.
                // If show is called before any successful load, it ends in status 4, and the
                // listener gets only a generic message while the detail goes to the log.
                if (null != mFullScreenVideoAd && mFullScreenVideoAd.isAdEnable()) {
                    // show ad
                    reportEvent("14");
                    try {
                        // The interaction listener is attached before playback so that start,
                        // click, skip and dismiss events from this play reach it.
                        mFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new ShowProxyListener(ourBlockId, blockId));
                        mFullScreenVideoAd.showFullScreenVideoAd(activity, playConfig);
                    } catch (Exception e) {
                        final String errorMsg = "Unknown error : " + e.getMessage();
                        LogUtil.e(TAG, errorMsg);
                        statusCode = 4;
                        if (null != mListener) {
                            mListener.onAdFailed(ourBlockId, ValretixAdsError.SHOW_ERROR, errorMsg);
                        }
                    }
                } else {
                    String errorMsg = "Unknown error : Kuaishou Ad is null or status code != STATUS_CODE_READY";
                    LogUtil.e(TAG, errorMsg);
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
        // The block id argument is ignored; a single status covers whichever block was loaded or
        // shown last.
        return statusCode;
    }


    /**
     * 快手SDK最低支持Android4.1  16
     */
    @Override
    public boolean isSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    @Override
    public boolean isSDKIncluded() {
        return true;
    }

    /**
     * 调用上报
     */
    private void reportEvent(String eventType) {
        String dspId;
        // The inherited price level is added to the DSP id only when it is positive. Level 3 gives
        // "Kuaishou_CY3", and level 0 or below gives plain "Kuaishou_CY".
        if (platformPriceLevel <= 0) {
            dspId = NAME;
        } else {
            dspId = NAME + platformPriceLevel;
        }
        // Each report takes the current mOurBlockId, so events carry whichever host block id
        // preload or show set last.
        ReportHelper.Builder builder = new ReportHelper.Builder()
                .setEventType(eventType)
                .setDspId(dspId)
                .setDspVersion(VERSION)
                .setBlockId(mOurBlockId);
        ReportHelper.getInstance().reportInterstitial(builder);
    }

    /**
     * Passes the play events of one shown ad to reporting and the host listener. Its own two ids
     * appear only in log lines, while the callbacks pass the outer mOurBlockId.
     */
    private class ShowProxyListener implements KsFullScreenVideoAd.FullScreenVideoAdInteractionListener {
        private String ourBlockId;
        private String blockId;

        public ShowProxyListener(String ourBlockId, String blockId) {
            this.ourBlockId = ourBlockId;
            this.blockId = blockId;
        }

        @Override
        public void onAdClicked() {
            LogUtil.d(TAG, "onAdClicked");
            reportEvent("06");
            if (null != mListener) {
                mListener.onAdClick(mOurBlockId);
            }

        }

        @Override
        public void onPageDismiss() {
            LogUtil.i(TAG, "onAdClose() thirdBlock=" + blockId + ", ourBlock=" + ourBlockId);
            // onAdClosed
            reportEvent("07");
            if (null != mListener) {
                mListener.onAdClose(mOurBlockId);
            }
        }

        @Override
        public void onVideoPlayError(int errorCode, int extra) {
            LogUtil.d(TAG, "onVideoPlayError: " + errorCode + " " + extra);
            // A playback error sets status 4 and reports SHOW_ERROR with the code and extra joined
            // by a space, so 5 and 2 give "5 2".
            statusCode = 4;
            if (null != mListener) {
                mListener.onAdFailed(mOurBlockId,ValretixAdsError.SHOW_ERROR,errorCode + " " + String.valueOf(extra));
            }
        }

        @Override
        public void onVideoPlayEnd() {
            // The end of playback is only logged; it causes no report, no status change and no
            // callback.
            LogUtil.d(TAG, "onVideoPlayEnd: ");

        }

        @Override
        public void onVideoPlayStart() {
            // video start is treated as the ad show
            LogUtil.i(TAG, "onAdShow() thirdBlock=" + blockId + ", ourBlock=" + ourBlockId);
            // Status moves to 3, and the host's onAdShow receives the channel name "Kuaishou_CY".
            statusCode = 3;
            // onAdShown
            reportEvent("05");
            if (null != mListener) {
                mListener.onAdShow(mOurBlockId, NAME);
            }

        }

        @Override
        public void onSkippedVideo() {
            LogUtil.i(TAG, "onSkippedVideo thirdBlock=" + blockId + ", ourBlock=" + ourBlockId);
            // A skip is reported but does not change the status or reach the host listener.
            reportEvent("16");
        }
    }

    /**
     * Receives the result of the request made in preload. Each callback sets the status to 2 or 4
     * and notifies the host once.
     */
    private class LoadProxyListener implements IAdRequestManager.FullScreenVideoAdListener {

        @Override
        public void onError(int code, String msg) {
            LogUtil.d(TAG, "onError:" + code + "   " + msg);
            // SDK load errors become INTERNAL_ERROR, with the code and message combined into one
            // string.
            statusCode = 4;
            if (null != mListener) {
                mListener.onAdFailed(mOurBlockId, ValretixAdsError.INTERNAL_ERROR, "code:" + code + "   " + "message:" + msg);
            }
        }

        @Override
        public void onFullScreenVideoAdLoad(@Nullable List<KsFullScreenVideoAd> adList) {
            // A null or empty list counts as a failure even though the request itself succeeded.
            // When several ads arrive, only the first is kept.
            if (null != adList && adList.size() > 0) {
                statusCode = 2;
                reportEvent("04");  // load
                // The ad is stored before onCacheReady so that a show started from that callback
                // can find it.
                mFullScreenVideoAd = adList.get(0);
                if (null != mListener) {
                    mListener.onCacheReady(mOurBlockId);
                }
            } else {
                String errorMsg = "request success, but have not any ad can be use";
                LogUtil.d(TAG, errorMsg);
                statusCode = 4;
                if (null != mListener) {
                    mListener.onAdFailed(mOurBlockId, ValretixAdsError.INTERNAL_ERROR, errorMsg);
                }
            }

        }
    }
}
