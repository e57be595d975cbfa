/*
 * Stand-in for the Toutiao (Pangle) SDK, com.bytedance.sdk.openadsdk: the helpers its stand-in classes
 * share (posting to the main thread, the plain ad view with its close view, shows on attach, ad texts).
 */
package com.bytedance.sdk.openadsdk;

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

import java.util.concurrent.atomic.AtomicInteger;

final class StandInSupport {

    /** Tag of every close view, so a host can find it. */
    static final String TAG_CLOSE = "close";
    static final int ERROR_NO_FILL = 20001;
    static final int ERROR_BAD_CODE_ID = 40001;
    /** The stand-in's ads open a landing page. */
    static final int INTERACTION_LANDING_PAGE = 3;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final AtomicInteger REQUESTS = new AtomicInteger();

    private StandInSupport() {
    }

    static void post(Runnable task) {
        MAIN.post(task);
    }

    static void postDelayed(Runnable task, long delayMs) {
        MAIN.postDelayed(task, delayMs);
    }

    static void cancel(Runnable task) {
        MAIN.removeCallbacks(task);
    }

    /** The error of a load for this code id, or null when the load fills. */
    static String loadError(String codeId) {
        if (TextUtils.isEmpty(codeId)) {
            return "code id is empty";
        }
        return codeId.contains("nofill") ? "no ad fill for " + codeId : null;
    }

    static int errorCode(String codeId) {
        return TextUtils.isEmpty(codeId) ? ERROR_BAD_CODE_ID : ERROR_NO_FILL;
    }

    /** How many ads a slot gets: the count asked for, one when none is set. */
    static int count(AdSlot slot) {
        return Math.max(1, slot.adCount);
    }

    static int nextRequest() {
        return REQUESTS.incrementAndGet();
    }

    static String title(AdSlot slot, int index) {
        return "Toutiao ad " + (index + 1) + " for " + slot.codeId;
    }

    static String description(AdSlot slot, int index) {
        return "Ad " + (index + 1) + " of " + count(slot) + " answered for code id " + slot.codeId;
    }

    static String iconUrl() {
        return AdPlatformServer.url("creative/icon.png");
    }

    static String imageUrl() {
        return AdPlatformServer.url("creative/image.png");
    }

    /** A plain ad view showing the text; a click on it runs onClick, one on its close view runs onClose. */
    static FrameLayout adView(Context context, String text, View.OnClickListener onClick,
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
    static View.OnAttachStateChangeListener onEachAttach(final View view, final Runnable onShown) {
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
    static void showInActivity(Activity activity, View adView) {
        removeFromParent(adView);
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        content.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Removes the ad view that holds this close view. */
    static void removeAdOf(View closeView) {
        removeFromParent((View) closeView.getParent());
    }

    static void removeFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
