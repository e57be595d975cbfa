package com.valretix;

import android.content.Context;

import com.valretix.common.utils.LogUtil;
import com.valretix.core.ClientProperties;
import com.valretix.core.check.CheckerManager;
import com.valretix.core.factory.AdPluginFactory;
import com.valretix.plugins.ChannelTower;

import java.io.File;

/**
 * Entry of the aggregation SDK.
 */
public class ValreTixAdSDK {

    private static final String TAG = "ValretixAds_ValreTixAdSDK";
    private static final String HTML_DIR = "valretix_html";

    private static volatile boolean sdkReady;

    /** How a splash ad ended. */
    public enum FinishState {
        COMPLETED, SKIPPED, ERROR
    }

    /**
     * Initialises the SDK: keeps the application, registers the adapters of every ad type and checks the
     * third-party SDKs in the background.
     *
     * @param context any context of the app
     * @param appKey  the app's key on the aggregation server
     */
    public static synchronized void init(Context context, String appKey) {
        Context app = context.getApplicationContext();
        ClientProperties.sApplicationContext = app;
        ClientProperties.sAppKey = appKey;

        File htmlDir = new File(app.getFilesDir(), HTML_DIR);
        if (!htmlDir.exists() && !htmlDir.mkdirs()) {
            LogUtil.w(TAG, "can't create " + htmlDir);
        }
        ValretixAdsConfig.AD_HTML_ROOT_PATH = htmlDir.getAbsolutePath() + File.separator;

        for (String type : AdPluginFactory.ALL_TYPES) {
            AdPluginFactory factory = AdPluginFactory.get(type);
            ChannelTower.injectADConfigTo(factory);
            LogUtil.d(TAG, type + " platforms: " + factory.getPlatformList());
        }
        CheckerManager.checkSDK(app);
        sdkReady = true;
        LogUtil.i(TAG, "init done, appKey=" + appKey);
    }

    public static boolean isSdkReady() {
        return sdkReady;
    }
}
