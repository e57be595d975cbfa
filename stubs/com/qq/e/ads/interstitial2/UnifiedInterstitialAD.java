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
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;
import com.valretix.server.StandIns;

public class UnifiedInterstitialAD {

    private final String mPosId;
    private final UnifiedInterstitialADListener mListener;
    private boolean mReceived;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        mPosId = posId;
        mListener = listener;
    }

    public void loadFullScreenAD() {
        StandIns.post(() -> {
            AdError error = StandInSupport.loadError(GDTADManager.getInstance().getAppId(), mPosId);
            if (error != null) {
                mListener.onNoAD(error);
                return;
            }
            mReceived = true;
            mListener.onADReceive();
            StandIns.post(mListener::onVideoCached);
        });
    }

    public void showFullScreenAD(Activity activity) {
        if (!mReceived) {
            StandIns.post(() -> mListener.onNoAD(
                    new AdError(StandInSupport.ERROR_NOT_LOADED, "no interstitial received for " + mPosId)));
            return;
        }
        mReceived = false;
        View view = StandIns.adView(activity, StandIns.title("GDT ad", mPosId, 0), v -> {
            mListener.onADClicked();
            mListener.onADLeftApplication();
        }, v -> {
            StandIns.removeAdOf(v);
            mListener.onADClosed();
        });
        StandIns.onAttach(view, false, () -> {
            mListener.onADOpened();
            mListener.onADExposure();
        });
        StandIns.showInActivity(activity, view);
    }
}
