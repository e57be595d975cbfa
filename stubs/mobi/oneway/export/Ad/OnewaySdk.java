/*
 * Stand-in for the Oneway SDK's entry point (mobi.oneway.export.Ad.OnewaySdk): configured once with the publish id;
 * the ads load for that publish id.
 */
package mobi.oneway.export.Ad;

import android.content.Context;

public final class OnewaySdk {

    private static volatile String sPublishId;
    private static volatile boolean sDebugMode;

    private OnewaySdk() {
    }

    public static void configure(Context context, String publishId) {
        sPublishId = publishId;
    }

    public static void setDebugMode(boolean debugMode) {
        sDebugMode = debugMode;
    }

    static String getPublishId() {
        return sPublishId;
    }

    static boolean isDebugMode() {
        return sDebugMode;
    }
}
