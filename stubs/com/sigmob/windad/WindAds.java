/*
 * Stand-in for the Sigmob SDK's entry point (com.sigmob.windad.WindAds): started once with the app's id and key;
 * ads load only after that.
 */
package com.sigmob.windad;

import android.content.Context;

public final class WindAds {

    private static final WindAds INSTANCE = new WindAds();

    private volatile String appId;

    private WindAds() {
    }

    public static WindAds sharedAds() {
        return INSTANCE;
    }

    public synchronized void start(Context context, String appId, String appKey) {
        this.appId = appId;
    }

    boolean isStarted() {
        return appId != null;
    }
}
