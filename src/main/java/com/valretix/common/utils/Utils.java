package com.valretix.common.utils;

import android.content.Context;

import com.valretix.ads.checker.checker.PackageChecker;

public class Utils {

    /** Whether the app's assets hold the file. */
    public static boolean existsAssets(Context context, String assetName) {
        return PackageChecker.isAssetsFileExist(context, assetName);
    }
}
