/*
 * Stand-in for the Sigmob SDK's full-screen video ad (com.sigmob.windad.fullscreenvideo.WindFullScreenVideoAd):
 * one shared instance with one listener; loads answer later on the main thread and make their placement ready;
 * a show plays the ad in the activity (start, then end), its close view closes it.
 */
package com.sigmob.windad.fullscreenvideo;

import android.app.Activity;
import android.view.View;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAdStage;

import java.util.HashSet;
import java.util.Set;

public class WindFullScreenVideoAd {

    private static final WindFullScreenVideoAd INSTANCE = new WindFullScreenVideoAd();

    private final Set<String> readyPlacements = new HashSet<>();
    private WindFullScreenVideoAdListener listener;

    private WindFullScreenVideoAd() {
    }

    public static WindFullScreenVideoAd sharedInstance() {
        return INSTANCE;
    }

    public void setWindFullScreenVideoAdListener(WindFullScreenVideoAdListener listener) {
        this.listener = listener;
    }

    public boolean loadAd(WindFullScreenAdRequest request) {
        final String placementId = request.getPlacementId();
        WindAdStage.post(() -> {
            WindAdError error = WindAdStage.loadError(placementId);
            if (error != null) {
                readyPlacements.remove(placementId);
                if (listener != null) {
                    listener.onFullScreenVideoAdLoadError(error, placementId);
                }
                return;
            }
            readyPlacements.add(placementId);
            if (listener != null) {
                listener.onFullScreenVideoAdLoadSuccess(placementId);
            }
        });
        return true;
    }

    public boolean isReady(String placementId) {
        return readyPlacements.contains(placementId);
    }

    public boolean show(Activity activity, WindFullScreenAdRequest request) {
        final String placementId = request.getPlacementId();
        if (activity == null || !readyPlacements.remove(placementId)) {
            WindAdStage.post(() -> {
                if (listener != null) {
                    listener.onFullScreenVideoAdPlayError(WindAdError.ERROR_AD_NOT_READY, placementId);
                }
            });
            return false;
        }
        final View[] adView = new View[1];
        adView[0] = WindAdStage.adView(activity, WindAdStage.title("full-screen video", placementId), v -> {
            if (listener != null) {
                listener.onFullScreenVideoAdClicked(placementId);
            }
        }, v -> {
            WindAdStage.remove(adView[0]);
            if (listener != null) {
                listener.onFullScreenVideoAdClosed(placementId);
            }
        });
        WindAdStage.showFullScreen(activity, adView[0]);
        WindAdStage.post(() -> {
            if (listener != null) {
                listener.onFullScreenVideoAdPlayStart(placementId);
            }
        });
        WindAdStage.post(() -> {
            if (listener != null) {
                listener.onFullScreenVideoAdPlayEnd(placementId);
            }
        });
        return true;
    }
}
