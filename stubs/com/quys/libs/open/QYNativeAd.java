/*
 * Stand-in for the QYS SDK's native express ad (com.quys.libs.open.QYNativeAd): a load answers later on the main
 * thread for the media and position ids; a show adds the SDK-rendered ad to the container given, its close view
 * closes it.
 */
package com.quys.libs.open;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public class QYNativeAd {

    private final Activity activity;
    private final String mediaId;
    private final String positionId;
    private final QYNativeListener listener;
    private boolean loaded;
    private View adView;

    public QYNativeAd(Activity activity, String mediaId, String positionId, QYNativeListener listener) {
        this.activity = activity;
        this.mediaId = mediaId;
        this.positionId = positionId;
        this.listener = listener;
    }

    public void loadAd() {
        QYStage.post(() -> {
            int error = QYStage.loadError(mediaId, positionId);
            loaded = error == 0;
            if (loaded) {
                listener.onAdSuccess();
            } else {
                listener.onAdError(error, QYStage.message(error));
            }
        });
    }

    public void showAd(ViewGroup container) {
        if (!loaded || container == null) {
            QYStage.post(() -> listener.onAdError(QYStage.ERROR_NOT_READY, QYStage.message(QYStage.ERROR_NOT_READY)));
            return;
        }
        if (adView == null) {
            adView = QYStage.adView(activity, QYStage.title("native ad", mediaId, positionId),
                    v -> listener.onAdClick(), v -> {
                        QYStage.remove(adView);
                        listener.onAdClose();
                    });
        }
        QYStage.remove(adView);
        QYStage.show(container, adView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        QYStage.post(listener::onAdReady);
    }
}
