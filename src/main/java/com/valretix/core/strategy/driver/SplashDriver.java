package com.valretix.core.strategy.driver;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.valretix.IValretixAdsListener;
import com.valretix.ValretixAdsError;
import com.valretix.adutil.network.ReportHelper;
import com.valretix.common.utils.ActivityUtils;
import com.valretix.common.utils.LogUtil;
import com.valretix.common.utils.NetworkUtil;
import com.valretix.core.RequestCallback;
import com.valretix.core.app.LifecycleManager;
import com.valretix.core.app.PermissionChecker;
import com.valretix.core.bean.AggregationConfigParser;
import com.valretix.core.config.ConfigManager;
import com.valretix.core.factory.SplashFactory;
import com.valretix.core.strategy.driver.bean.SplashBlock;
import com.valretix.core.strategy.driver.bean.SplashRequestEnv;
import com.valretix.core.strategy.driver.clock.IClockGuard;
import com.valretix.core.strategy.driver.clock.SplashClock;
import com.valretix.core.strategy.driver.load.ICandidate;
import com.valretix.core.strategy.driver.load.ISplashDriver;
import com.valretix.core.strategy.driver.load.PriorityCandidate;
import com.valretix.core.strategy.driver.load.RateCandidate;
import com.valretix.core.strategy.driver.load.SplashDataParser;
import com.valretix.platform.splash.BaseSplashPlatform;

import java.util.ArrayList;
import java.util.List;

/**
 * 聚合开屏驱动类.
 *
 */

public class SplashDriver implements IClockGuard, ISplashDriver {
    private static final String TAG = "ValretixAds_SplashDriver";
    public static int LOAD_CONFIG_TIMEOUT = 3;
    public static int LOAD_AD_TIME_OUT = 4;
    public static int SHOW_AD_TIME_OUT = 8;
    private volatile boolean hasValidConfig;
    private SplashClock mClock;
    private String mOurBlockID;
    private ICandidate mCandidate;
    private SplashRequestEnv mEnv;
    private SplashResponder mResponder;
    private volatile boolean mRejectToRequest; //1.请求中  2.等待展示
    private volatile int requestCount = 0; // 已经请求的次数
    private int maxRetryCount = 2; // 最大请求次数

    private static class Single {
        private static final SplashDriver mInstance = new SplashDriver();
    }

    private SplashDriver() {

    }

    List<SplashBlock> mBlocks = new ArrayList<>();
    private boolean isInitInvoked;

    public static SplashDriver get() {
        return Single.mInstance;
    }

    public void load(Activity activity, ViewGroup container, View skipView, String ourBlockID, IValretixAdsListener listener) {
        LogUtil.i(TAG, "Version: 5.1.6.0, productName: ValretixSplashAd");
        LogUtil.i(TAG, "----------ValretixSplashAd INIT----------");
        LogUtil.d(TAG, "Platform list : " + SplashFactory.getInstance().getPlatformList());
        if (!mRejectToRequest && (mCandidate == null || !mCandidate.isInRequest())) {
            mRejectToRequest = true;
            requestCount = 0;
            mOurBlockID = ourBlockID;
            if (!isInitInvoked) {
                reportEvent("15");
                isInitInvoked = true;
            }
            mResponder = new SplashResponder();
            mResponder.setIValretixAdsListener(listener);
            updateCurrentActivity(activity, container, skipView);
            updateClock();

            if (PermissionChecker.checkAccessNetworkStatePermission(activity)) {
                if (NetworkUtil.isConnected(activity)) {
                    if (ActivityUtils.isActivityActive(activity)) {
                        requestAggregationConfig();
                        container.removeAllViews();
                    }else{
                        //记录是否请求广告位请求
                        mRejectToRequest = false;
                        String errorMessage = "The current activity is destroyed or finishing.";
                        LogUtil.d(TAG, "load failed: " + errorMessage);
                        Log.e("tag_valretix", errorMessage);
                        mResponder.onAdsFailure(mOurBlockID, ValretixAdsError.ACTIVITY_ERROR, errorMessage);
                    }
                } else {
                    String errorMessage = "Network disconnect!";
                    Log.e("tag_valretix", errorMessage);
                    LogUtil.d(TAG, "load failed: " + errorMessage);
                    mRejectToRequest = false;
                    if (listener != null) {
                        listener.onAdsFailure(mOurBlockID, ValretixAdsError.INITIALIZE_FAILED, errorMessage);
                    }
                }
            } else {
                String errorMessage = "No ACCESS_NETWORK_STATE permission!";
                mRejectToRequest = false;
                LogUtil.d(TAG, "load failed: " +errorMessage);
                Log.e("tag_valretix", errorMessage);
                if (listener != null) {
                    listener.onAdsFailure(mOurBlockID, ValretixAdsError.INITIALIZE_FAILED, errorMessage);
                }
            }
        }else {

            LogUtil.i(TAG, "Splash request is already send");
        }
    }

