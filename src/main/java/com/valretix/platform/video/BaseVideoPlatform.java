package com.valretix.platform.video;

import android.app.Activity;

import com.valretix.ValretixAdsError;
import com.valretix.common.utils.LogUtil;
import com.valretix.listener.VideoEventListener;
import com.valretix.platform.core.BasePlatform;

/**
 * Base of the rewarded video adapters. The caller calls init, preload and, after onAdLoaded, show.
 */
public abstract class BaseVideoPlatform extends BasePlatform {

    private static final String TAG = "ValretixAds_BaseVideoPlatform";

    public abstract String getPlatformName();

    public abstract void preload(Activity activity, String appKey, String blockId, String appSecret,
                                 VideoEventListener listener);

    public abstract void show(Activity activity, String blockId, String ourBlockId);

    public abstract String[] requiredPermission();

    /**
     * Reports a load failure to the listener (the caller sets its status).
     */
    protected void callbackLoadFailed(VideoEventListener listener, String ourBlockId, ValretixAdsError error,
                                      String message) {
        LogUtil.w(TAG, getPlatformName() + " load failed: " + error + ", " + message);
        if (listener != null) {
            listener.onAdLoadFailed(ourBlockId, error, message);
        }
    }

    /**
     * Reports a play failure to the listener; the caller unlocks the platform itself.
     */
    protected void callbackPlayFailed(VideoEventListener listener, String ourBlockId, ValretixAdsError error,
                                      String message) {
        LogUtil.w(TAG, getPlatformName() + " play failed: " + error + ", " + message);
        if (listener != null) {
            listener.onPlayFailed(ourBlockId);
        }
    }
}
