package com.valretix.plugins.factory;

import com.valretix.common.utils.LogUtil;

import java.util.Map;

/**
 * Puts a channel's adapters into a registry box; used by the channel factories.
 */
public class ChannelInjector {

    private static final String TAG = "ValretixAds_ChannelInjector";

    /**
     * Reads the {@link IChannel} of each adapter class and puts "key -> class name" into the box when its type is
     * the one asked. An adapter that can't be loaded is left out.
     */
    @SuppressWarnings("unchecked")
    public static void injectTo(String type, Map box, String... adapterClassNames) {
        for (String className : adapterClassNames) {
            try {
                Class<?> clazz = Class.forName(className, false, ChannelInjector.class.getClassLoader());
                IChannel channel = clazz.getAnnotation(IChannel.class);
                if (channel == null) {
                    LogUtil.w(TAG, className + " has no @IChannel");
                } else if (channel.type().equals(type)) {
                    box.put(channel.key(), className);
                }
            } catch (Throwable e) {
                LogUtil.w(TAG, "can't register " + className + ": " + e);
            }
        }
    }

    /** Puts an adapter that has no {@link IChannel} into the box under the key, when its type is the one asked. */
    @SuppressWarnings("unchecked")
    public static void injectUnannotated(String type, Map box, String key, String adapterType,
                                         String adapterClassName) {
        if (adapterType.equals(type)) {
            box.put(key, adapterClassName);
        }
    }
}
