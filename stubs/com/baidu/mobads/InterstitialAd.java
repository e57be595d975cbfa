/*
 * Stand-in for the Baidu SDK's InterstitialAd: loadAd() answers (posted) onAdReady, or onAdFailed when the
 * placement id contains "nofill" or no app sid was set; showAd() shows it over the activity (onAdPresent
 * once attached); a click fires onAdClick, its close view removes it and fires onAdDismissed. A shown ad
 * is used up.
 */
package com.baidu.mobads;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.valretix.server.StandIns;

public class InterstitialAd {

    private final String mPlaceId;
    private InterstitialAdListener mListener;
    private boolean mReady;

    public InterstitialAd(Context context, String placeId) {
        mPlaceId = placeId;
    }

    public void setListener(InterstitialAdListener listener) {
        mListener = listener;
    }

    public void loadAd() {
        StandIns.post(() -> {
            String error = StandInSupport.loadError(mPlaceId);
            mReady = error == null;
            if (mListener == null) {
                return;
            }
            if (error != null) {
                mListener.onAdFailed(error);
            } else {
                mListener.onAdReady();
            }
        });
    }

    public boolean isAdReady() {
        return mReady;
    }

    public void showAd(Activity activity) {
        if (!mReady) {
            StandIns.post(() -> {
                if (mListener != null) {
                    mListener.onAdFailed("no interstitial ready for " + mPlaceId);
                }
            });
            return;
        }
        mReady = false;
        View view = StandIns.adView(activity, StandInSupport.title("interstitial", mPlaceId), v -> {
            if (mListener != null) {
                mListener.onAdClick(this);
            }
        }, v -> {
            StandIns.removeAdOf(v);
            if (mListener != null) {
                mListener.onAdDismissed();
            }
        });
        StandIns.onAttach(view, false, () -> {
            if (mListener != null) {
                mListener.onAdPresent();
            }
        });
        StandIns.showInActivity(activity, view);
    }
}
