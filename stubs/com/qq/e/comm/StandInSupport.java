/*
 * Stand-in for the GDT (Tencent) SDK, com.qq.e: the helpers its stand-in classes share (posting to the
 * main thread, the plain ad view with its close view, shows on attach, ad texts, load errors). Public
 * because the SDK's classes live in several packages.
 */
package com.qq.e.comm;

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

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;
import com.valretix.server.AdPlatformServer;

public final class StandInSupport {

    /** Tag of every close view, so a host can find it. */
    public static final String TAG_CLOSE = "close";
    public static final int ERROR_NOT_INITIALISED = 2001;
    public static final int ERROR_BAD_POS_ID = 4001;
    public static final int ERROR_NO_FILL = 5004;
    public static final int ERROR_NOT_LOADED = 4014;

    /** The stand-in's ads have one image and two texts (title, description). */
    public static final int PATTERN_1IMAGE_2TEXT = 4;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private StandInSupport() {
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

    /** The error of a load for this placement with the app id given, or null when the load fills. */
    public static AdError loadError(String appId, String posId) {
        if (TextUtils.isEmpty(appId)) {
            return new AdError(ERROR_NOT_INITIALISED, "GDT SDK is not initialised with an app id");
        }
        if (TextUtils.isEmpty(posId)) {
            return new AdError(ERROR_BAD_POS_ID, "placement id is empty");
        }
        return posId.contains("nofill") ? new AdError(ERROR_NO_FILL, "no ad fill for " + posId) : null;
    }

    /** The error of a load that takes its app id from {@link GDTADManager}, or null when it fills. */
    public static AdError loadError(String posId) {
        return loadError(GDTADManager.getInstance().getAppId(), posId);
    }

    /** How many ads a load gets: the count asked for, one when none is set. */
    public static int count(int asked) {
        return Math.max(1, asked);
    }

    public static String title(String posId, int index) {
        return "GDT ad " + (index + 1) + " for " + posId;
    }

    public static String description(String posId, int index, int count) {
        return "Ad " + (index + 1) + " of " + count + " answered for placement " + posId;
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
