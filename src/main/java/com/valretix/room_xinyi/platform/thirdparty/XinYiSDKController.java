package com.valretix.room_xinyi.platform.thirdparty;

import android.content.Context;

import com.valretix.common.utils.LogUtil;
import com.xy.sdk.SDK;

/**
 * 描述:XinYi第三方sdk控制类
 */
public class XinYiSDKController {

    private static final String TAG = "ValretixAds_XinYiSDKController";

    private static volatile XinYiSDKController controller;
    private final Context mContext;
    private volatile boolean initialized;

    private XinYiSDKController(Context context) {
        mContext = context.getApplicationContext();
    }

    public static XinYiSDKController getInstance(Context context) {
        if (null == controller) {
            synchronized (XinYiSDKController.class) {
                if (null == controller) {
                    controller = new XinYiSDKController(context);
                }
            }
        }
        return controller;
    }

    /**
     * XinYi SDK初始化，只初始化一次
     */
    public synchronized void init() {
        if (!initialized) {
            LogUtil.i(TAG, "init XinYi SDK");
            SDK.init(mContext);
            initialized = true;
        }
    }
}
