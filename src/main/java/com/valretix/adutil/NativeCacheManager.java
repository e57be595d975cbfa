package com.valretix.adutil;

import com.valretix.adutil.parser.NativeAdBean;
import com.valretix.common.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the downloaded native bean of each of our blocks until the app shows it.
 */
public class NativeCacheManager {

    private static final String TAG = "ValretixAds_NativeCacheManager";

    private static volatile NativeCacheManager sInstance;

    private final Map<String, NativeAdBean> mBeans = new HashMap<>();

    private NativeCacheManager() {
    }

    public static NativeCacheManager getInstance() {
        if (sInstance == null) {
            synchronized (NativeCacheManager.class) {
                if (sInstance == null) {
                    sInstance = new NativeCacheManager();
                }
            }
        }
        return sInstance;
    }

    public synchronized void putNativeBean(String ourBlockId, NativeAdBean bean) {
        LogUtil.d(TAG, "putNativeBean: " + ourBlockId);
        mBeans.put(ourBlockId, bean);
    }

    /**
     * @return the latest bean of the block, or null
     */
    public synchronized NativeAdBean getNativeBean(String ourBlockId) {
        return mBeans.get(ourBlockId);
    }
}
