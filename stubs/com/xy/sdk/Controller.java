/*
 * Stand-in for the XinYi SDK's full-screen ad (com.xy.sdk.Controller), type 0 interstitial, 1 splash:
 * load requests the block's ad from the server stand-in; show adds it over the activity in front
 * (rendered, then impression), a click reports onClicked and its close view onClosed.
 */
package com.xy.sdk;

import android.app.Activity;

import com.valretix.server.StandIns;

public class Controller {

    public static final int SPLASH = 1;

    private final String blockId;
    private final int type;
    private Listener listener;
    private String ad;

    public Controller(String blockId, int type) {
        this.blockId = blockId;
        this.type = type;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void load() {
        XyStage.requestAd(blockId, (loaded, error) -> {
            ad = loaded;
            if (listener == null) {
                return;
            }
            if (error != null) {
                listener.onFailedToLoad(error);
            } else {
                listener.onLoaded();
            }
        });
    }

    public void show() {
        final Activity activity = XyStage.foregroundActivity();
        if (ad == null || activity == null) {
            final String message = ad == null ? "no ad loaded for block " + blockId : "no activity to show in";
            StandIns.post(() -> {
                if (listener != null) {
                    listener.onImpressionReceivedError(-1, message);
                }
            });
            return;
        }
        String text = (type == SPLASH ? "Splash: " : "Interstitial: ") + ad;
        ad = null;
        StandIns.showInActivity(activity, StandIns.adView(activity, text, v -> {
            if (listener != null) {
                listener.onClicked();
            }
        }, v -> {
            StandIns.removeAdOf(v);
            if (listener != null) {
                listener.onClosed();
            }
        }));
        StandIns.post(() -> {
            if (listener != null) {
                listener.onRendered();
            }
        });
        StandIns.post(() -> {
            if (listener != null) {
                listener.onImpressionFinished();
            }
        });
    }
}
