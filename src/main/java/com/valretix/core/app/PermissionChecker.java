package com.valretix.core.app;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Checks the permissions the SDK needs.
 */
public class PermissionChecker {

    /** Whether the app holds ACCESS_NETWORK_STATE (a normal permission: granted when the manifest asks for it). */
    public static boolean checkAccessNetworkStatePermission(Context context) {
        return context.getPackageManager().checkPermission(Manifest.permission.ACCESS_NETWORK_STATE,
                context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
    }
}
