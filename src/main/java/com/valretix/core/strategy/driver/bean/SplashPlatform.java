/*
 * Wraps one splash ad block and the platform implementation that loads it, and receives that
 * platform's callbacks. preload keeps a weak reference to the caller's listener, stores the
 * watcher, gives the skip view and container to the platform, and then starts loading with this
 * object as the callback. show later renders into the container. Load success, failure, dismissal
 * and skip go only to the watcher, clicks and presentation go to both the watcher and the
 * listener, and ticks go only to the listener. setRealPlatform must be called before preload or
 * show.
 */
package com.valretix.core.strategy.driver.bean;

import android.util.Log;

import com.valretix.IValretixAdsListener;
import com.valretix.ValreTixAdSDK;
import com.valretix.ValretixSplashAdListener;
import com.valretix.common.utils.LogUtil;
import com.valretix.core.helper.ShowLimitHelper;
import com.valretix.core.strategy.driver.load.ISplashAdWatcher;
import com.valretix.listener.SplashAdListener;
import com.valretix.platform.splash.BaseSplashPlatform;

import java.lang.ref.WeakReference;

/**
 * Description: 开屏广告平台包装类
 */
public class SplashPlatform implements SplashAdListener{

    private static final String TAG = "ValretixAds_SplashPlatform";

    //Data Info
    private SplashBlock mBlock;

    /**
     * Set through setCache and reset to false by show, so a wrapper stops counting as cached once
     * it has been displayed.
     */
    private boolean isCache;
    /**
     * Held weakly so that this wrapper does not keep the caller's listener alive, and every
     * callback checks both the reference and its referent before using it.
     */
    private WeakReference<IValretixAdsListener> mListener;
    /**
     * Assigned in preload and used by the callbacks without a null check, so callbacks that arrive
     * before preload would throw.
     */
    private ISplashAdWatcher mWatch;
    private BaseSplashPlatform realPlatform;

    @Override
    public void onAdsReady(String mgBlockId) {
        LogUtil.d(TAG, "onAdsReady: platform is " + mBlock.getThirdPartyName() + " ourBlockID is"
                + mBlock.getOurBlockID());
        // Load success goes only to the watcher, and the listener hears nothing until
        // onAdsPresent.
        this.mWatch.onLoadedSuccess(this);
    }

    @Override
    public void onAdsPresent(String mgBlockId) {
        LogUtil.d(TAG, "onAdsPresent: platform is " + mBlock.getThirdPartyName() + " ourBlockID is"
                + mBlock.getOurBlockID());
        if (mListener != null && mListener.get() != null) {
            // The listener receives onAdsReady and onAdsPresent one after the other, at display
            // time rather than at load time.
            mListener.get().onAdsReady(mgBlockId);
            mListener.get().onAdsPresent(mgBlockId);
        } else {
            LogUtil.d(TAG, "try to call onAdsPresent(), but listener is null, platform name is" + mBlock
                    .getThirdPartyName());
        }
        // The watcher is notified even when the listener has already been collected.
        this.mWatch.onPresent(SplashPlatform.this);
    }

    @Override
    public void onAdsClick(String mgBlockId) {
        LogUtil.d(TAG, "onAdsClick: platform is " + mBlock.getThirdPartyName() + " ourBlockID is"
                + mBlock.getOurBlockID());
        this.mWatch.onClick();
        if (mListener != null && mListener.get() != null) {
            mListener.get().onAdsClick(mgBlockId);
        } else {
            LogUtil.d(TAG, "try to call onAdsClick(), but listener is null, platform name is" + mBlock
                    .getThirdPartyName());
        }
    }

    @Override
    public void onAdsDismissed(String mgBlockId, int finishState) {
        LogUtil.d(TAG, "onAdsDismissed: platform is " + mBlock.getThirdPartyName() + " ourBlockID is"
                + mBlock.getOurBlockID() + " finishState is " + finishState);
        // Converts the platform's integer result through getFinishState, so 1 arrives as SKIPPED.
        this.mWatch.onDismiss(this, getFinishState(finishState));
    }


    @Override
    public void onAdsFailure(String mgBlockId, int errorCode, String message) {
        LogUtil.d(TAG, "onAdsFailure: platform is " + mBlock.getThirdPartyName() + " ourBlockID is"
                + mBlock.getOurBlockID() + "   errorCode=" + errorCode + " message" + message);
        this.mWatch.onFailed(this, errorCode, message);
    }

