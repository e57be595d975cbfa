package com.valretix.core.config;

import com.valretix.ValretixAdsConfig;
import com.valretix.common.utils.LogUtil;
import com.valretix.core.ClientProperties;
import com.valretix.core.RequestCallback;
import com.valretix.core.bean.AggregationConfigParser;
import com.valretix.core.helper.MainThreadScheduler;
import com.valretix.core.tasks.AsyncTaskExecutor;
import com.valretix.adutil.network.HttpHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Fetches the app's aggregation config from the server and keeps it per ad type.
 */
public class ConfigManager {

    private static final String TAG = "ValretixAds_ConfigManager";

    public static final int AD_TYPE_SPLASH = 4;
    public static final int AD_TYPE_FEED = 5;

    private static final ConfigManager INSTANCE = new ConfigManager();

    private final Map<Integer, AggregationConfigParser.RealConfig> mConfigs = new HashMap<>();

    private ConfigManager() {
    }

    public static ConfigManager get() {
        return INSTANCE;
    }

    public void loadSplashAdConfig(String ourBlockId, RequestCallback callback) {
        LogUtil.d(TAG, "load splash config for " + ourBlockId);
        loadConfig(AD_TYPE_SPLASH, callback);
    }

    /**
     * Fetches the config in the background; answers on the main thread with the config of this ad type.
     */
    public void loadConfig(final int adType, final RequestCallback callback) {
        final String url = ValretixAdsConfig.SERVER_URL + "/config/aggregation?app_key=" + ClientProperties.sAppKey;
        AsyncTaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    AggregationConfigParser.RealConfig all = AggregationConfigParser.parse(HttpHelper.getInstance().get(url));
                    final AggregationConfigParser.RealConfig config = all.of(adType);
                    synchronized (mConfigs) {
                        mConfigs.put(adType, config);
                    }
                    MainThreadScheduler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onComplete(config);
                        }
                    });
                } catch (final Exception e) {
                    LogUtil.w(TAG, "load config failed: " + e);
                    MainThreadScheduler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(-1, "load config failed: " + e.getMessage());
                        }
                    });
                }
            }
        });
    }

    /**
     * @return the last config fetched for this ad type, or null
     */
    public AggregationConfigParser.RealConfig getConfig(int adType) {
        synchronized (mConfigs) {
            return mConfigs.get(adType);
        }
    }
}
