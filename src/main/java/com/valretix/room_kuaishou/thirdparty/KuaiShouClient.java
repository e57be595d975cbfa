package com.valretix.room_kuaishou.thirdparty;

import android.app.Activity;

import com.kwad.sdk.KsAdSDK;
import com.valretix.common.utils.LogUtil;

/**
 * 描述:快手第三方sdk控制类
 */
public class KuaiShouClient {

    private static final String TAG = "ValretixAds_KuaiShouClient";

    private static volatile boolean initialized;

    /**
     * 快手SDK初始化，只初始化一次
     *
     * @param activity 当前activity
     * @param appKey   快手给的AppId
     */
    public static synchronized void initSDK(Activity activity, String appKey) {
        if (!initialized) {
            LogUtil.i(TAG, "init Kuaishou SDK: appId=" + appKey);
            KsAdSDK.init(activity.getApplicationContext(), appKey);
            initialized = true;
        }
    }
}
