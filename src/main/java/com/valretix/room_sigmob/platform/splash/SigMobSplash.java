/*
 * Adapts the Sigmob splash SDK to the BaseSplashPlatform contract and registers it through
 * IChannel under key Sigmob and type Splash. preload checks the activity and credentials, then
 * initialises the SDK on the main thread and signals onAdsReady. show later builds a
 * WindSplashAdRequest and creates the WindSplashAD inside the given container. The inner
 * AdListener forwards SDK callbacks to the SplashAdListener that preload stored. mStatusCode,
 * mOurBlockId and mActivity are shared across these steps, so preload has to run before show, and
 * each stage sends a numbered event through ReportHelper.
 */
package com.valretix.room_sigmob.platform.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.valretix.adutil.network.ReportHelper;
import com.valretix.common.utils.LogUtil;
import com.valretix.listener.SplashAdListener;
import com.valretix.platform.core.LogMsgConstants;
import com.valretix.platform.splash.BaseSplashPlatform;
import com.valretix.plugins.factory.IChannel;
import com.valretix.room_sigmob.platform.thirdparty.SigMobController;
import com.sigmob.windad.Splash.WindSplashAD;
import com.sigmob.windad.Splash.WindSplashADListener;
import com.sigmob.windad.Splash.WindSplashAdRequest;
import com.sigmob.windad.WindAdError;

import java.lang.ref.WeakReference;

@IChannel(key = "Sigmob", type = "Splash")
public class SigMobSplash extends BaseSplashPlatform {

    private static final String TAG = "ValretixAds_SigMobSplash";
    private SplashAdListener mSplashAdListener;
    private WindSplashAD mWindSplashAD;
    /**
     * Held weakly so the adapter does not keep the activity alive; show reads it with get(), which
     * returns null once the activity has been collected.
     */
    private WeakReference<Activity> mActivity;
    /**
     * Returned by getStatusCode: 0 before preload, 1 while SDK init is pending, 2 once ready, 3
     * after the ad closes, 4 after any failure.
     */
    private int mStatusCode = 0;
    /**
     * SDK init and ad creation are posted here so they run on the main thread whatever thread the
     * caller uses.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());
    private String mOurBlockId;

    @Override
    public boolean isSDKIncluded() {
        return SigMobController.isSDKIncluded();
    }

    /**
     * Attaches the block id only when it is non-empty, so a preload given a null ourBlockId
     * (stored as "") sends reports without one.
     */
    private void reportEvent(String eventType) {
        ReportHelper.Builder builder = new ReportHelper.Builder()
                .setEventType(eventType)
                .setDspId("Sigmob")
                .setDspVersion("2.18.3");
        if (!TextUtils.isEmpty(mOurBlockId)) {
            builder.setBlockId(mOurBlockId);
        }
        ReportHelper.getInstance().reportSplash(builder);
    }

    /**
     * Sets the failure state and reports through onAdsFailure with the fixed code 10002 and the
     * given log text.
     */
    private void callbackFailed(String message) {
        mStatusCode = 4;
        if (mSplashAdListener != null) {
            mSplashAdListener.onAdsFailure(mOurBlockId,
                    10002, message);
        }
    }

    @Override
    public void reportCloseSplashAd() {
        reportEvent("07");
    }

