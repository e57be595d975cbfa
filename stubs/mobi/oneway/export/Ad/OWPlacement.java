/*
 * Stand-in for the Oneway SDK (mobi.oneway.export.Ad): the stand-in's own class behind OWRewardedAd and
 * OWInterstitialAd, not SDK API. init loads an ad for the configured publish id (answering later on the main
 * thread); show plays it in the activity (show, then finish), its close view closes it, and the next ad loads.
 */
package mobi.oneway.export.Ad;

import android.app.Activity;
import android.util.Log;

import com.valretix.server.StandIns;

import java.util.function.Consumer;

import mobi.oneway.export.AdListener.OWAdListener;
import mobi.oneway.export.enums.OnewayAdCloseType;
import mobi.oneway.export.enums.OnewaySdkError;

final class OWPlacement {

    private static final String LOG_TAG = "OnewaySdk";

    private final String kind;
    private OWAdListener listener;
    private boolean ready;
    private int sessionCount;

    OWPlacement(String kind) {
        this.kind = kind;
    }

    void init(OWAdListener listener) {
        this.listener = listener;
        load();
    }

    boolean isReady() {
        return ready;
    }

    void show(Activity activity, final String tag) {
        if (!ready) {
            fire(l -> l.onSdkError(OnewaySdkError.SHOW_ERROR, "no " + kind + " ad is ready"));
            return;
        }
        if (activity == null || activity.isFinishing()) {
            fire(l -> l.onAdClose(tag, OnewayAdCloseType.ERROR));
            return;
        }
        ready = false;
        final String sessionId = kind + "-" + (++sessionCount);
        final boolean[] finished = new boolean[1];
        String title = StandIns.title("Oneway " + kind, OnewaySdk.getPublishId(), sessionCount - 1);
        StandIns.showInActivity(activity, StandIns.adView(activity, title, v -> fire(l -> l.onAdClick(tag)), v -> {
            StandIns.removeAdOf(v);
            OnewayAdCloseType type = finished[0] ? OnewayAdCloseType.COMPLETED : OnewayAdCloseType.SKIPPED;
            log("close " + sessionId + ": " + type);
            if (listener != null) {
                listener.onAdClose(tag, type);
            }
            load();
        }));
        log("show " + sessionId);
        fire(l -> l.onAdShow(tag));
        fire(l -> {
            finished[0] = true;
            l.onAdFinish(tag, OnewayAdCloseType.COMPLETED, sessionId);
        });
    }

    private void load() {
        StandIns.post(() -> {
            String publishId = OnewaySdk.getPublishId();
            if (listener == null) {
                return;
            }
            if (publishId == null) {
                ready = false;
                listener.onSdkError(OnewaySdkError.NOT_CONFIGURED, "OnewaySdk.configure was not called");
            } else if (StandIns.noFill(publishId)) {
                ready = false;
                listener.onSdkError(OnewaySdkError.NO_FILL, "no " + kind + " ad for " + publishId);
            } else {
                ready = true;
                log(kind + " ready");
                listener.onAdReady();
            }
        });
    }

    /** Posts a callback to the listener set when it runs. */
    private void fire(final Consumer<OWAdListener> call) {
        StandIns.post(() -> {
            if (listener != null) {
                call.accept(listener);
            }
        });
    }

    private static void log(String message) {
        if (OnewaySdk.isDebugMode()) {
            Log.d(LOG_TAG, message);
        }
    }
}
