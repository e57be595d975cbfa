package com.valretix.core.strategy;

import android.app.Activity;
import android.content.Context;

import com.valretix.ads.api.FeedAdLoadListener;
import com.valretix.ads.api.FeedAdParams;
import com.valretix.common.utils.LogUtil;
import com.valretix.core.ClientProperties;
import com.valretix.core.RequestCallback;
import com.valretix.core.bean.AdRequest;
import com.valretix.core.bean.AggregationConfigParser;
import com.valretix.core.config.ConfigManager;
import com.valretix.core.factory.AdPluginFactory;
import com.valretix.platform.feed.BaseFeedAdAdapter;

import java.lang.ref.WeakReference;

/**
 * Loads feed ads: finds the block's feed platform in the config, creates its adapter from the "Feed" registry,
 * hands it its third-party keys and asks it to preload.
 */
public class FeedAdStrategy {

    private static final String TAG = "ValretixAds_FeedAdStrategy";

    private static volatile FeedAdStrategy sInstance;

    private volatile WeakReference<Activity> mActivity = new WeakReference<>(null);

    private FeedAdStrategy() {
    }

    public static FeedAdStrategy getInstance() {
        if (sInstance == null) {
            synchronized (FeedAdStrategy.class) {
                if (sInstance == null) {
                    sInstance = new FeedAdStrategy();
                }
            }
        }
        return sInstance;
    }

    /**
     * Keeps the activity the adapters load with (some SDKs need an activity).
     */
    public void initialize(Activity activity) {
        mActivity = new WeakReference<>(activity);
    }

    public void loadAd(final FeedAdParams params, final FeedAdLoadListener listener) {
        ConfigManager.get().loadConfig(ConfigManager.AD_TYPE_FEED, new RequestCallback() {
            @Override
            public void onComplete(Object... result) {
                AggregationConfigParser.Platform platform =
                        findPlatform((AggregationConfigParser.RealConfig) result[0], params.getBlockId());
                if (platform == null) {
                    LogUtil.w(TAG, "no feed platform for block " + params.getBlockId());
                    listener.onAdError(4001, "No feed platform for block " + params.getBlockId());
                    return;
                }
                BaseFeedAdAdapter adapter = AdPluginFactory.get(AdPluginFactory.FEED).newPlatform(platform.name, null);
                if (adapter == null) {
                    listener.onAdError(4002, "Ad platform is not available: " + platform.name);
                    return;
                }
                LogUtil.d(TAG, "load block " + params.getBlockId() + " from " + platform.name);
                adapter.init(platform.appKey, platform.appSecret, platform.thirdPartyBlockId, platform.priceLevel);
                adapter.setSolicitedPlatformName(platform.name);
                Activity activity = mActivity.get();
                Context context = activity != null ? activity : ClientProperties.sApplicationContext;
                adapter.preload(context, new AdRequest(params.getBlockId(), params), listener);
            }

            @Override
            public void onError(int code, String msg) {
                listener.onAdError(code, msg);
            }
        });
    }

    /**
     * @return the first platform of the feed block with this id, or null
     */
    private static AggregationConfigParser.Platform findPlatform(AggregationConfigParser.RealConfig config,
                                                                 String ourBlockId) {
        for (AggregationConfigParser.Block block : config.blocks) {
            if (block.ourBlockId.equals(ourBlockId) && !block.platforms.isEmpty()) {
                return block.platforms.get(0);
            }
        }
        return null;
    }
}
