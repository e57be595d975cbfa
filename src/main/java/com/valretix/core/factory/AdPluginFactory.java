package com.valretix.core.factory;

import com.valretix.common.utils.LogUtil;
import com.valretix.plugins.factory.ITelevision;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The registry of the adapters of one ad type: its box maps an adapter's key (its {@code @IChannel} key) to the
 * adapter's class name; the box is filled by {@code ChannelTower.injectADConfigTo} at init.
 */
public class AdPluginFactory implements ITelevision {

    private static final String TAG = "ValretixAds_AdPluginFactory";

    public static final String SPLASH = "Splash";
    public static final String FEED = "Feed";
    public static final String INTERSTITIAL = "Interstitial";
    public static final String VIDEO = "Video";
    public static final String BANNER = "Banner";
    public static final String NATIVE = "Native";
    public static final String NATIVE_V2 = "NativeV2";
    public static final String TEMPLATE = "Template";
    public static final String[] ALL_TYPES = {SPLASH, FEED, INTERSTITIAL, VIDEO, BANNER, NATIVE, NATIVE_V2, TEMPLATE};

    private static final Map<String, AdPluginFactory> FACTORIES = new HashMap<>();

    private final String mType;
    private final Map<String, String> mBox = new ConcurrentHashMap<>();

    protected AdPluginFactory(String type) {
        mType = type;
    }

    /** The factory of one ad type ("Splash", "Feed", "Interstitial", ...); "Splash" is the SplashFactory. */
    public static AdPluginFactory get(String type) {
        if (SPLASH.equals(type)) {
            return SplashFactory.getInstance();
        }
        synchronized (FACTORIES) {
            AdPluginFactory factory = FACTORIES.get(type);
            if (factory == null) {
                factory = new AdPluginFactory(type);
                FACTORIES.put(type, factory);
            }
            return factory;
        }
    }

    @Override
    public String televisionType() {
        return mType;
    }

    @Override
    public Map getConfigBox() {
        return mBox;
    }

    /** The keys registered for this type. */
    public List<String> getPlatformList() {
        return new ArrayList<>(mBox.keySet());
    }

    /**
     * Creates the adapter registered under the key.
     *
     * @param paramTypes the constructor's parameter types (null or empty for the no-arg constructor)
     * @return the new adapter, or null when the key is unknown, the class is missing or its creation fails
     */
    @SuppressWarnings("unchecked")
    public <T> T newPlatform(String key, Class<?>[] paramTypes, Object... args) {
        String className = key == null ? null : mBox.get(key);
        if (className == null) {
            LogUtil.w(TAG, "no " + mType + " platform registered for " + key);
            return null;
        }
        try {
            Class<?> clazz = Class.forName(className);
            return (T) clazz.getConstructor(paramTypes == null ? new Class<?>[0] : paramTypes).newInstance(args);
        } catch (Throwable e) {
            Throwable cause = e.getCause() != null ? e.getCause() : e;
            LogUtil.w(TAG, "can't create " + className + " for " + key + ": " + cause);
            return null;
        }
    }
}