    private void updateClock() {
        mClock = new SplashClock(this);
        mClock.setGuard(this);
    }

    /**
     * 计时器的回调将处理全局超时
     *
     * @param event
     */
    @Override
    public void onAlarm(int event) {
        if (event == SplashClock.LOAD_CONFIG_ALARM) {
            // 配置请求超时，直接报错
            LogUtil.d(TAG, "load ad config time out");
            mResponder.onAdsFailure(mOurBlockID, ValretixAdsError.REQUEST_CONFIG_FAILED, "Load config timeout.");
            mRejectToRequest = false;
        } else if (event == SplashClock.LOAD_AD_ALARM) {
            LogUtil.d(TAG, "load ad time out and all failed");
            if (mResponder != null) {
                mResponder.onAdsFailure(mOurBlockID, ValretixAdsError.INTERNAL_ERROR, "load ad time out and all failed");
            }
        }

    }

    /**
     * 请求聚合配置
     * 1. 匹配到对应的blockId配置
     * 2. 以上请求完成之后才会创建候选链并开始请求广告
     */
    private void requestAggregationConfig() {

        if (hasValidConfig) {
            LogUtil.d(TAG, "use cache config to load");
            mRejectToRequest = false;
            createCandidateAndRequest();
        } else {
            mClock.alarmFor(SplashClock.LOAD_CONFIG_ALARM, SplashDriver.LOAD_CONFIG_TIMEOUT);
            ConfigManager.get().loadSplashAdConfig(mOurBlockID, new RequestCallback() {
                @Override
                public void onComplete(Object... result) {

                    reportEvent("02");
                    mRejectToRequest = false;
                    LogUtil.v(TAG, "Load splash AD config completed, time--> " + (1.0 * mClock.getConsumeTime() / 1000) + "s");
                    try {
                        if (mClock.isToAlarm()) {
                            return;
                        }
                        mClock.cancelAlarm();

                        // 请求到聚合配置，然后解析我们的blockID对应的配置，
                        AggregationConfigParser.RealConfig realConfig = (AggregationConfigParser.RealConfig) result[0];
                        if (SplashDataParser.isEmpty(realConfig)) {
                            mResponder.onAdsFailure(mOurBlockID, ValretixAdsError.REQUEST_CONFIG_FAILED, "The aggregation block config is empty.");
                            return;
                        }

                        if (!SplashDataParser.match(realConfig, mOurBlockID)) {
                            mResponder.onAdsFailure(mOurBlockID, ValretixAdsError.REQUEST_CONFIG_FAILED, "The aggregation blockId does not match.");
                            return;
                        }

                        // 这里处理符合我们业务规则的数据
                        mBlocks = SplashDataParser.from(realConfig);

                        // 创建创建链式请求,网络请求数据
                        LogUtil.d(TAG, "there are " + mBlocks.size() + " third party block pass parse");
                        if (mBlocks.size() == 0) {
                            mResponder.onAdsFailure(mOurBlockID, ValretixAdsError.REQUEST_CONFIG_FAILED, "the params to load ad's error or show state of All ad's is out of limited");
                            return;
                        }

                        createCandidateAndRequest();
                    } catch (Exception e) {
                        LogUtil.d(TAG, "error when request config of Splash AD , e=" + e.getMessage());
                        mResponder.onAdsFailure(mOurBlockID, ValretixAdsError.REQUEST_CONFIG_FAILED, "parse error on request config of Splash AD");
                    }
                }

                @Override
                public void onError(int code, String msg) {
                    LogUtil.v(TAG, "Load splash AD config time--> " + (mClock.getConsumeTime() / 1000L) + "s");
                    LogUtil.v(TAG, "error on load splash config , code=" + code + ", msg=" + msg);
                    mClock.cancelAlarm();
                    mResponder.onAdsFailure(mOurBlockID, ValretixAdsError.REQUEST_CONFIG_FAILED, msg);
                    mRejectToRequest = false;
                }
            });
        }
    }

