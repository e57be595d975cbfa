package com.valretix.ads.checker.checker;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

/**
 * Looks for files and resources in the app.
 */
public class PackageChecker {

    /** Whether the app's assets hold the file (path relative to the assets folder). */
    public static boolean isAssetsFileExist(Context context, String assetPath) {
        try {
            InputStream in = context.getAssets().open(assetPath);
            in.close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Whether the app has the resource, e.g. ("drawable", "icon"). */
    public static boolean isResourceExist(Context context, String resType, String resName) {
        return context.getResources().getIdentifier(resName, resType, context.getPackageName()) != 0;
    }
}
