/*
 * Stand-in for the Uniplay SDK (com.uniplay.adsdk): the stand-in's own helper, not SDK API.
 * Posts callbacks to the main thread, decides whether an app key fills, builds the plain ad view
 * (its title and a close view) and sends the SDK's own tracking to the server stand-in.
 */
package com.uniplay.adsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valretix.server.AdPlatformServer;

import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

final class UniStage {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static int sAdCount;

    private UniStage() {
    }

    static void post(Runnable task) {
        MAIN.post(task);
    }

    /** Why an app key gets no ad, or null when it fills. */
    static String loadError(String appKey) {
        if (appKey == null || appKey.contains("nofill")) {
            return "no ad for app " + appKey;
        }
        return null;
    }

    /** The title of a new ad of this kind for the app. */
    static synchronized String title(String kind, String appKey) {
        return "Uniplay " + kind + " " + (++sAdCount) + " of " + appKey;
    }

    /** A plain ad view showing its title, tagged with the image URL, with a close view at the top right. */
    static FrameLayout adView(Context context, String title, boolean bigCloseButton,
                              View.OnClickListener onClick, View.OnClickListener onClose) {
        FrameLayout view = new FrameLayout(context);
        view.setTag(AdPlatformServer.url("creative/image.png"));
        view.setContentDescription(title);
        TextView text = new TextView(context);
        text.setText(title);
        view.addView(text, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        view.setOnClickListener(onClick);
        TextView close = new TextView(context);
        close.setText("X");
        close.setTextSize(TypedValue.COMPLEX_UNIT_SP, bigCloseButton ? 24 : 14);
        close.setContentDescription("close");
        close.setOnClickListener(onClose);
        view.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        return view;
    }

    static void remove(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Sends a tracking event (POST uniplay/track, a form body) in the background; failures are dropped. */
    static void track(String event, String clickUrl, String extra) {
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
