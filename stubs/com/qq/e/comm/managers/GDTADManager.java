/*
 * Stand-in for the GDT (Tencent) SDK's GDTADManager: the SDK's initialisation with the app id, which the
 * ads that take no app id of their own (splash, interstitial, express, unified native) load with.
 */
package com.qq.e.comm.managers;

import android.content.Context;
import android.text.TextUtils;

public final class GDTADManager {

    private static final GDTADManager INSTANCE = new GDTADManager();

    private volatile String mAppId;

    private GDTADManager() {
    }

    public static GDTADManager getInstance() {
        return INSTANCE;
    }

    /** Initialises the SDK with the app id; false when the id is empty. */
    public synchronized boolean initWith(Context context, String appId) {
        if (context == null || TextUtils.isEmpty(appId)) {
            return false;
        }
        mAppId = appId;
        return true;
    }

    /** The app id the SDK was initialised with, null before. */
    public String getAppId() {
        return mAppId;
    }
}
