/*
 * Stand-in for the QYS SDK's splash (com.quys.libs.open.QYSplashAd): created, it fetches its ad (answering later
 * on the main thread) and shows it in the container; its close view is the skip button.
 */
package com.quys.libs.open;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public class QYSplashAd {

    private final QYSplashListener listener;
    private View adView;

    public QYSplashAd(final Activity activity, final ViewGroup container, final String mediaId,
                      final String positionId, QYSplashListener listener) {
        this.listener = listener;
        QYStage.post(() -> present(activity, container, mediaId, positionId));
    }

    private void present(Activity activity, ViewGroup container, String mediaId, String positionId) {
        int error = QYStage.loadError(mediaId, positionId);
        if (error == 0 && (activity == null || activity.isFinishing() || container == null)) {
            error = QYStage.ERROR_NOT_READY;
        }
        if (error != 0) {
            listener.onAdError(error, QYStage.message(error));
            return;
        }
        adView = QYStage.adView(activity, QYStage.title("splash", mediaId, positionId),
                v -> listener.onAdClick(), v -> {
                    QYStage.remove(adView);
                    listener.onAdDismissed();
                });
        QYStage.show(container, adView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        listener.onAdReady();
    }
}
