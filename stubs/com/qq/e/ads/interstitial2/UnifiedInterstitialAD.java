/*
 * Stand-in for the GDT (Tencent) SDK's UnifiedInterstitialAD: loadFullScreenAD() answers (posted)
 * onADReceive then onVideoCached, or onNoAD when the placement id contains "nofill"; showFullScreenAD()
 * shows the ad over the activity (opened and exposure once attached); a click fires onADClicked and
 * onADLeftApplication, its close view removes it and fires onADClosed. A shown ad is used up.
 */
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.view.View;

import com.qq.e.comm.StandInSupport;
import com.qq.e.comm.util.AdError;

public class UnifiedInterstitialAD {

    private final String mPosId;
    private final UnifiedInterstitialADListener mListener;
    private boolean mReceived;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        mPosId = posId;
        mListener = listener;
    }

    public void loadFullScreenAD() {
        StandInSupport.post(() -> {
            AdError error = StandInSupport.loadError(mPosId);
            if (error != null) {
                mListener.onNoAD(error);
                return;
            }
            mReceived = true;
            mListener.onADReceive();
            StandInSupport.post(mListener::onVideoCached);
        });
    }

    public void showFullScreenAD(Activity activity) {
        if (!mReceived) {
            StandInSupport.post(() -> mListener.onNoAD(
                    new AdError(StandInSupport.ERROR_NOT_LOADED, "no interstitial received for " + mPosId)));
            return;
        }
        mReceived = false;
        View view = StandInSupport.adView(activity, StandInSupport.title(mPosId, 0), v -> {
            mListener.onADClicked();
            mListener.onADLeftApplication();
        }, v -> {
            StandInSupport.removeAdOf(v);
            mListener.onADClosed();
        });
        StandInSupport.onEachAttach(view, () -> {
            mListener.onADOpened();
            mListener.onADExposure();
        });
        StandInSupport.showInActivity(activity, view);
    }
}
