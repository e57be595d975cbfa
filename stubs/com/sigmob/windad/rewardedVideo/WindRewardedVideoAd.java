/*
 * Stand-in for the Sigmob SDK's rewarded video ad (com.sigmob.windad.rewardedVideo.WindRewardedVideoAd):
 * one shared instance with one listener; loads answer later on the main thread and make their placement ready;
 * a show plays the ad in the activity (start, then end), its close view closes it with the reward info.
 */
package com.sigmob.windad.rewardedVideo;

import android.app.Activity;
import android.view.View;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAdStage;

import java.util.HashSet;
import java.util.Set;

public class WindRewardedVideoAd {

    private static final WindRewardedVideoAd INSTANCE = new WindRewardedVideoAd();

    private final Set<String> readyPlacements = new HashSet<>();
    private WindRewardedVideoAdListener listener;

    private WindRewardedVideoAd() {
    }

    public static WindRewardedVideoAd sharedInstance() {
        return INSTANCE;
    }

    public void setWindRewardedVideoAdListener(WindRewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public boolean loadAd(WindRewardAdRequest request) {
        final String placementId = request.getPlacementId();
        WindAdStage.post(() -> {
            WindAdError error = WindAdStage.loadError(placementId);
            if (error != null) {
                readyPlacements.remove(placementId);
                if (listener != null) {
                    listener.onVideoAdLoadError(error, placementId);
                }
                return;
            }
            readyPlacements.add(placementId);
            if (listener != null) {
                listener.onVideoAdLoadSuccess(placementId);
            }
        });
        return true;
    }

    public boolean isReady(String placementId) {
        return readyPlacements.contains(placementId);
    }

    public boolean show(Activity activity, WindRewardAdRequest request) {
        final String placementId = request.getPlacementId();
        if (activity == null || !readyPlacements.remove(placementId)) {
            WindAdStage.post(() -> {
                if (listener != null) {
                    listener.onVideoAdPlayError(WindAdError.ERROR_AD_NOT_READY, placementId);
                }
            });
            return false;
        }
        final View[] adView = new View[1];
        final boolean[] ended = new boolean[1];
        adView[0] = WindAdStage.adView(activity, WindAdStage.title("rewarded video", placementId), v -> {
            if (listener != null) {
                listener.onVideoAdClicked(placementId);
            }
        }, v -> {
            WindAdStage.remove(adView[0]);
            if (listener != null) {
                listener.onVideoAdClosed(new WindRewardInfo(ended[0]), placementId);
            }
        });
        WindAdStage.showFullScreen(activity, adView[0]);
        WindAdStage.post(() -> {
            if (listener != null) {
                listener.onVideoAdPlayStart(placementId);
            }
        });
        WindAdStage.post(() -> {
            ended[0] = true;
            if (listener != null) {
                listener.onVideoAdPlayEnd(placementId);
            }
        });
        return true;
    }
}
