/*
 * Stand-in for the XinYi SDK (com.xy.sdk): the stand-in's own helper, not SDK API.
 * Requests an ad from the server stand-in through the SDK's HttpClient (GET xinyi/ad?block_id=...,
 * answered from www/xinyi/ad/<blockId>.json), builds the plain ad view (its title and a close view)
 * and finds the activity in front for the full-screen ads.
 */
package com.xy.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valretix.server.AdPlatformServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

final class XyStage {

    /** One ad as the server describes it. */
    static final class Ad {
        final String title;
        final String description;
        final String imageUrl;

        Ad(String title, String description, String imageUrl) {
            this.title = title;
            this.description = description;
            this.imageUrl = imageUrl;
        }
    }

    interface AdCallback {
        void onAd(Ad ad, Exception error);
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static HttpClient sClient;

    private XyStage() {
    }

    static void post(Runnable task) {
        MAIN.post(task);
    }

    /** Requests the ad of a block; answers on the main thread. Call on the main thread. */
    static void requestAd(String blockId, final AdCallback callback) {
        Context context = SDK.getContext();
        if (context == null) {
            post(() -> callback.onAd(null, new IllegalStateException("SDK.init was not called")));
            return;
        }
        if (blockId == null || blockId.contains("nofill")) {
            post(() -> callback.onAd(null, new IOException("no ad for block " + blockId)));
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
            } else if (response.getCode() != 200) {
                callback.onAd(null, new IOException("HTTP " + response.getCode() + " for block " + blockId));
            } else {
                try {
                    JSONObject json = new JSONObject(response.getBodyString());
                    String image = new URL(new URL(url), "/" + json.getString("image")).toString();
                    callback.onAd(new Ad(json.getString("title"), json.optString("description"), image), null);
                } catch (JSONException | IOException e) {
                    callback.onAd(null, e);
                }
            }
        });
    }

    /** A plain ad view showing its title, tagged with its image URL, with a close view at the top right. */
    static FrameLayout adView(Context context, Ad ad, android.view.View.OnClickListener onClick,
                              android.view.View.OnClickListener onClose) {
        FrameLayout view = new FrameLayout(context);
        view.setTag(ad.imageUrl);
        view.setContentDescription(ad.title);
        TextView text = new TextView(context);
        text.setText(ad.title + "\n" + ad.description);
        view.addView(text, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        view.setOnClickListener(onClick);
        TextView close = new TextView(context);
        close.setText("X");
        close.setContentDescription("close");
        close.setOnClickListener(onClose);
        view.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        return view;
    }

    static void remove(android.view.View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /** Runs the task (posted) once the view is in a window: at once if it is already. */
    static void whenAttached(android.view.View view, final Runnable task) {
        if (view.isAttachedToWindow()) {
            post(task);
            return;
        }
        view.addOnAttachStateChangeListener(new android.view.View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(android.view.View v) {
                v.removeOnAttachStateChangeListener(this);
                post(task);
            }

            @Override
            public void onViewDetachedFromWindow(android.view.View v) {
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
