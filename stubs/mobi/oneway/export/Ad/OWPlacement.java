/*
 * Stand-in for the Oneway SDK (mobi.oneway.export.Ad): the stand-in's own class behind OWRewardedAd and
 * OWInterstitialAd, not SDK API. init loads an ad for the configured publish id (answering later on the main
 * thread); show plays it in the activity (show, then finish), its close view closes it, and the next ad loads.
 */
package mobi.oneway.export.Ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valretix.server.AdPlatformServer;

import mobi.oneway.export.enums.OnewayAdCloseType;
import mobi.oneway.export.enums.OnewaySdkError;

final class OWPlacement {

    /** The callbacks both Oneway listeners have. */
    interface Events {
        void onAdReady();

        void onAdShow(String tag);

        void onAdClick(String tag);

        void onAdClose(String tag, OnewayAdCloseType type);

        void onAdFinish(String tag, OnewayAdCloseType type, String sessionId);

        void onSdkError(OnewaySdkError error, String message);
    }

    private interface Call {
        void on(Events events);
    }

    private static final String LOG_TAG = "OnewaySdk";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String kind;
    private Events events;
    private boolean ready;
    private int sessionCount;

    OWPlacement(String kind) {
        this.kind = kind;
    }

    void init(Events events) {
        this.events = events;
        load();
    }

    boolean isReady() {
        return ready;
    }

    void show(Activity activity, final String tag) {
        if (!ready) {
            fire(e -> e.onSdkError(OnewaySdkError.SHOW_ERROR, "no " + kind + " ad is ready"));
            return;
        }
        if (activity == null || activity.isFinishing()) {
            fire(e -> e.onAdClose(tag, OnewayAdCloseType.ERROR));
            return;
        }
        ready = false;
        final String sessionId = kind + "-" + (++sessionCount);
        final boolean[] finished = new boolean[1];
        final FrameLayout adView = new FrameLayout(activity);
        adView.setTag(AdPlatformServer.url("creative/image.png"));
        String title = "Oneway " + kind + " of " + OnewaySdk.getPublishId();
        adView.setContentDescription(title);
        TextView text = new TextView(activity);
        text.setText(title);
        adView.addView(text, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        adView.setOnClickListener(v -> fire(e -> e.onAdClick(tag)));
        TextView close = new TextView(activity);
        close.setText("X");
        close.setContentDescription("close");
        close.setOnClickListener(v -> {
            ((ViewGroup) adView.getParent()).removeView(adView);
            OnewayAdCloseType type = finished[0] ? OnewayAdCloseType.COMPLETED : OnewayAdCloseType.SKIPPED;
            log("close " + sessionId + ": " + type);
            if (events != null) {
                events.onAdClose(tag, type);
            }
            load();
        });
        adView.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(adView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        log("show " + sessionId);
        fire(e -> e.onAdShow(tag));
        fire(e -> {
            finished[0] = true;
            e.onAdFinish(tag, OnewayAdCloseType.COMPLETED, sessionId);
        });
    }

    private void load() {
        MAIN.post(() -> {
            String publishId = OnewaySdk.getPublishId();
            if (events == null) {
                return;
            }
            if (publishId == null) {
                ready = false;
                events.onSdkError(OnewaySdkError.NOT_CONFIGURED, "OnewaySdk.configure was not called");
            } else if (publishId.contains("nofill")) {
                ready = false;
                events.onSdkError(OnewaySdkError.NO_FILL, "no " + kind + " ad for " + publishId);
            } else {
                ready = true;
                log(kind + " ready");
                events.onAdReady();
            }
        });
    }

    /** Posts a callback to the listener set when it runs. */
    private void fire(final Call call) {
        MAIN.post(() -> {
            if (events != null) {
                call.on(events);
            }
        });
    }

    private static void log(String message) {
        if (OnewaySdk.isDebugMode()) {
            Log.d(LOG_TAG, message);
        }
    }
}
