package com.elvatix.adunion;

import android.content.Context;

import com.android.volley.VolleyLog;
import com.elvatix.adunion.core.SdkInfo;
import com.elvatix.adunion.core.init.ConfigFetcher;
import com.elvatix.adunion.listener.OnAuInitListener;
import com.elvatix.library.network.NetworkManager;
import com.valretix.ValreTixAdSDK;

/**
 * SDK 入口
 */
public final class AdUnionSDK {

    public static void init(Context context, AdUnionParams params, OnAuInitListener listener) {
        Context appContext = context.getApplicationContext();
        SdkInfo.setContext(appContext);
        SdkInfo.setAppId(params.getAppId());
        VolleyLog.DEBUG = params.isDebug();
        ValreTixAdSDK.init(appContext, params.getAppId());
        NetworkManager.getInstance().init(appContext);
        ConfigFetcher.fetchConfig(params.getAppId(), listener);
    }
}
