/*
 * Stand-in for the Sigmob SDK's full-screen video ad (com.sigmob.windad.fullscreenvideo.WindFullScreenVideoAd):
 * one shared instance with one listener; loads and shows as WindAdStage says.
 */
package com.sigmob.windad.fullscreenvideo;

import android.app.Activity;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAdStage;

public class WindFullScreenVideoAd extends WindAdStage {

    private static final WindFullScreenVideoAd INSTANCE = new WindFullScreenVideoAd();

    private WindFullScreenVideoAdListener listener;

    private WindFullScreenVideoAd() {
        super("full-screen video");
    }

    public static WindFullScreenVideoAd sharedInstance() {
        return INSTANCE;
    }

    public void setWindFullScreenVideoAdListener(WindFullScreenVideoAdListener listener) {
        this.listener = listener;
    }

    public boolean loadAd(WindFullScreenAdRequest request) {
        load(request.getPlacementId());
        return true;
    }

    public boolean show(Activity activity, WindFullScreenAdRequest request) {
        return play(activity, request.getPlacementId());
    }

    @Override
    protected void on(int event, String placementId, WindAdError error, boolean ended) {
        if (listener == null) {
            return;
        }
        switch (event) {
            case LOADED:
                listener.onFullScreenVideoAdLoadSuccess(placementId);
                break;
            case LOAD_ERROR:
                listener.onFullScreenVideoAdLoadError(error, placementId);
                break;
            case PLAY_ERROR:
                listener.onFullScreenVideoAdPlayError(error, placementId);
                break;
            case PLAY_START:
                listener.onFullScreenVideoAdPlayStart(placementId);
                break;
            case PLAY_END:
                listener.onFullScreenVideoAdPlayEnd(placementId);
                break;
            case CLICKED:
                listener.onFullScreenVideoAdClicked(placementId);
                break;
            default:
                listener.onFullScreenVideoAdClosed(placementId);
        }
    }
}
