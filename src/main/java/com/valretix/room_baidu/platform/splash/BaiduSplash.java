/*
 * Adapts the Baidu splash SDK to the platform's splash interface, reporting load, show, click and
 * close events and forwarding them to a SplashAdListener. preload only validates the keys, holds
 * the activity weakly, marks the slot ready and initialises the SDK on the main thread. The ad
 * itself is requested when show builds a SplashAd on the main thread. SDK callbacks arrive through
 * the inner BaiduSplashListener, which updates the shared status and notifies the listener, and a
 * skip view click takes the same dismissal path. onDestroy releases the handler, timer and SDK ad.
 */
package com.valretix.room_baidu.platform.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobads.SplashAd;
import com.valretix.adutil.network.ReportHelper;
import com.valretix.common.utils.LogUtil;
import com.valretix.core.ClientProperties;
import com.valretix.core.helper.WorkCountDownTimer;
import com.valretix.listener.SplashAdListener;
import com.valretix.platform.core.LogMsgConstants;
import com.valretix.platform.splash.BaseSplashPlatform;
import com.valretix.plugins.factory.IChannel;
import com.valretix.room_baidu.platform.thirdparty.BaiDuSDKController;

import java.lang.ref.WeakReference;

/**
 * file describe：百度开屏适配
 */
@IChannel(key = "Baidu", type = "Splash")
public class BaiduSplash extends BaseSplashPlatform {

    private static final String TAG = "ValretixAds_" + BaiduSplash.class.getSimpleName();

    /**
     * Status returned by getStatusCode: 0 before preload, 2 once preload passes its checks, 3
     * after dismissal, 4 after any failure.
     */
    private int mStatus = 0;
    private SplashAdListener mSplashAdListener;
    private WorkCountDownTimer mCountDownTimer;
    private BaiduSplashListener mBaiduSplashListener;
    private SplashAd mSplashAd;
    private String mOurBlockId;
    /**
     * Held weakly so a pending splash does not keep the activity alive; show fails with code 20001
     * once it has been collected.
     */
    private WeakReference<Activity> mActivity = null;
    /**
     * Main-thread handler; onDestroy sets it to null and preload recreates it.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Countdown length and tick interval in milliseconds, so a timer would tick about every 500 ms
     * over 4.8 s.
     */
    private static final long TIME_AD_SHOWING = 4800;
    private static final long TIME_COUNT_DOWN_INTERVAL = 500;

    @Override
    public boolean isSDKIncluded() {
        return BaiDuSDKController.isSDKIncluded(ClientProperties.sApplicationContext);
    }

    @Override
    public void reportCloseSplashAd() {
        // Reports the same close event code that onAdDismissed sends.
        reportEvent("07");
    }