    /**
     * 创建候选链并自动发起请求
     */
    private void createCandidateAndRequest() {
        // 候选渠道
        mCandidate = new PriorityCandidate(mBlocks, 1);
        ICandidate nextCandidate = new RateCandidate(mBlocks, 2);
        mCandidate.next(nextCandidate);
        mCandidate.setDriver(this);
        mCandidate.setClock(mClock);
        hasValidConfig = true;
        LogUtil.d(TAG, "start to request platform ad");
        if (!mCandidate.requestAD(mOurBlockID, mEnv, mResponder)) {
            mResponder.onAdsFailure(mOurBlockID, ValretixAdsError.CONFIG_ERROR, "can't create any platform invalid, please check the ad config, request params or SDK for aggregate ad");
        }
    }

    /**
     * 责任链循环一遍都失败时，超过最大重试次数则报错；
     * 否则在加载超时计时未到时再次请求
     */
    @Override
    public void onAllLoadedFailed() {
        LogUtil.d(TAG, "#onAllLoadedFailed..." + ((mClock != null) ? mClock.isToAlarm() : "null"));
        requestCount++;
        if (requestCount > maxRetryCount) {
            LogUtil.d(TAG, "load ad failed , and count of retry out of limit");
            if (mResponder != null) {
                mResponder.onAdsFailure(mOurBlockID, ValretixAdsError.INTERNAL_ERROR, "load ad failed , and count of retry out of limit");
            }
            if (mClock != null) {
                mClock.cancelAlarm();
            }
        }else {
            if (mClock != null && mClock.getAlarmEvent() == SplashClock.LOAD_AD_ALARM) {
                if (mClock.isToAlarm()) {
                    return;
                }
                LogUtil.d(TAG, "onAllLoadedFailed: now re run all candidate ");
                createCandidateAndRequest();
            }
        }
    }

    private void updateCurrentActivity(Activity activity, ViewGroup container, View skipView) {
        mEnv = new SplashRequestEnv();
        mEnv.setActivity(activity);
        mEnv.setContainer(container);
        mEnv.setSkipView(skipView);
        LifecycleManager.get().registerSplashActivity(activity);
    }

    /**
     * The splash platforms the current candidates have loaded for this activity, for its lifecycle.
     */
    public List<BaseSplashPlatform> getLoadedPlatforms(Activity activity) {
        return mCandidate == null ? new ArrayList<BaseSplashPlatform>() : mCandidate.getLoadedPlatforms(activity);
    }

    private void reportEvent(String eventType) {
        ReportHelper.Builder builder = new ReportHelper.Builder()
                .setBlockId(mOurBlockID)
                .setEventType(eventType);
        ReportHelper.getInstance().reportSplash(builder);
    }

}
