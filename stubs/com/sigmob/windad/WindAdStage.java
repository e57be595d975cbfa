/*
 * Stand-in for the Sigmob SDK (com.sigmob.windad): the stand-in's own helper of its ad classes and base of its
 * two video ads, not SDK API. Decides whether a placement fills; a video ad's load answers later on the main
 * thread and makes its placement ready; a show plays the ad in the activity (start, then end), its close view
 * closes it.
 */
package com.sigmob.windad;

import android.app.Activity;

import com.valretix.server.StandIns;

import java.util.HashSet;
import java.util.Set;

public abstract class WindAdStage {

    protected static final int LOADED = 0;
    protected static final int LOAD_ERROR = 1;
    protected static final int PLAY_ERROR = 2;
    protected static final int PLAY_START = 3;
    protected static final int PLAY_END = 4;
    protected static final int CLICKED = 5;
    protected static final int CLOSED = 6;

    private final Set<String> readyPlacements = new HashSet<>();
    private final String kind;

    protected WindAdStage(String kind) {
        this.kind = kind;
    }

    /** Why a placement gets no ad, or null when it fills. */
    public static WindAdError loadError(String placementId) {
        if (!WindAds.sharedAds().isStarted()) {
            return WindAdError.ERROR_NOT_STARTED;
        }
        return StandIns.noFill(placementId) ? WindAdError.ERROR_AD_NO_FILL : null;
    }

    public static String title(String kind, String placementId) {
        return StandIns.title("Sigmob " + kind, placementId, 0);
    }

    /** Passes the event on to the video ad's listener, when one is set; ended: the video played to its end. */
    protected abstract void on(int event, String placementId, WindAdError error, boolean ended);

    protected void load(final String placementId) {
        StandIns.post(() -> {
            WindAdError error = loadError(placementId);
            if (error != null) {
                readyPlacements.remove(placementId);
                on(LOAD_ERROR, placementId, error, false);
            } else {
                readyPlacements.add(placementId);
                on(LOADED, placementId, null, false);
            }
        });
    }

    public boolean isReady(String placementId) {
        return readyPlacements.contains(placementId);
    }

    protected boolean play(Activity activity, final String placementId) {
        if (activity == null || !readyPlacements.remove(placementId)) {
            StandIns.post(() -> on(PLAY_ERROR, placementId, WindAdError.ERROR_AD_NOT_READY, false));
            return false;
        }
        final boolean[] ended = new boolean[1];
        StandIns.showInActivity(activity, StandIns.adView(activity, title(kind, placementId),
                v -> on(CLICKED, placementId, null, ended[0]), v -> {
                    StandIns.removeAdOf(v);
                    on(CLOSED, placementId, null, ended[0]);
                }));
        StandIns.post(() -> on(PLAY_START, placementId, null, false));
        StandIns.post(() -> {
            ended[0] = true;
            on(PLAY_END, placementId, null, true);
        });
        return true;
    }
}