    @Override
    public void onAdSkip(long userTime) {
        LogUtil.d(TAG, "skip "+mBlock.getThirdPartyName());
        // Reports a skip as a dismissal with SKIPPED, the same state that finishState 1 produces.
        this.mWatch.onDismiss(SplashPlatform.this, ValreTixAdSDK.FinishState.SKIPPED);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        LogUtil.d(TAG, "onTick: "+"platform is "+ mBlock.getThirdPartyName()+" millisUntilFinished is"+millisUntilFinished);
        if (mListener != null && mListener.get() != null) {
            // Listeners of other types get no countdown, and nothing is logged for them.
            if (mListener.get() instanceof ValretixSplashAdListener) {
                ((ValretixSplashAdListener) mListener.get()).onTick(millisUntilFinished);
            }
        } else {
            LogUtil.d(TAG, "try to call onTick(), but listener is null, platform name is" + mBlock
                    .getThirdPartyName());
        }
    }

    /**
     * Maps 0 to COMPLETED and 1 to SKIPPED. Any other value, including negative ones, maps to
     * ERROR, so 2 gives ERROR.
     */
    private ValreTixAdSDK.FinishState getFinishState(int result) {
        ValreTixAdSDK.FinishState state;
        switch (result) {
            case 0:
                state = ValreTixAdSDK.FinishState.COMPLETED;
                break;
            case 1:
                state = ValreTixAdSDK.FinishState.SKIPPED;
                break;
            default:
                state = ValreTixAdSDK.FinishState.ERROR;
        }
        return state;
    }

    public SplashPlatform(SplashBlock block) {
        mBlock = block;
    }

    public SplashBlock getBlock() {
        return mBlock;
    }

    public BaseSplashPlatform getRealPlatform() {
        return realPlatform;
    }

    public void setRealPlatform(BaseSplashPlatform realPlatform) {
        this.realPlatform = realPlatform;
    }

    public boolean isCache() {
        return isCache;
    }

    public void setCache(boolean cache) {
        isCache = cache;
    }

    /**
     * 是否超出展现次数限制
     */
    public boolean isOutOfLimit() {
        // The limit is looked up under a key built from the priority flag and both block IDs, and
        // is checked against the block's configured show number.
        String key = ShowLimitHelper.getKey(mBlock.isPriority(), mBlock.getOurBlockID(), mBlock.getThirdPartyBlockID());
        boolean result = ShowLimitHelper.outOfLimit(key, mBlock.getShowNumber());
        LogUtil.d(TAG, "Show Limit Key : " + key + ", result : " + result);
        return result;
    }

    /**
     * 预加载开屏广告
     * @param listener  上层监听器
     * @param env  请求环境（Activity、容器、跳过按钮）
     * @param watch  加载状态观察者
     */
    public void preload(IValretixAdsListener listener, SplashRequestEnv env, ISplashAdWatcher watch) {
        // A repeated preload replaces the earlier listener and watcher, so all later callbacks go
        // to the new ones.
        mListener = new WeakReference<>(listener);
        mWatch = watch;
        Log.d(TAG, "preload: " + mBlock.getThirdPartyName());
        // The skip view and container are set before loading starts, so the platform already holds
        // them during preload.
        realPlatform.setSkipView(env.getSkipView());
        realPlatform.setAdContainer(env.getContainer());
        // Passing this wrapper as the callback sends every platform event through the methods
        // above.
        realPlatform.preload(env.getActivity(), mBlock.getAppKey(),
                mBlock.getAppSecret(),
                mBlock.getThirdPartyBlockID(),
                mBlock.getOurBlockID(), SplashPlatform.this);
    }

    /**
     * 显示广告
     * @param env  请求环境，广告放置于其中的容器
     */
    public void show(SplashRequestEnv env) {
        LogUtil.d(TAG, "show "+mBlock.getThirdPartyName());
        realPlatform.show(env.getContainer(), mBlock.getThirdPartyBlockID(), mBlock.getOurBlockID());
        // The flag is cleared after show so that this wrapper is no longer treated as a cached ad.
        isCache = false;
    }

}
