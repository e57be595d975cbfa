/*
 * Stand-in for the Uniplay SDK's native ad (com.uniplay.adsdk.AdNative): a load answers later on the main thread
 * with the ad's texts and creative URLs (on the server stand-in) for the app id; the app renders it and passes
 * its shows and clicks back, which the SDK tracks (POST uniplay/track on the server stand-in).
 */
package com.uniplay.adsdk;

import android.content.Context;

import com.valretix.server.AdPlatformServer;

public class AdNative {

    private final String appId;
    private final AdNativeListener listener;
    private String title;
    private String clickUrl;

    public AdNative(Context context, String appId, AdNativeListener listener) {
        this.appId = appId;
        this.listener = listener;
    }

    public void loadAd() {
        UniStage.post(() -> {
            String error = UniStage.loadError(appId);
            if (error != null) {
                listener.onAdFailed(error);
                return;
            }
            title = UniStage.title("native ad", appId);
            clickUrl = AdPlatformServer.url("creative/landing.html?ad=" + UniStage.encode(title));
            listener.onAdReceived(this);
        });
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return "Description of " + title;
    }

    public String getIconUrl() {
        return AdPlatformServer.url("creative/icon.png");
    }

    public String getImageUrl() {
        return AdPlatformServer.url("creative/image.png");
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public void onShow() {
        UniStage.track("show", clickUrl, "");
    }

    public void onClick(float downX, float downY, float upX, float upY) {
        UniStage.track("click", clickUrl, "&down=" + downX + "," + downY + "&up=" + upX + "," + upY);
    }
}
