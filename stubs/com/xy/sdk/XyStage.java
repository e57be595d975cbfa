/*
 * Stand-in for the XinYi SDK (com.xy.sdk): the stand-in's own helper, not SDK API.
 * Requests an ad from the server stand-in through the SDK's HttpClient (GET xinyi/ad?block_id=...,
 * answered from www/xinyi/ad/<blockId>.json) and finds the activity in front for the full-screen ads.
 */
package com.xy.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.WindowManagerGlobal;

import com.valretix.server.AdPlatformServer;
import com.valretix.server.StandIns;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.List;

final class XyStage {

    interface AdCallback {
        /** text: the ad's title and description, or null with the error. */
        void onAd(String text, Exception error);
    }

    private static HttpClient sClient;

    private XyStage() {
    }

    /** Requests the ad of a block; answers on the main thread. Call on the main thread. */
    static void requestAd(String blockId, final AdCallback callback) {
        Context context = SDK.getContext();
        if (context == null) {
            StandIns.post(() -> callback.onAd(null, new IllegalStateException("SDK.init was not called")));
            return;
        }
        if (StandIns.noFill(blockId)) {
            StandIns.post(() -> callback.onAd(null, new IOException("no ad for block " + blockId)));
            return;
        }
        if (sClient == null) {
            sClient = new HttpClient();
        }
        final String url = AdPlatformServer.url("xinyi/ad?block_id=" + encode(blockId)
                + "&app=" + encode(context.getPackageName()));
        sClient.get(url, (response, error) -> {
            if (error != null) {
                callback.onAd(null, error);
            } else if (response.getCode() != HttpURLConnection.HTTP_OK) {
                callback.onAd(null, new IOException("HTTP " + response.getCode() + " for block " + blockId));
            } else {
                try {
                    JSONObject json = new JSONObject(response.getBodyString());
                    callback.onAd(json.getString("title") + "\n" + json.optString("description"), null);
                } catch (JSONException e) {
                    callback.onAd(null, e);
                }
            }
        });
    }

    /**
     * The activity whose window is in front, or null. The full-screen ads get no context from the app,
     * so they look at the app's windows (a framework-internal list, as SDKs that draw over the app do).
     */
    static Activity foregroundActivity() {
        List<android.view.View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        for (int i = windows.size() - 1; i >= 0; i--) {
            android.view.View content = windows.get(i).findViewById(android.R.id.content);
            Context context = content == null ? null : content.getContext();
            while (context instanceof ContextWrapper && !(context instanceof Activity)) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            if (context instanceof Activity && !((Activity) context).isFinishing()) {
                return (Activity) context;
            }
        }
        return null;
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
