package com.valretix.common.utils;

import android.app.Activity;

public class ActivityUtils {

    /** Whether the activity is there and neither finishing nor destroyed. */
    public static boolean isActivityActive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
