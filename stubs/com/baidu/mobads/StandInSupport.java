/*
 * Stand-in for the Baidu SDK (com.baidu.mobads, com.baidu.mobad): the helpers its stand-in classes share
 * (the app sid, posting to the main thread, the plain ad view with its close view, shows on attach, ad
 * texts, load errors). Public because the SDK's classes live in several packages.
 */
package com.baidu.mobads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valretix.server.AdPlatformServer;

public final class StandInSupport {

    /** Tag of every close view, so a host can find it. */
    public static final String TAG_CLOSE = "close";

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static volatile String sAppSid;

    private StandInSupport() {
    }

    static void setAppSid(String appSid) {
        sAppSid = appSid;
    }

    public static void post(Runnable task) {
        MAIN.post(task);
    }

    public static void postDelayed(Runnable task, long delayMs) {
        MAIN.postDelayed(task, delayMs);
    }

    public static void cancel(Runnable task) {
        MAIN.removeCallbacks(task);
    }

    /** True when the load can't even be asked: no app sid set, or no placement id. */
    public static boolean isConfigError(String placeId) {
        return TextUtils.isEmpty(sAppSid) || TextUtils.isEmpty(placeId);
    }

    /** The error of a load for this placement, or null when the load fills. */
    public static String loadError(String placeId) {
        if (TextUtils.isEmpty(sAppSid)) {
            return "app sid is not set";
        }
        if (TextUtils.isEmpty(placeId)) {
            return "placement id is empty";
        }
        return placeId.contains("nofill") ? "no ad fill for " + placeId : null;
    }

    public static String title(String kind, String placeId) {
        return "Baidu " + kind + " ad for " + placeId;
    }

    public static String iconUrl() {
        return AdPlatformServer.url("creative/icon.png");
    }

    public static String imageUrl() {
        return AdPlatformServer.url("creative/image.png");
    }

    /** A plain ad view showing the text; a click on it runs onClick, one on its close view runs onClose. */
    public static FrameLayout adView(Context context, String text, View.OnClickListener onClick,
                                     View.OnClickListener onClose) {
        FrameLayout root = new FrameLayout(context);
        TextView body = new TextView(context);
        body.setText(text);
        body.setGravity(Gravity.CENTER);
        root.addView(body, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        root.setContentDescription(text);
        root.setOnClickListener(onClick);
        if (onClose != null) {
            TextView close = new TextView(context);
            close.setText("X");
            close.setTag(TAG_CLOSE);
            close.setOnClickListener(onClose);
            root.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
        return root;
    }

    /** Runs onShown (posted) each time the view is attached to a window, and now if it already is. */
    public static View.OnAttachStateChangeListener onEachAttach(final View view, final Runnable onShown) {
        View.OnAttachStateChangeListener listener = new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                postIfAttached(view, onShown);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        };
        view.addOnAttachStateChangeListener(listener);
        if (view.isAttachedToWindow()) {
            postIfAttached(view, onShown);
        }
        return listener;
    }

    private static void postIfAttached(final View view, final Runnable onShown) {
        post(() -> {
            if (view.isAttachedToWindow()) {
                onShown.run();
            }
        });
    }

    /** Shows a full-screen ad view over the activity's content. */
    public static void showInActivity(Activity activity, View adView) {
        removeFromParent(adView);
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        content.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Removes the ad view that holds this close view. */
    public static void removeAdOf(View closeView) {
        removeFromParent((View) closeView.getParent());
    }

    public static void removeFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
