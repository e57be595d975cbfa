/*
 * Adapts an external SDK's Controller to the plugin's interstitial interface. preload checks its
 * inputs and stores the listener, block ids and application context. It then initialises the
 * shared SDK controller on the UI thread and creates and loads a Controller of kind 0. The inner
 * ProxyListener receives the SDK callbacks, updates the single statusCode read by getStatusCode,
 * sends report events and forwards results to the InterstitialAdEventListener. show must follow
 * preload, because it can only show the Controller that preload created; otherwise it reports a
 * show failure.
 */
package com.valretix.room_xinyi.platform.interstitial;

import android.app.Activity;
import android.content.Context;

import com.valretix.ValretixAdsError;
import com.valretix.adutil.network.ReportHelper;
import com.valretix.common.utils.LogUtil;
import com.valretix.listener.InterstitialAdEventListener;
import com.valretix.platform.interstitial.BaseInsertPlatform;
import com.valretix.plugins.factory.IChannel;
import com.valretix.room_xinyi.platform.thirdparty.XinYiSDKController;
import com.xy.sdk.Controller;
import com.xy.sdk.Listener;

/**
 * @Description: XinYi插屏实现类
 */
@IChannel(key = "XinYi", type = "Interstitial")
public class XinYiInterstitial extends BaseInsertPlatform {


    private static final String TAG = "ValretixAds_XinYiInterstitial";

    ProxyListener mProxyListener;
    /**
     * Created on the UI thread inside preload's runnable; null until that runnable has run.
     */
    Controller mInsert;

    private Context mContext;

    /**
     * Set to 1 when loading starts, 2 on load, 3 after render, impression finish or close, and 4
     * on any failure. getStatusCode returns it whatever ourBlockId it is asked about.
     */
    private int statusCode = 0;
    private String mOurBlockId = "";
    private String mBlockId = "";
    private InterstitialAdEventListener mListener;

    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public boolean isSDKIncluded() {
        return true;
    }

