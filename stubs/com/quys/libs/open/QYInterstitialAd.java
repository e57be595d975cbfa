/*
 * Stand-in for the QYS SDK's interstitial (com.quys.libs.open.QYInterstitialAd): a load answers later on the main
 * thread for the media and position ids; a show adds the ad to the activity, its close view closes it.
 */
package com.quys.libs.open;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public class QYInterstitialAd {

    private final Activity activity;
    private final String mediaId;
    private final String positionId;
    private final QYInterstitialListener listener;
    private boolean ready;
    private View adView;

    public QYInterstitialAd(Activity activity, String mediaId, String positionId, QYInterstitialListener listener) {
        this.activity = activity;
        this.mediaId = mediaId;
        this.positionId = positionId;
        this.listener = listener;
    }

    public void loadAd() {
        QYStage.post(() -> {
            int error = QYStage.loadError(mediaId, positionId);
            ready = error == 0;
            if (ready) {
                listener.onAdSuccess();
            } else {
                listener.onAdError(error, QYStage.message(error));
            }
        });
    }

    public void showAd() {
        if (!ready || activity.isFinishing()) {
            QYStage.post(() -> listener.onAdError(QYStage.ERROR_NOT_READY, QYStage.message(QYStage.ERROR_NOT_READY)));
            return;
        }
        ready = false;
        adView = QYStage.adView(activity, QYStage.title("interstitial", mediaId, positionId),
                v -> listener.onAdClick(), v -> {
                    QYStage.remove(adView);
                    listener.onAdClose();
                });
        QYStage.show((ViewGroup) activity.findViewById(android.R.id.content), adView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        QYStage.post(listener::onAdReady);
    }
}
