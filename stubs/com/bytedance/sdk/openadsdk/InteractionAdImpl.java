/*
 * Stand-in for the Toutiao (Pangle) SDK's interstitial behind TTInteractionAd: shown over the activity's
 * content; its close view removes it and fires onAdDismiss.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.View;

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
        View view = StandInSupport.adView(activity, StandInSupport.title(mSlot, 0), v -> {
            if (mListener != null) {
                mListener.onAdClicked();
            }
        }, v -> {
            StandInSupport.removeAdOf(v);
            if (mListener != null) {
                mListener.onAdDismiss();
            }
        });
        StandInSupport.onEachAttach(view, () -> {
            if (mListener != null) {
                mListener.onAdShow();
            }
        });
        StandInSupport.showInActivity(activity, view);
    }
}
