/*
 * Stand-in for the Toutiao (Pangle) SDK's interstitial behind TTInteractionAd: shown over the activity's
 * content; its close view removes it and fires onAdDismiss.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.View;

import com.valretix.server.StandIns;

final class InteractionAdImpl implements TTInteractionAd {

    private final AdSlot mSlot;
    private AdInteractionListener mListener;

    InteractionAdImpl(AdSlot slot) {
        mSlot = slot;
    }

    @Override
    public void setAdInteractionListener(AdInteractionListener listener) {
        mListener = listener;
    }

    @Override
    public void showInteractionAd(Activity activity) {
        View view = StandIns.adView(activity, mSlot.title(0), v -> {
            if (mListener != null) {
                mListener.onAdClicked();
            }
        }, v -> {
            StandIns.removeAdOf(v);
            if (mListener != null) {
                mListener.onAdDismiss();
            }
        });
        StandIns.onAttach(view, false, () -> {
            if (mListener != null) {
                mListener.onAdShow();
            }
        });
        StandIns.showInActivity(activity, view);
    }
}
