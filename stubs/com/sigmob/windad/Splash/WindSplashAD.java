/*
 * Stand-in for the Sigmob SDK's splash ad (com.sigmob.windad.Splash.WindSplashAD): created, it fetches its ad
 * (answering later on the main thread) and shows it in the container; its close view is the skip button.
 */
package com.sigmob.windad.Splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAdStage;
import com.valretix.server.StandIns;

public class WindSplashAD {

    private final WindSplashAdRequest request;
    private final WindSplashADListener listener;

    public WindSplashAD(final Activity activity, final ViewGroup container, WindSplashAdRequest request,
                        WindSplashADListener listener) {
        this.request = request;
        this.listener = listener;
        StandIns.post(() -> present(activity, container));
    }

    private void present(Activity activity, ViewGroup container) {
        String placementId = request.getPlacementId();
        WindAdError error = WindAdStage.loadError(placementId);
        if (error == null && (activity == null || activity.isFinishing() || container == null)) {
            error = WindAdError.ERROR_AD_NOT_READY;
        }
        if (error != null) {
            listener.onSplashAdFailToPresent(error, placementId);
            return;
        }
        StandIns.show(container, StandIns.adView(activity, WindAdStage.title("splash", placementId),
                v -> listener.onSplashAdClicked(), this::close));
        listener.onSplashAdSuccessPresentScreen();
    }

    private void close(View closeView) {
        if (!request.isDisableAutoHideAd()) {
            StandIns.removeAdOf(closeView);
        }
        listener.onSplashClosed();
    }
}
