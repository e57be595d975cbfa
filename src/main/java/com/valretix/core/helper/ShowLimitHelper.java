package com.valretix.core.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.valretix.common.utils.LogUtil;
import com.valretix.core.ClientProperties;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Counts the shows of each third-party block per day and tells when its limit is reached.
 * The counts are kept in the app's preferences as "day:count".
 */
public class ShowLimitHelper {

    private static final String TAG = "ValretixAds_ShowLimitHelper";
    private static final String PREFS_NAME = "valretix_show_limit";

    public static String getKey(boolean isPriority, String ourBlockId, String thirdPartyBlockId) {
        return (isPriority ? "priority_" : "rate_") + ourBlockId + "_" + thirdPartyBlockId;
    }

    /**
     * @param showNumber the limit of shows per day, no limit when it is 0 or less
     * @return whether the shows of today have reached the limit
     */
    public static synchronized boolean outOfLimit(String key, int showNumber) {
        return showNumber > 0 && getCount(key) >= showNumber;
    }

    /**
     * Counts one more show.
     *
     * @return whether the shows of today have now reached the limit
     */
    public static synchronized boolean increaseAndCheckOutOfLimit(String key, int showNumber) {
        int count = getCount(key) + 1;
        prefs().edit().putString(key, today() + ":" + count).apply();
        LogUtil.d(TAG, "show count of " + key + " : " + count + "/" + showNumber);
        return showNumber > 0 && count >= showNumber;
    }

    private static int getCount(String key) {
        String value = prefs().getString(key, null);
        String prefix = today() + ":";
        if (value == null || !value.startsWith(prefix)) {
            return 0;
        }
        return Integer.parseInt(value.substring(prefix.length()));
    }

    private static String today() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    private static SharedPreferences prefs() {
        return ClientProperties.sApplicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
