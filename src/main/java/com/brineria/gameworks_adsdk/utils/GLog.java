package com.brineria.gameworks_adsdk.utils;

import android.util.Log;

/**
 * Log of the game's ad plug-ins.
 */
public class GLog {

    private static final String TAG = "GameworksAD";

    public static void Log(String msg) {
        Log.d(TAG, msg);
    }

    public static void LogWarning(String msg) {
        Log.w(TAG, msg);
    }

    public static void LogError(String msg) {
        Log.e(TAG, msg);
    }
}
