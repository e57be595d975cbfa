package com.valretix.core.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.valretix.common.utils.LogUtil;
import com.valretix.core.strategy.driver.SplashDriver;
import com.valretix.platform.splash.BaseSplashPlatform;

import java.lang.ref.WeakReference;

/**
 * Follows the lifecycle of the activity that shows the splash ad, hands its pause, resume and destroy to the
 * splash platforms loaded for it, and forgets it when it is destroyed.
 */
public class LifecycleManager implements Application.ActivityLifecycleCallbacks {

    private static final String TAG = "ValretixAds_LifecycleManager";
    private static final LifecycleManager INSTANCE = new LifecycleManager();

    private WeakReference<Activity> mSplashActivity;

    private LifecycleManager() {
    }

    public static LifecycleManager get() {
        return INSTANCE;
    }

    public synchronized void registerSplashActivity(Activity activity) {
        mSplashActivity = new WeakReference<>(activity);
        activity.getApplication().unregisterActivityLifecycleCallbacks(this);
        activity.getApplication().registerActivityLifecycleCallbacks(this);
    }

    private boolean isSplashActivity(Activity activity) {
        return mSplashActivity != null && mSplashActivity.get() == activity;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (isSplashActivity(activity)) {
            LogUtil.d(TAG, "splash activity resumed: " + activity);
            for (BaseSplashPlatform platform : SplashDriver.get().getLoadedPlatforms(activity)) {
                platform.onResume();
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (isSplashActivity(activity)) {
            LogUtil.d(TAG, "splash activity paused: " + activity);
            for (BaseSplashPlatform platform : SplashDriver.get().getLoadedPlatforms(activity)) {
                platform.onPause();
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public synchronized void onActivityDestroyed(Activity activity) {
        if (isSplashActivity(activity)) {
            LogUtil.d(TAG, "splash activity destroyed: " + activity);
            for (BaseSplashPlatform platform : SplashDriver.get().getLoadedPlatforms(activity)) {
                platform.onDestroy();
            }
            mSplashActivity = null;
        }
    }
}