    @Override
    public void setSkipView(final View skipView) {
        super.setSkipView(skipView);
        if (skipView != null) {
            // 在主线程上设置跳过按钮的点击监听
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    skipView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LogUtil.d(TAG, "Splash skip view is on clicked.");
                            // A skip click runs the SDK dismissal callback directly, so it reports
                            // the close event, sets status 3, stops the timer and calls
                            // onAdsDismissed; it does nothing if show has not yet created the
                            // listener.
                            if (mBaiduSplashListener != null) {
                                mBaiduSplashListener.onAdDismissed();
                            }
                        }
                    });
                }
            });
        }
    }

    @Override
    public void preload(final Activity activity, final String appKey, String appSecret, String blockId,
                        final String ourBlockId, SplashAdListener splashAdListener) {
        LogUtil.i(TAG, "BaiduSplash preload: [appKey=" + appKey + ",blockId=" + blockId + "]");
        // Listener and block id are stored before validation so that a failure raised by isEmpty
        // reaches this listener with this block id.
        mSplashAdListener = splashAdListener;
        mOurBlockId = ourBlockId;
        if (isEmpty(appKey, "appKey")) {
            return;
        }
        if (isEmpty(blockId, "blockId")) {
            return;
        }
        // Ready is signalled here without any SDK request; the ad is only requested later, in
        // show.
        mStatus = 2;
        mActivity = new WeakReference<>(activity);
        if (mSplashAdListener != null) {
            mSplashAdListener.onAdsReady(mOurBlockId);
        }
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        // The SDK is initialised on the main thread, directly if already on it and otherwise by
        // posting; BaiDuSDKController ignores repeat calls.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            BaiDuSDKController.getInstance().init(activity, appKey);
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    BaiDuSDKController.getInstance().init(activity, appKey);
                }
            });
        }
    }

    /**
     * Returns true and fails the slot with code 10002 when param is null or empty, e.g. an empty
     * blockId logs a warning, sets status 4 and calls onAdsFailure.
     */
    private boolean isEmpty(String param, String paramName) {
        if (TextUtils.isEmpty(param)) {
            String msg = LogMsgConstants.getParameterEmptyLogger(paramName);
            LogUtil.w(TAG, msg);
            callbackFailed(mSplashAdListener, mOurBlockId, 10002, msg);
            return true;
        }
        return false;
    }

    private void reportEvent(String event) {
        String dspName;
        // A price level of 0 or below gives the dsp id "Baidu"; a level of 3 gives "Baidu3".
        if (platformPriceLevel <= 0) {
            dspName = "Baidu";
        } else {
            dspName = "Baidu" + platformPriceLevel;
        }
        ReportHelper.Builder builder = new ReportHelper.Builder()
                .setEventType(event)
                .setDspId(dspName)
                .setDspVersion("5.85")
                .setBlockId(mOurBlockId);
        ReportHelper.getInstance().reportSplash(builder);
    }

    /**
     * 回调告知加载失败
     */
    private void callbackFailed(SplashAdListener listener, String ourBlockId, int msgCode, String errorMsg) {
        // Marks the slot failed even when no listener is attached.
        mStatus = 4;
        if (listener != null) {
            listener.onAdsFailure(ourBlockId, msgCode, errorMsg);
        }
    }

    @Override
    public void show(final ViewGroup container, final String blockId, String ourBlockId) {
        LogUtil.i(TAG, "show:" + ourBlockId);
        mOurBlockId = ourBlockId;
        // Null when preload never passed its checks, or empty once the activity has been
        // collected; this failure path leaves mStatus unchanged.
        if (mActivity == null || mActivity.get() == null) {
            LogUtil.d(TAG, "the activity is null");
            if (mSplashAdListener != null) {
                mSplashAdListener.onAdsFailure(mOurBlockId, 20001, "the activity");
            }
            return;
        }
        // The runnable reads mBaiduSplashListener when it runs, not when posted, so on the main
        // thread it sees the instance assigned at the end of this method, because posted work runs
        // only after show returns.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                reportEvent("03");
                SplashAd.setMaxVideoCacheCapacityMb(30);
                // Constructing the SplashAd starts the SDK request, which renders into container
                // and reports back through the listener.
                mSplashAd = new SplashAd(mActivity.get(), container, mBaiduSplashListener, blockId, true);
            }
        });
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        mBaiduSplashListener = new BaiduSplashListener();
    }

    private void startCountDownTimer() {
        if (mSkipView == null) {
            return;
        }
        mCountDownTimer = new WorkCountDownTimer(TIME_AD_SHOWING, TIME_COUNT_DOWN_INTERVAL,
                new WorkCountDownTimer.CountDownListener() {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // 回调接口给用户，告知剩余时间
                        if (mSplashAdListener != null) {
                            mSplashAdListener.onTick(millisUntilFinished);
                        }
                    }

                    @Override
                    public void onFinish() {
                        // 关闭开屏广告
                        if (mBaiduSplashListener != null) {
                            mBaiduSplashListener.onAdDismissed();
                        }
                    }
                });
        mCountDownTimer.start();
    }

    /**
     * Does nothing when no timer was ever created.
     */
    private void stopCountDownTimer() {
        if (mCountDownTimer != null) {
            mCountDownTimer.quit();
        }
    }

    @Override
    public int getStatusCode(String ourBlockId) {
        // The block id is ignored; one status covers the whole instance.
        return mStatus;
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {
        mHandler.removeCallbacks(null);
    }

    @Override
    public void onDestroy() {
        if (mHandler != null) {
            // Drops every pending post, including a SplashAd construction from show that has not
            // run yet.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        stopCountDownTimer();
        if (mSplashAd != null) {
            mSplashAd.destroy();
            mSplashAd = null;
        }
    }

    /**
     * Bridges SDK callbacks to the platform listener; each method reads the outer fields at call
     * time.
     */
    private class BaiduSplashListener implements com.baidu.mobads.SplashAdListener {
        @Override
        public void onAdPresent() {
            LogUtil.i(TAG, "onAdPresent");
            // On presentation three events are reported in this order before onAdsPresent is
            // called.
            reportEvent("04");
            reportEvent("14");
            reportEvent("05");
            if (mSplashAdListener != null) {
                mSplashAdListener.onAdsPresent(mOurBlockId);
            }
        }

        @Override
        public void onAdDismissed() {
            LogUtil.i(TAG, "onAdDismissed : ");
            reportEvent("07");
            // Status 3 marks the splash closed, and the dismissal code passed on is always 0.
            mStatus = 3;
            stopCountDownTimer();
            if (mSplashAdListener != null) {
                mSplashAdListener.onAdsDismissed(mOurBlockId, 0);
            }
        }

        @Override
        public void onAdFailed(String reason) {
            LogUtil.w(TAG, "onAdFailed : " + reason);
            stopCountDownTimer();
            // SDK failures use code 10001 with the SDK's reason text, distinct from 10002 for
            // empty parameters.
            callbackFailed(mSplashAdListener, mOurBlockId, 10001, reason);
        }

        @Override
        public void onAdClick() {
            LogUtil.i(TAG, "onAdClick");
            reportEvent("06");
            if (mSplashAdListener != null) {
                mSplashAdListener.onAdsClick(mOurBlockId);
            }
        }
    }
}
