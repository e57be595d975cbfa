package com.valretix.platform.interstitial;

import android.app.Activity;
import android.text.TextUtils;

import com.valretix.ValretixAdsError;
import com.valretix.common.utils.LogUtil;
import com.valretix.listener.InterstitialAdEventListener;
import com.valretix.platform.core.BasePlatform;
import com.valretix.platform.core.LogMsgConstants;

/**
 * Base of the interstitial adapters. The caller calls init, preload and, after onCacheReady, show.
 */
public abstract class BaseInsertPlatform extends BasePlatform {

    private static final String TAG = "ValretixAds_BaseInsertPlatform";

    private static final String[] PARAM_NAMES = {"appKey", "OurBlockId", "blockId", "appSecret"};

    public abstract void preload(Activity activity, String appKey, String blockId, String appSecret,
                                 String ourBlockId, InterstitialAdEventListener listener);

    public abstract void show(Activity activity, String blockId, String ourBlockId);

    public abstract int getStatusCode(String ourBlockId);

    /**
     * Checks one parameter; when it is empty, reports the failure to the listener.
     *
     * @param paramType 1 appKey, 2 ourBlockId, 3 third-party blockId, 4 appSecret
     * @return true when the value is empty
     */
    protected boolean checkStringEmpty(InterstitialAdEventListener listener, String ourBlockId,
                                       int paramType, String value) {
        // our block id comes from the caller, the others from the config
        return TextUtils.isEmpty(value) && reportEmpty(listener, ourBlockId,
                paramType == 2 ? ValretixAdsError.INVALID_ARGUMENT : ValretixAdsError.CONFIG_ERROR,
                PARAM_NAMES[paramType - 1]);
    }

    /**
     * @return true when the activity is null, after reporting the failure to the listener
     */
    protected boolean isActivityNull(InterstitialAdEventListener listener, String ourBlockId, Activity activity) {
        return activity == null && reportEmpty(listener, ourBlockId, ValretixAdsError.INVALID_ARGUMENT, "activity");
    }

    private boolean reportEmpty(InterstitialAdEventListener listener, String ourBlockId, ValretixAdsError error,
                                String paramName) {
        String message = LogMsgConstants.getParameterEmptyLogger(paramName);
        LogUtil.w(TAG, getClass().getSimpleName() + ": " + message);
        if (listener != null) {
            listener.onAdFailed(ourBlockId, error, message);
        }
        return true;
    }
}
