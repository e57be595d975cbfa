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

    private static final int PARAM_APP_KEY = 1;
    private static final int PARAM_OUR_BLOCK_ID = 2;
    private static final int PARAM_BLOCK_ID = 3;
    private static final int PARAM_APP_SECRET = 4;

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
        if (!TextUtils.isEmpty(value)) {
            return false;
        }
        String message = LogMsgConstants.getParameterEmptyLogger(getParamName(paramType));
        LogUtil.w(TAG, getClass().getSimpleName() + ": " + message);
        // our block id comes from the caller, the others from the config
        ValretixAdsError error = paramType == PARAM_OUR_BLOCK_ID
                ? ValretixAdsError.INVALID_ARGUMENT : ValretixAdsError.CONFIG_ERROR;
        if (listener != null) {
            listener.onAdFailed(ourBlockId, error, message);
        }
        return true;
    }

    /**
     * @return true when the activity is null, after reporting the failure to the listener
     */
    protected boolean isActivityNull(InterstitialAdEventListener listener, String ourBlockId, Activity activity) {
        if (activity != null) {
            return false;
        }
        String message = LogMsgConstants.getParameterEmptyLogger("activity");
        LogUtil.w(TAG, getClass().getSimpleName() + ": " + message);
        if (listener != null) {
            listener.onAdFailed(ourBlockId, ValretixAdsError.INVALID_ARGUMENT, message);
        }
        return true;
    }

    private static String getParamName(int paramType) {
        switch (paramType) {
            case PARAM_APP_KEY:
                return "appKey";
            case PARAM_OUR_BLOCK_ID:
                return "OurBlockId";
            case PARAM_BLOCK_ID:
                return "blockId";
            case PARAM_APP_SECRET:
                return "appSecret";
            default:
                return "param" + paramType;
        }
    }
}
