/*
 * Stand-in for the Uniplay SDK's native ad (com.uniplay.adsdk.AdNative): a load answers later on the main thread
 * with the ad's texts and creative URLs (on the server stand-in) for the app id; the app renders it and passes
 * its shows and clicks back, which the SDK tracks (POST uniplay/track on the server stand-in).
 */
package com.uniplay.adsdk;

import android.content.Context;

import com.valretix.server.AdPlatformServer;
import com.valretix.server.StandIns;

import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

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
        StandIns.post(() -> {
            if (StandIns.noFill(appId)) {
                listener.onAdFailed("no ad for app " + appId);
                return;
            }
            title = StandIns.title("Uniplay native ad", appId, 0);
            clickUrl = AdPlatformServer.url("creative/landing.html?ad=" + encode(title));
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
        return StandIns.iconUrl();
    }

    public String getImageUrl() {
        return StandIns.imageUrl();
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public void onShow() {
        track("show", "");
    }

    public void onClick(float downX, float downY, float upX, float upY) {
        track("click", "&down=" + downX + "," + downY + "&up=" + upX + "," + upY);
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Sends a tracking event (POST uniplay/track, a form body) in the background; failures are dropped. */
    private void track(String event, String extra) {
        final String body = "event=" + event + "&click_url=" + encode(clickUrl) + extra;
        new Thread(() -> {
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(AdPlatformServer.url("uniplay/track"))
                        .openConnection();
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body.getBytes("UTF-8"));
                }
                conn.getResponseCode();
                conn.disconnect();
            } catch (Exception ignored) {
                // tracking is best effort
            }
        }).start();
    }
}