    @Override
    public void preload(final Activity activity, String appKey, final String blockId, String appSecret, String ourBlockId, InterstitialAdEventListener listener) {

        LogUtil.d(TAG, "preload XinYiInterstitial : [appKey=" + appKey
                + ",blockId=" + blockId
                + ",ourBlockId=" + ourBlockId
                + "]");

        mListener = listener;
        // Stored before the checks so that a failure reported by them carries this id.
        mOurBlockId = ourBlockId;
        // ourBlockId为空
        if (checkStringEmpty(mListener, mOurBlockId, 2, mOurBlockId)
                // blockId为空
                || checkStringEmpty(mListener, mOurBlockId, 3, blockId)
                // activity没有实例化
                || isActivityNull(mListener, mOurBlockId, activity)) {
            // An invalid argument ends preload here; statusCode keeps its previous value and no
            // load starts.
            return;
        }
        mListener = listener;
        mContext = activity.getApplicationContext();
        mBlockId = blockId;
        // reportEvent reads the mOurBlockId field rather than taking an id, so it must run after
        // that field is set.
        reportEvent("03");
        // Set before the SDK work is posted, so getStatusCode reads 1 until a callback changes it.
        statusCode = 1;
        // SDK init, Controller creation and load run on the main thread; preload itself returns
        // before any of this happens.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // init runs on every preload, before the Controller is built.
                XinYiSDKController.getInstance(activity.getApplicationContext()).init();
                // The second argument is 0 here, while the splash adapter passes 1 to the same
                // constructor.
                mInsert = new Controller(blockId, 0);
                mProxyListener = new ProxyListener();
                // The listener is attached before load so that onLoaded or onFailedToLoad cannot
                // be missed.
                mInsert.setListener(mProxyListener);
                LogUtil.d(TAG, "start to load ");
                mInsert.load();
            }
        });

    }


    @Override
    public void show(final Activity activity, String blockId , final String ourBlockId) {
        LogUtil.d(TAG, "show :" + ourBlockId);
        // Checks the incoming ourBlockId but reports against the stored id, because the new id is
        // only saved after the check passes.
        if (checkStringEmpty(mListener, mOurBlockId, 2, ourBlockId)) {
            return;
        }
        mOurBlockId = ourBlockId;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Readiness is judged only by whether preload's runnable has set mInsert.
                if (mInsert != null) {
                    reportEvent("14");
                    mInsert.show();
                } else {
                    LogUtil.e(TAG, "Unknown error : Controller is null or status code != STATUS_CODE_READY");
                    // A missing Controller counts as a show failure: the status becomes 4 and the
                    // listener gets SHOW_ERROR with the id passed to show.
                    statusCode = 4;
                    if (mListener != null) {
                        mListener.onAdFailed(ourBlockId,
                                ValretixAdsError.SHOW_ERROR,
                                "Unknown error!");
                    }
                }
            }
        });

    }

    @Override
    public int getStatusCode(String ourBlockId) {
        return statusCode;
    }

    /**
     * Every report carries the fixed dsp id and version plus whatever mOurBlockId holds at call
     * time. Callbacks therefore report the latest id set by preload or show.
     */
    private void reportEvent(String operationType) {
        ReportHelper.Builder builder = new ReportHelper.Builder();
        builder.setEventType(operationType)
                .setDspId("XinYi")
                .setDspVersion("2.2.0")
                .setBlockId(mOurBlockId);
        ReportHelper.getInstance().reportInterstitial(builder);
    }

    /**
     * SDK callbacks for the current Controller. They all write the outer statusCode and use the
     * outer listener and mOurBlockId, not a per-ad copy.
     */
    private class ProxyListener implements Listener {


        @Override
        public void onRendered() {
            LogUtil.d(TAG, "Interstitial ad  render.");
            // Rendering counts as shown: status 3, an event report, then onAdShow with the fixed
            // channel name.
            statusCode = 3;
            reportEvent("05");
            if (mListener != null) {
                    mListener.onAdShow(mOurBlockId, "XinYi");
            }
        }

        @Override
        public void onImpressionFinished() {
            // Only the status changes; there is no report or listener call.
            statusCode = 3;
        }

        @Override
        public void onImpressionFailed() {
            LogUtil.d(TAG, "onImpressionFailed: ");
            // An impression failure without details reaches the listener as SHOW_ERROR with a
            // generic message.
            statusCode = 4;
            if (mListener != null) {
                    mListener.onAdFailed(mOurBlockId, ValretixAdsError.SHOW_ERROR,
                            "unknown error on show");
            }
        }

        @Override
        public void onImpressionReceivedError(int errorCode, String errorMessage) {
            LogUtil.d(TAG, "#onError Failed to show interstitial ad, errorCode=" + errorCode + " errorMessage=" + errorMessage);
            statusCode = 4;
            if (mListener != null) {
                    // The code and message are joined with " -- "; for example, errorCode 7 with
                    // errorMessage "timeout" becomes "7 -- timeout".
                    mListener.onAdFailed(mOurBlockId, ValretixAdsError.SHOW_ERROR,
                            errorCode + " -- " + errorMessage);
            }
        }

        @Override
        public void onLoaded() {
                // Status 2 is the loaded state; onCacheReady is called after the report.
                statusCode = 2;
                reportEvent("04");
                if (mListener != null) {
                    mListener.onCacheReady(mOurBlockId);
                }
        }

        @Override
        public void onFailedToLoad(Exception e) {
            LogUtil.d(TAG, "#onError Failed to load interstitial ad, errorMessage=" + e.getMessage());
            statusCode = 4;
            if (mListener != null) {
                    // Load failures use INTERNAL_ERROR, while the show-side failures use
                    // SHOW_ERROR.
                    mListener.onAdFailed(mOurBlockId, ValretixAdsError.INTERNAL_ERROR, e.getMessage());
            }
        }

        /**
         * Opening and leaving the application trigger no status change, report or listener call.
         */
        @Override
        public void onOpened() {
        }

        @Override
        public void onClicked() {
            LogUtil.d(TAG, "interstitial ad  click.");
            reportEvent("06");
            if (mListener != null) {
                    mListener.onAdClick(mOurBlockId);
            }
        }

        @Override
        public void onLeftApplication() {
        }

        @Override
        public void onClosed() {
            LogUtil.d(TAG, "interstitial ad close.");
            reportEvent("07");
            // After close the status is 3, the same value as after render.
            statusCode = 3;
            if (mListener != null) {
                    mListener.onAdClose(mOurBlockId);
            }
        }
    }
}
