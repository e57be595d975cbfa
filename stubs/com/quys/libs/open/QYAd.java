/*
 * Stand-in for the QYS SDK (com.quys.libs.open): the stand-in's own base of its interstitial and native ads and
 * helper of its splash, not SDK API. A load answers later on the main thread for the media and position ids
 * (no ad before QYSdk.init, or for ids that contain "nofill"); a show adds the ad to a container (onAdReady),
 * its close view closes it.
 */
package com.quys.libs.open;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.valretix.server.StandIns;

abstract class QYAd {

    static final int ERROR_NOT_INIT = 40001;
    static final int ERROR_NO_FILL = 40002;
    static final int ERROR_NOT_READY = 40003;

    final Activity activity;
    private final String kind;
    private final String mediaId;
    private final String positionId;
    private final QYAdListener listener;
    private boolean loaded;
    private View adView;

    QYAd(String kind, Activity activity, String mediaId, String positionId, QYAdListener listener) {
        this.kind = kind;
        this.activity = activity;
        this.mediaId = mediaId;
        this.positionId = positionId;
        this.listener = listener;
    }

    /** The error code for a position that gets no ad, or 0 when it fills. */
    static int loadError(String mediaId, String positionId) {
        if (QYSdk.getAppKey() == null) {
            return ERROR_NOT_INIT;
        }
        return StandIns.noFill(mediaId + "," + positionId) ? ERROR_NO_FILL : 0;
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
        return StandIns.title("QYS " + kind, mediaId + "/" + positionId, 0);
    }

    public void loadAd() {
        StandIns.post(() -> {
            int error = loadError(mediaId, positionId);
            loaded = error == 0;
            if (loaded) {
                listener.onAdSuccess();
            } else {
                listener.onAdError(error, message(error));
            }
        });
    }

    /** Shows the loaded ad in the container (none: an error); a used-up ad has to be loaded again. */
    void show(ViewGroup container, boolean usedUp) {
        if (!loaded || container == null) {
            StandIns.post(() -> listener.onAdError(ERROR_NOT_READY, message(ERROR_NOT_READY)));
            return;
        }
        loaded = !usedUp;
        if (adView == null) {
            adView = StandIns.adView(activity, title(kind, mediaId, positionId), v -> listener.onAdClick(), v -> {
                StandIns.remove(adView);
                listener.onAdClose();
            });
        }
        StandIns.show(container, adView);
        StandIns.post(listener::onAdReady);
    }
}
