package com.valretix.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageUtil {

    /** The app's label. */
    public static String getAppName(Context context) {
        PackageManager pm = context.getPackageManager();
        return String.valueOf(context.getApplicationInfo().loadLabel(pm));
    }
}
