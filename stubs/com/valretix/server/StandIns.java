/*
 * Stand-ins' own helper (not part of any SDK), shared by the networks' SDK stand-ins: answers posted to the
 * main thread, the "nofill" rule, ad texts and creative URLs on this server, and the plain ad view with its
 * close view. Public because the stand-ins live in their SDKs' packages.
 */
package com.valretix.server;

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

public final class StandIns {

    /** Tag of every close view, so a host can find it. */
    public static final String CLOSE = "close";

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private StandIns() {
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

    /** True when a load for this id gets no ad: the id is empty or contains "nofill". */
    public static boolean noFill(String id) {
        return TextUtils.isEmpty(id) || id.contains("nofill");
    }

    /** The title of the index-th ad (from 0) answered for an id, e.g. "GDT ad 1 for pos1". */
    public static String title(String what, Object id, int index) {
        return what + " " + (index + 1) + " for " + id;
    }

    public static String description(Object id, int index, int count) {
        return "Ad " + (index + 1) + " of " + count + " answered for " + id;
    }

    public static String iconUrl() {
        return AdPlatformServer.url("creative/icon.png");
    }

    public static String imageUrl() {
        return AdPlatformServer.url("creative/image.png");
    }

    /**
     * A plain ad view, a pale yellow box showing the text (also its content description); a click on it runs
     * onClick, one on its close view (tag "close", left out when onClose is null) runs onClose.
     */
    public static FrameLayout adView(Context context, String text, View.OnClickListener onClick,
                                     View.OnClickListener onClose) {
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(0xFFFFF59D);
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
            close.setTag(CLOSE);
            close.setOnClickListener(onClose);
            root.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
        return root;
    }

    /**
     * Runs onShown (posted) when the view is attached to a window, now if it already is: each time while it
     * is still attached, or only the first time when once.
     */
    public static View.OnAttachStateChangeListener onAttach(final View view, final boolean once,
                                                            final Runnable onShown) {
        View.OnAttachStateChangeListener listener = new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (once) {
                    view.removeOnAttachStateChangeListener(this);
                }
                post(() -> {
                    if (once || view.isAttachedToWindow()) {
                        onShown.run();
                    }
                });
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        };
        view.addOnAttachStateChangeListener(listener);
        if (view.isAttachedToWindow()) {
            listener.onViewAttachedToWindow(view);
        }
        return listener;
    }

    /** Adds the ad view (taken from where it was) to the container, filling it. */
    public static void show(ViewGroup container, View view) {
        remove(view);
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Shows a full-screen ad view over the activity's content. */
    public static void showInActivity(Activity activity, View view) {
        show(activity.findViewById(android.R.id.content), view);
    }

    /** Removes the ad view that holds this close view. */
    public static void removeAdOf(View closeView) {
        remove((View) closeView.getParent());
    }

    public static void remove(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