    @Override
    public void setSkipView(final View view) {
        super.setSkipView(view);
        if (view != null) {
            // Hiding the view is posted to the main looper because view changes must happen on the
            // UI thread; the base class still receives the view first.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    view.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public void preload(final Activity activity, final String appKey, final String appSecret,
                        final String thirdPartyBlockId, final String ourBlockId, SplashAdListener adListener) {
        LogUtil.i(TAG, "SigMob: load ad "
                + "[appKey=" + appKey + ", AppSecret=" + (TextUtils.isEmpty(appSecret) ? "" : "***")
                + ", thirdBlockId=" + thirdPartyBlockId + "]");
        mSplashAdListener = adListener;
        mActivity = new WeakReference<>(activity);
        {
            // Null is normalised to "" before the checks, so callbackFailed and reportEvent always
            // get a non-null id.
            mOurBlockId = ourBlockId == null ? "" : ourBlockId;
            // The checks run in the order activity, appKey, blockId, appSecret; the first one that
            // fails reports, leaves status 4 and returns without initialising the SDK.
            if (activity == null) {
                String errorLog = LogMsgConstants.getParameterEmptyLogger("activity");
                LogUtil.w(TAG, errorLog);
                callbackFailed(errorLog);
                return;
            }
            if (TextUtils.isEmpty(appKey)) {
                String errorLog = LogMsgConstants.getParameterEmptyLogger("appKey");
                LogUtil.w(TAG, errorLog);
                callbackFailed(errorLog);
                return;
            }
            if (TextUtils.isEmpty(thirdPartyBlockId)) {
                String errorLog = LogMsgConstants.getParameterEmptyLogger("blockId");
                LogUtil.w(TAG, errorLog);
                callbackFailed(errorLog);
                return;
            }
            if (TextUtils.isEmpty(appSecret)) {
                String errorLog = LogMsgConstants.getParameterEmptyLogger("appSecret");
                LogUtil.w(TAG, errorLog);
                callbackFailed(errorLog);
                return;
            }
        }
        // Status 1 and event "03" are set synchronously, while init, status 2 and onAdsReady
        // follow later when the main looper runs the posted task.
        mStatusCode = 1;
        reportEvent("03");
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                SigMobController.getInstance().init(activity.getApplication(), appSecret, appKey);
                mStatusCode = 2;
                reportEvent("04");
                if (mSplashAdListener != null) {
                    mSplashAdListener.onAdsReady(mOurBlockId);
                }
            }
        });

    }

    @Override
    public void show(final ViewGroup root, String thirdBlockId, String ourBlockId) {
        LogUtil.i(TAG, "SigMob: show ad [ " + thirdBlockId + " ]");
        final WindSplashAdRequest splashAdRequest = new WindSplashAdRequest(
                thirdPartyBlockId, "User123", null);
        // The request keeps auto-hide enabled and uses a fetch delay of 5.
        splashAdRequest.setDisableAutoHideAd(false);
        splashAdRequest.setFetchDelay(5);
        try {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Constructing the WindSplashAD starts the ad in root, and all later SDK
                    // callbacks arrive on a new AdListener.
                    mWindSplashAD = new WindSplashAD(mActivity.get(), root, splashAdRequest, new AdListener());
                    reportEvent("14");
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
            mStatusCode = 4;
            if (mSplashAdListener != null) {
                mSplashAdListener.onAdsDismissed(mOurBlockId, 2);
            }
        }
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDestroy() {
        // Only the reference is cleared; no SDK method is called here.
        if (mWindSplashAD != null) {
            mWindSplashAD = null;
        }
    }

    @Override
    public int getStatusCode(String ourBlockId) {
        return mStatusCode;
    }

    private class AdListener implements WindSplashADListener {

        @Override
        public void onSplashAdSuccessPresentScreen() {
            reportEvent("05");
            if (mSplashAdListener != null) {
                mSplashAdListener.onAdsPresent(mOurBlockId);
            }
        }

        @Override
        public void onSplashAdFailToPresent(WindAdError windAdError, String placementId) {
            // Unlike callbackFailed, this passes the SDK's own error code and text.
            mStatusCode = 4;
            if (mSplashAdListener != null) {
                mSplashAdListener.onAdsFailure(mOurBlockId,
                        windAdError.getErrorCode(),
                        windAdError.toString());
            }
        }

        @Override
        public void onSplashAdClicked() {
            reportEvent("06");
            if (mSplashAdListener != null) {
                mSplashAdListener.onAdsClick(mOurBlockId);
            }
        }

        @Override
        public void onSplashClosed() {
            // A normal close dismisses with reason 0, which differs from the reason 2 used in
            // show's catch block.
            mStatusCode = 3;
            reportEvent("07");
            if (mSplashAdListener != null) {
                mSplashAdListener.onAdsDismissed(mOurBlockId, 0);
            }
        }
    }

}
