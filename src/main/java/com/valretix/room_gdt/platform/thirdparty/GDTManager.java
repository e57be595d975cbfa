package com.valretix.room_gdt.platform.thirdparty;

import android.content.Context;

import com.qq.e.comm.managers.GDTADManager;
import com.valretix.common.utils.LogUtil;

/**
 * 描述:广点通SDK初始化，只初始化一次
 */
public final class GDTManager {

    private static final String TAG = "ValretixAds_GDTManager";

    private static volatile boolean initialized = false;

    /**
     * 广点通SDK初始化
     *
     * @param context 应用的context
     * @param appId   广点通的appId
     */
    public static synchronized void init(Context context, String appId) {
        if (!initialized) {
            initialized = GDTADManager.getInstance().initWith(context, appId);
            LogUtil.i(TAG, "GDT SDK init [appId=" + appId + "]: " + initialized);
        }
    }
}
