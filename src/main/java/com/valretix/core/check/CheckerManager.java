package com.valretix.core.check;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.valretix.ads.checker.checker.ManifestUtil;
import com.valretix.ads.checker.checker.PackageChecker;
import com.valretix.common.utils.LogUtil;
import com.valretix.plugins.ChannelTower;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Check manager to run all check class in thread.
 *
 */
public class CheckerManager {

    private static final String TAG = "ValretixAds_CheckerManager";

    private static void check(Context context) throws Exception {
        List<IChecker> allChecker = new ArrayList<>();
        //generate all checker
        for (String curCheckerName : ChannelTower.getAllCheckerClassName()) {
            Class<?> clazz = getCheckerClass(curCheckerName);
            if (clazz == null) {
                continue;
            }
            IChecker checker = (IChecker) clazz.newInstance();
            allChecker.add(checker);
        }

        boolean allChannelReady = true;

        //info original for check
        Set<String> manifestInfo = ManifestUtil.getManifestInfoList(context);
        Bundle metaDataBundle = ManifestUtil.getApplicationMetaDataInfoList(context);

        for (IChecker checker : allChecker) {
            LogUtil.d(TAG, checker.getName() + " on work.");
            String checkingMsg = checkChannel(context, manifestInfo, metaDataBundle, checker);
            if (!TextUtils.isEmpty(checkingMsg)) {
                allChannelReady = false;
                Log.e("tag_valretix", checker.getName() + " not ready by: \n" + checkingMsg + "\n\n");
            }
        }

        if (allChannelReady) {
            Log.e("tag_valretix", "SDK ready to work!");
        }
        else {
            Log.e("tag_valretix", "There is some suggest to find why the sdk not work : \n" +
                    "1. Check aar or jar of third party SDK already depended on, when class, assert and resource are missing.\n" +
                    "2. Make sure declaration in Proguard File what the SDK need.\n" +
                    "3. Find out from your measure of build why the class, assert or resource are missing when you make sure dependent on they.\n" +
                    "4. Check you declaration in AndroidManifest, and refer to the part of Manifest in SDK Guild, to find the missing declaration.\n");
        }

    }

    /**
     * Get class for new instance
     *
     * @param clazzName the class needed.
     */
    private static Class<?> getCheckerClass(String clazzName) {
        Class<?> clazz = null;
        try {
            if (!TextUtils.isEmpty(clazzName)) {
                clazz = Class.forName(clazzName);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        return clazz;
    }


    /**
     * Start check the sdk is ready to work
     * @param context app context
     */
    public static void checkSDK(final Context context) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    //do check
                    check(context);
                } catch (Exception e) {
                    Log.d("tag_valretix", "unknown error when check sdk, please contact to developer, " +
                            "the error message is : " + e.getMessage());
                }
            }
        });
        thread.start();
    }

    /**
     * Check the detail info of channel
     * @param context app context
     * @param manifestInfo the info of android manifest
     * @param metaDataBundle the metadata info
     * @param checker the channel you want to check
     */
    private static String checkChannel(Context context, Set<String> manifestInfo, Bundle metaDataBundle, IChecker checker) {

        StringBuilder builder = new StringBuilder();
        //check Manifest declaration
        Collection<String> manifestDeclare = checker.getManifestDeclare();
        if (manifestDeclare != null) {
            for (String del : manifestDeclare) {
                if (!manifestInfo.contains(del)) {
                    builder.append("Manifest missing : ").append(del).append("\n");
                }
            }
        }

        //check application meta-data
        Collection<String> metaData = checker.getMetaData();
        if (metaData != null) {
            for (String del : checker.getMetaData()) {
                if (!metaDataBundle.containsKey(del)) {
                    builder.append("MetaData missing : ").append(del).append("\n");
                }
            }
        }

        //check assert files
        Collection<String> assets = checker.getAssets();
        if (assets != null) {
            for (String assetPath : checker.getAssets()) {
                if (!PackageChecker.isAssetsFileExist(context, assetPath)) {
                    builder.append("assert missing : ").append(assetPath).append("\n");
                }
            }
        }
        //check resource in the app
        Map<String, List<String>> resources = checker.getResource();
        if (resources != null) {
            for (Map.Entry<String, List<String>> res : resources.entrySet()) {
                for (String resName : res.getValue()) {
                    if (!PackageChecker.isResourceExist(context, res.getKey(), resName)) {
                        builder.append(res.getKey()).append(" missing : ").append(resName).append("\n");
                    }
                }
            }
        }
        //check class loader
        Collection<String> clazzes = checker.getClassName();
        if (clazzes != null) {
            for (String className : checker.getClassName()) {
                try {
                    Class.forName(className);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                    builder.append("class missing : ").append(className).append("\n");
                }
            }
        }

        return builder.toString();
    }
}
