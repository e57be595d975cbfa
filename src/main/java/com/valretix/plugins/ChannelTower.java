/*
 * Finds the ad channels compiled into the app and calls each channel's factory by reflection. The
 * channel names come from a static String[] field read reflectively and cached in allChannel,
 * filled lazily under the class lock. For each name, ChannelType gives a factory class whose
 * static methods are invoked: injectTo(type, configBox) to push configuration into a television,
 * or getCheckerClassName() to collect checker names. Exceptions are caught per channel, so one
 * missing factory does not stop the others.
 */
package com.valretix.plugins;

import com.valretix.plugins.factory.ChannelType;
import com.valretix.plugins.factory.ITelevision;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChannelTower {
    private static final String CLASS_FOR_ADVERTISERS
            = "com.valretix.aggregate.BuildConfig";
    private static final String FIELD_FOR_ADVERTISERS
            = "CHANNEL";
    private static String[] allChannel = null;

    //== 注入配置
    public static void injectADConfigTo(ITelevision television) {
        synchronized (ChannelTower.class) {
            // Lazy fill under the class lock; both public methods share this cache, so the field
            // is read only once.
            if (allChannel == null) {
                allChannel = getAllAdvertisers();
            }
        }
        for (String channel : allChannel) {
            String factoryClassName = ChannelType.getChannelFactoryClassQualifiedName(channel);
            Class<?> clazz;
            try {
                clazz = Class.forName(factoryClassName);
                Method method = clazz.getMethod("injectTo", String.class, Map.class);
                // Null receiver because injectTo is invoked as a static method.
                method.invoke(null, television.televisionType(), television.getConfigBox());
            } catch (Exception e) {

                System.out.println("Found class error : " + e);
            }
        }
    }


    private static String[] getAllAdvertisers() {
        try {
            Class clazz = Class.forName(CLASS_FOR_ADVERTISERS);
            return (String[]) clazz.getDeclaredField(FIELD_FOR_ADVERTISERS).get(null);
        } catch (Exception e) {
            e.getMessage();
        }
        // Any reflection failure gives an empty array, so both loops then do nothing.
        return new String[0];
    }


    public static List<String> getAllCheckerClassName() {
        synchronized (ChannelTower.class) {
            if (allChannel == null) {
                allChannel = getAllAdvertisers();
            }
        }
        // Names follow channel order; channels whose lookup failed are left out, so the list can
        // be shorter than allChannel.
        List<String> checkerClassNameList = new ArrayList<>();
        for (String channel : allChannel) {
            try {
                String factoryClassName = ChannelType.getChannelFactoryClassQualifiedName(channel);
                Class clazz = Class.forName(factoryClassName);
                Method method = clazz.getMethod("getCheckerClassName");
                String checkerClassName = (String) method.invoke(null);
                checkerClassNameList.add(checkerClassName);
            } catch (Exception e) {
                e.getMessage();
            }
        }
        return checkerClassNameList;
    }
}
