/*
 * Adapts the same SDK Controller to the plugin's splash interface, creating it with kind 1.
 * preload checks blockId, activity and ourBlockId in that order; any failure goes through
 * callbackFailed with code 10002. If all pass, it initialises the shared SDK controller on the UI
 * thread, builds the Controller, attaches ProxyListener and loads. ProxyListener moves mStatusCode
 * (2 loaded, 3 closed or finished, 4 failed) and forwards events to the SplashAdListener. show
 * only displays the ad while the status is 2, and the lifecycle hooks leave the Controller
 * untouched.
 */
package com.valretix.room_xinyi.platform.splash;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.valretix.adutil.network.ReportHelper;
import com.valretix.common.utils.LogUtil;
import com.valretix.listener.SplashAdListener;
import com.valretix.platform.splash.BaseSplashPlatform;
import com.valretix.plugins.factory.IChannel;
import com.valretix.room_xinyi.platform.thirdparty.XinYiSDKController;
import com.xy.sdk.Controller;
import com.xy.sdk.Listener;

/**
 * @Description: XinYi开屏接入代码
 */
@IChannel(key = "XinYi", type = "Splash")
public class XinYiSplash extends BaseSplashPlatform {

    private static final String TAG = "ValretixAds_XinYiSplash";

    ProxyListener mProxyListener ;
    /**
     * Built on the UI thread by preload; stays null if preload returned early or its runnable has
     * not yet run.
     */
    Controller mSplash ;
    /**
     * Set only after all preload checks pass, so the failure callbacks before that use the
     * ourBlockId argument directly.
     */
    private String mOurBlockId;
    /**
     * Starts at 0; unlike the interstitial adapter, preload sets no loading value, so it stays at
     * its old value until a callback fires.
     */
    private int mStatusCode = 0;
    private SplashAdListener mSplashAdListener;

    @Override
    public boolean isSupported() {
        // Defers to the base class instead of answering true directly.
        return super.isSupported();
    }

    @Override
    public boolean isSDKIncluded() {
        return true;
    }

