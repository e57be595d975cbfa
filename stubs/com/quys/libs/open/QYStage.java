/*
 * Stand-in for the QYS SDK (com.quys.libs.open): the stand-in's own helper, not SDK API.
 * Posts callbacks to the main thread, decides whether an ad position fills and builds the plain ad view
 * (its title and a close view).
 */
package com.quys.libs.open;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valretix.server.AdPlatformServer;

final class QYStage {

    static final int ERROR_NOT_INIT = 40001;
    static final int ERROR_NO_FILL = 40002;
    static final int ERROR_NOT_READY = 40003;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private QYStage() {
    }

    static void post(Runnable task) {
        MAIN.post(task);
    }

    /** The error code for a position that gets no ad, or 0 when it fills. */
    static int loadError(String mediaId, String positionId) {
        if (QYSdk.getAppKey() == null) {
            return ERROR_NOT_INIT;
        }
        if ((mediaId + "," + positionId).contains("nofill")) {
            return ERROR_NO_FILL;
        }
        return 0;
    }

    static String message(int error) {
        switch (error) {
            case ERROR_NOT_INIT:
                return "QYSdk.init was not called";
            case ERROR_NO_FILL:
                return "no ad for this position";
            default:
                return "the ad is not loaded";
        }
    }

    static String title(String kind, String mediaId, String positionId) {
        return "QYS " + kind + " " + mediaId + "/" + positionId + " (app " + QYSdk.getAppKey() + ")";
    }

    /** A plain ad view showing its title, tagged with the image URL, with a close view at the top right. */
    static FrameLayout adView(Context context, String title,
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

    static void show(ViewGroup container, View view, int width, int height) {
        container.addView(view, new FrameLayout.LayoutParams(width, height));
    }

    static void remove(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
