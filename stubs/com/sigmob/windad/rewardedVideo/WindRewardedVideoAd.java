/*
 * Stand-in for the Sigmob SDK's rewarded video ad (com.sigmob.windad.rewardedVideo.WindRewardedVideoAd):
 * one shared instance with one listener; loads and shows as WindAdStage says, the close view closes it with
 * the reward info.
 */
package com.sigmob.windad.rewardedVideo;

import android.app.Activity;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAdStage;

public class WindRewardedVideoAd extends WindAdStage {

    private static final WindRewardedVideoAd INSTANCE = new WindRewardedVideoAd();

    private WindRewardedVideoAdListener listener;

    private WindRewardedVideoAd() {
        super("rewarded video");
    }

    public static WindRewardedVideoAd sharedInstance() {
        return INSTANCE;
    }

    public void setWindRewardedVideoAdListener(WindRewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public boolean loadAd(WindRewardAdRequest request) {
        load(request.getPlacementId());
        return true;
    }

    public boolean show(Activity activity, WindRewardAdRequest request) {
        return play(activity, request.getPlacementId());
    }

    @Override
    protected void on(int event, String placementId, WindAdError error, boolean ended) {
        if (listener == null) {
            return;
        }
        switch (event) {
            case LOADED:
                listener.onVideoAdLoadSuccess(placementId);
                break;
            case LOAD_ERROR:
                listener.onVideoAdLoadError(error, placementId);
                break;
            case PLAY_ERROR:
                listener.onVideoAdPlayError(error, placementId);
                break;
            case PLAY_START:
                listener.onVideoAdPlayStart(placementId);
                break;
            case PLAY_END:
                listener.onVideoAdPlayEnd(placementId);
                break;
            case CLICKED:
                listener.onVideoAdClicked(placementId);
                break;
            default:
                listener.onVideoAdClosed(new WindRewardInfo(ended), placementId);
        }
    }
}
