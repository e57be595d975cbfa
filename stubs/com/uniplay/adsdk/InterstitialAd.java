/*
 * Stand-in for the Uniplay SDK's interstitial (com.uniplay.adsdk.InterstitialAd): a load answers later on the
 * main thread for the app key; a show adds the ad to the activity, its close view closes it.
 */
package com.uniplay.adsdk;

import android.app.Activity;
import android.content.Context;

import com.valretix.server.StandIns;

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
        StandIns.post(() -> {
            ready = !StandIns.noFill(appKey);
            if (listener == null) {
                return;
            }
            if (!ready) {
                listener.onInterstitialAdFailed("no ad for app " + appKey);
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
            StandIns.post(() -> {
                if (listener != null) {
                    listener.onInterstitialAdFailed("no interstitial ad is ready");
                }
            });
            return;
        }
        ready = false;
        String title = StandIns.title("Uniplay interstitial", appKey, 0);
        StandIns.showInActivity(activity, StandIns.adView(activity, title, v -> {
            if (listener != null) {
                listener.onInterstitialAdClick();
            }
        }, v -> {
            StandIns.removeAdOf(v);
            if (listener != null) {
                listener.onInterstitialAdClose();
            }
        }));
        StandIns.post(() -> {
            if (listener != null) {
                listener.onInterstitialAdShow();
            }
        });
    }
}
