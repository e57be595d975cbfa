/*
 * Stand-in for the QYS SDK's splash (com.quys.libs.open.QYSplashAd): created, it fetches its ad (answering later
 * on the main thread) and shows it in the container; its close view is the skip button.
 */
package com.quys.libs.open;

import android.app.Activity;
import android.view.ViewGroup;

import com.valretix.server.StandIns;

public class QYSplashAd {

    private final QYSplashListener listener;

    public QYSplashAd(final Activity activity, final ViewGroup container, final String mediaId,
                      final String positionId, QYSplashListener listener) {
        this.listener = listener;
        StandIns.post(() -> present(activity, container, mediaId, positionId));
    }

    private void present(Activity activity, ViewGroup container, String mediaId, String positionId) {
        int error = QYAd.loadError(mediaId, positionId);
        if (error == 0 && (activity == null || activity.isFinishing() || container == null)) {
            error = QYAd.ERROR_NOT_READY;
        }
        if (error != 0) {
            listener.onAdError(error, QYAd.message(error));
            return;
        }
        StandIns.show(container, StandIns.adView(activity, QYAd.title("splash", mediaId, positionId),
                v -> listener.onAdClick(), v -> {
                    StandIns.removeAdOf(v);
                    listener.onAdDismissed();
                }));
        listener.onAdReady();
    }
}
