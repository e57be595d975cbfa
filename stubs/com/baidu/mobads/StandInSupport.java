/*
 * Stand-in for the Baidu SDK (com.baidu.mobads, com.baidu.mobad): the stand-in's own helper (not SDK API)
 * holding the app sid and deciding load errors. Public because the SDK's classes live in several packages.
 */
package com.baidu.mobads;

import android.text.TextUtils;

import com.valretix.server.StandIns;

public final class StandInSupport {

    private static volatile String sAppSid;

    private StandInSupport() {
    }

    static void setAppSid(String appSid) {
        sAppSid = appSid;
    }

    /** True when the load can't even be asked: no app sid set, or no placement id. */
    public static boolean isConfigError(String placeId) {
        return TextUtils.isEmpty(sAppSid) || TextUtils.isEmpty(placeId);
    }

    /** The error of a load for this placement, or null when the load fills. */
    public static String loadError(String placeId) {
        if (isConfigError(placeId)) {
            return "no app sid or placement id set";
        }
        return StandIns.noFill(placeId) ? "no ad fill for " + placeId : null;
    }

    public static String title(String kind, String placeId) {
        return StandIns.title("Baidu " + kind + " ad", placeId, 0);
    }
}
