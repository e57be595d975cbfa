package com.valretix.room_qys.platfom.thirdparty;

import android.app.Activity;

import com.quys.libs.open.QYSdk;
import com.valretix.common.utils.LogUtil;

/**
 * 描述:QYS第三方sdk控制类
 */
public class QYSController {

    private static final String TAG = "ValretixAds_QYSController";

    private static volatile QYSController controller;
    private volatile boolean initialized;

    private QYSController() {
    }

    public static QYSController getInstance() {
        if (null == controller) {
            synchronized (QYSController.class) {
                if (null == controller) {
                    controller = new QYSController();
                }
            }
        }
        return controller;
    }

    /**
     * QYS SDK初始化，只初始化一次
     */
    public synchronized void init(Activity activity, String appKey) {
        if (!initialized) {
            LogUtil.i(TAG, "init QYS SDK: appKey=" + appKey);
            QYSdk.init(activity.getApplicationContext(), appKey);
            initialized = true;
        }
    }
}