    /**
     * Pausing, resuming or destroying the host does nothing to the Controller.
     */
    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void preload(final Activity activity, String appKey, String appSecret, final String blockId, String ourBlockId, SplashAdListener splashAdListener) {
        LogUtil.i(TAG, "XinYiSplash preload: [appKey=" + appKey + ",blockId=" + blockId + "]");
        // Saved first so that callbackFailed can notify it for any of the checks below.
        mSplashAdListener = splashAdListener;
        // The first failing check wins. For example, an empty blockId together with a null
        // activity reports only the blockId failure.
        if (TextUtils.isEmpty(blockId)) {
            callbackFailed(mSplashAdListener, ourBlockId, 10002, "appKey is empty");
            return;
        }
        if (activity == null) {
            callbackFailed(mSplashAdListener, ourBlockId, 10002, "activity is null");
            return;
        }
        if (TextUtils.isEmpty(ourBlockId)) {
            LogUtil.e(TAG, "The param ourBlockId is empty.");
            callbackFailed(mSplashAdListener, ourBlockId, 10002, "The param ourBlockId is error.");
            return;
        }
        mOurBlockId = ourBlockId;
        // Sent after mOurBlockId is set, so the event carries this preload's id.
        reportEvent("03");
        // The SDK work runs on the main thread and preload returns first, so results arrive later
        // through ProxyListener.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                XinYiSDKController.getInstance(activity.getApplicationContext()).init();
                mSplash = new Controller(blockId, 1);
                mProxyListener = new ProxyListener();
                mSplash.setListener(mProxyListener);
                mSplash.load();
            }
        });
    }

    /**
     * @param viewGroup  触发广告的ViewGroup
     * @param blockId    第三方广告位
     * @param ourBlockId 我方广告位
     */
    @Override
    public void show(ViewGroup viewGroup, final String blockId, final String ourBlockId) {
            LogUtil.i(TAG, "[Status=" + mStatusCode + "] TouTiaoSplash show: " + ourBlockId);
            // Only status 2 leads to show. A status of 0, 3 or 4 ends in a dismissal with reason
            // 2, and the status is forced to 4.
            if (mStatusCode == 2) {
                // 上报 请求展示广告事件
                reportEvent("14");

                if (mSplash != null) {
                    // Unlike preload, this call is made on the caller's thread, and the viewGroup
                    // argument is not passed to the Controller.
                    mSplash.show();
                } else {
                    // Repeats the not-ready handling when the Controller is missing.
                    LogUtil.w(TAG, "#show() method be called, but mStatusCode != STATUS_CODE_READY");
                    mStatusCode = 4;
                    if (mSplashAdListener != null) {
                        mSplashAdListener.onAdsDismissed(mOurBlockId, 2);
                    }
                }
            } else {
                LogUtil.w(TAG, "#show() method be called, but mStatusCode != STATUS_CODE_READY");
                mStatusCode = 4;
                if (mSplashAdListener != null) {
                    mSplashAdListener.onAdsDismissed(mOurBlockId, 2);
                }
            }

    }

    @Override
    public int getStatusCode(String ourBlockId) {
        return mStatusCode;
    }

    private void callbackFailed(SplashAdListener splashAdListener, String ourBlockId, int errorCode, String errorMessage) {
        // Status 4 is set before notifying, so getStatusCode already reports failure when the
        // listener runs.
        mStatusCode = 4;
        if (mSplashAdListener != null) {
                splashAdListener.onAdsFailure(ourBlockId, errorCode, errorMessage);
        }
    }

    /**
     * Same report fields as the interstitial adapter but sent through reportSplash; the block id
     * is whatever mOurBlockId holds at call time.
     */
    private void reportEvent(String operationType) {
        ReportHelper.Builder builder = new ReportHelper.Builder();
        builder.setEventType(operationType)
                .setDspId("XinYi")
                .setDspVersion("2.2.0")
                .setBlockId(mOurBlockId);
        ReportHelper.getInstance().reportSplash(builder);
    }

    /**
     * Callbacks for the Controller built in preload. Each one reads the outer mOurBlockId and
     * mSplashAdListener at the moment it fires.
     */
    private class ProxyListener implements Listener {
        @Override
        public void onRendered() {
            LogUtil.d(TAG, "Splash ad  render.");
            // Rendering leaves mStatusCode unchanged, so it stays 2 until a close, a finished
            // impression or an error.
            reportEvent("05");
            if (mSplashAdListener != null) {
                mSplashAdListener.onAdsPresent(mOurBlockId);
            }
        }

        @Override
        public void onImpressionFinished() {
            mStatusCode = 3;
        }

        /**
         * An impression failure without details is ignored; only onImpressionReceivedError reports
         * a show failure.
         */
        @Override
        public void onImpressionFailed() {
        }

        @Override
        public void onImpressionReceivedError(int errorCode, String errorMessage) {
            LogUtil.d(TAG, "#onError Failed to show splash ad, errorCode=" + errorCode + " errorMessage=" + errorMessage);
            mStatusCode = 4;
            if (mSplashAdListener != null) {
                    mSplashAdListener.onAdsFailure(mOurBlockId, errorCode, errorMessage);
            }
        }

        @Override
        public void onLoaded() {
            Log.d(TAG, "onLoaded" + mOurBlockId);
            // Status 2 is the only value that lets show display the ad.
            mStatusCode = 2;
            reportEvent("04");
            if (mSplashAdListener != null) {
                mSplashAdListener.onAdsReady(mOurBlockId);
            }
        }

        @Override
        public void onFailedToLoad(Exception e) {
            LogUtil.d(TAG, "onFailedToLoad Failed to load splash ad, errorMessage=" + e.getMessage());
            mStatusCode = 4;
            if (mSplashAdListener != null) {
                    // Load failures always use code 1001 with the exception message. For example,
                    // a failure with message "timeout" reaches the listener as (id, 1001,
                    // "timeout").
                    mSplashAdListener.onAdsFailure(mOurBlockId, 1001, e.getMessage());
            }
        }

        @Override
        public void onOpened() {
        }

        @Override
        public void onClicked() {
            LogUtil.d(TAG, "Splash ad  click.");
            reportEvent("06");
            if (mSplashAdListener != null) {
                    mSplashAdListener.onAdsClick(mOurBlockId);
            }
        }

        @Override
        public void onLeftApplication() {
            LogUtil.d(TAG, "call other app");
        }

        @Override
        public void onClosed() {
            LogUtil.d(TAG, "Splash ad close.");
            reportEvent("07");
            // Closing sets status 3, so a later show without a new preload is refused and
            // dismissed with reason 2.
            mStatusCode = 3;
            if (mSplashAdListener != null) {
                    // Dismissal reason 0 here tells a close apart from the reason 2 that show
                    // sends when the ad has not loaded.
                    mSplashAdListener.onAdsDismissed(mOurBlockId, 0);
            }
        }
    }
}
