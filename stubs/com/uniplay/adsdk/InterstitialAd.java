/*
 * Stand-in for the Uniplay SDK's interstitial (com.uniplay.adsdk.InterstitialAd): a load answers later on the
 * main thread for the app key; a show adds the ad to the activity, its close view closes it.
 */
package com.uniplay.adsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class InterstitialAd {

    private final String appKey;
    private InterstitialAdListener listener;
    private boolean ready;

    public InterstitialAd(Context context, String appKey) {
        this.appKey = appKey;
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadInterstitialAd() {
        UniStage.post(() -> {
            String error = UniStage.loadError(appKey);
            ready = error == null;
            if (listener == null) {
                return;
            }
            if (error != null) {
                listener.onInterstitialAdFailed(error);
            } else {
                listener.onInterstitialAdReady();
            }
        });
    }

    public boolean isInterstitialAdReady() {
        return ready;
    }

    public void showInterstitialAd(Activity activity) {
        if (!ready || activity == null) {
            UniStage.post(() -> {
                if (listener != null) {
                    listener.onInterstitialAdFailed("no interstitial ad is ready");
                }
            });
            return;
        }
        ready = false;
        final View[] adView = new View[1];
        adView[0] = UniStage.adView(activity, UniStage.title("interstitial", appKey), false, v -> {
            if (listener != null) {
                listener.onInterstitialAdClick();
            }
        }, v -> {
            UniStage.remove(adView[0]);
            if (listener != null) {
                listener.onInterstitialAdClose();
            }
        });
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(adView[0], new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        UniStage.post(() -> {
            if (listener != null) {
                listener.onInterstitialAdShow();
            }
        });
    }
}
