package com.valretix.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageUtil {

    private static final String TAG = "ValretixAds_PackageUtil";

    /** The app's label. */
    public static String getAppName(Context context) {
        PackageManager pm = context.getPackageManager();
        return String.valueOf(context.getApplicationInfo().loadLabel(pm));
    }

    /** The app's version code, -1 when unknown. */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.w(TAG, "package not found: " + context.getPackageName());
            return -1;
        }
    }
}
