package com.valretix.ads.checker.checker;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.valretix.common.utils.LogUtil;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Reads what the app's manifest declares.
 */
public class ManifestUtil {

    private static final String TAG = "ValretixAds_ManifestUtil";

    /** The names of the declared activities, services, receivers and providers, and the requested permissions. */
    public static Set<String> getManifestInfoList(Context context) {
        Set<String> info = new HashSet<>();
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_ACTIVITIES | PackageManager.GET_SERVICES | PackageManager.GET_RECEIVERS
                            | PackageManager.GET_PROVIDERS | PackageManager.GET_PERMISSIONS);
            addNames(info, packageInfo.activities);
            addNames(info, packageInfo.services);
            addNames(info, packageInfo.receivers);
            addNames(info, packageInfo.providers);
            if (packageInfo.requestedPermissions != null) {
                Collections.addAll(info, packageInfo.requestedPermissions);
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.w(TAG, "package not found: " + context.getPackageName());
        }
        return info;
    }

    /** The application's meta-data, empty when it has none. */
    public static Bundle getApplicationMetaDataInfoList(Context context) {
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (appInfo.metaData != null) {
                return appInfo.metaData;
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.w(TAG, "package not found: " + context.getPackageName());
        }
        return new Bundle();
    }

    private static void addNames(Set<String> info, ComponentInfo[] components) {
        if (components != null) {
            for (ComponentInfo component : components) {
                info.add(component.name);
            }
        }
    }
}
