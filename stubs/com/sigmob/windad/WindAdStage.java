/*
 * Stand-in for the Sigmob SDK (com.sigmob.windad): the stand-in's own helper for its ad classes, not SDK API.
 * Posts callbacks to the main thread, decides whether a placement fills, and builds the plain ad view
 * (its title and a close view).
 */
package com.sigmob.windad;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valretix.server.AdPlatformServer;

public final class WindAdStage {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private WindAdStage() {
    }

    public static void post(Runnable task) {
        MAIN.post(task);
    }

    /** Why a placement gets no ad, or null when it fills. */
    public static WindAdError loadError(String placementId) {
        if (!WindAds.sharedAds().isStarted()) {
            return WindAdError.ERROR_NOT_STARTED;
        }
        if (placementId == null || placementId.contains("nofill")) {
            return WindAdError.ERROR_AD_NO_FILL;
        }
        return null;
    }

    public static String title(String kind, String placementId) {
        return "Sigmob " + kind + " " + placementId + " (app " + WindAds.sharedAds().getAppId() + ")";
    }

    /** A plain ad view showing its title, tagged with the image URL, with a close view at the top right. */
    public static FrameLayout adView(Context context, String title,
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
        close.setContentDescription("close");
        close.setOnClickListener(onClose);
        view.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        return view;
    }

    public static void show(ViewGroup container, View view) {
        container.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public static void showFullScreen(Activity activity, View view) {
        show((ViewGroup) activity.findViewById(android.R.id.content), view);
    }

    public static void remove(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
