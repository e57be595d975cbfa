/*
 * Stand-in for the Toutiao (Pangle) SDK's splash ad behind TTSplashAd.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

import com.valretix.server.StandIns;

final class SplashAdImpl implements TTSplashAd {

    /** How long the ad shows when the SDK counts down itself. */
    static final long DISPLAY_TIME_MS = 5000;

    private final Context mContext;
    private final AdSlot mSlot;
    private AdInteractionListener mListener;
    private boolean mSdkCountdown = true;
    private View mView;
    private final Runnable mTimeOver = () -> {
        if (mListener != null) {
            mListener.onAdTimeOver();
        }
    };

    SplashAdImpl(Context context, AdSlot slot) {
        mContext = context;
        mSlot = slot;
    }

    @Override
    public void setSplashInteractionListener(AdInteractionListener listener) {
        mListener = listener;
    }

    @Override
    public int getInteractionType() {
        return FeedAdImpl.INTERACTION_LANDING_PAGE;
    }

    /** The stand-in's ads open a landing page: nothing downloads. */
    @Override
    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    @Override
    public void setNotAllowSdkCountdown() {
        mSdkCountdown = false;
    }

    @Override
    public View getSplashView() {
        if (mView == null) {
            View.OnClickListener skip = null;
            if (mSdkCountdown) {
                skip = v -> {
                    StandIns.cancel(mTimeOver);
                    if (mListener != null) {
                        mListener.onAdSkip();
                    }
                };
            }
            mView = StandIns.adView(mContext, mSlot.title(0), v -> {
                if (mListener != null) {
                    mListener.onAdClicked(v, getInteractionType());
                }
            }, skip);
            StandIns.onAttach(mView, false, () -> {
                if (mListener != null) {
                    mListener.onAdShow(mView, getInteractionType());
                }
                if (mSdkCountdown) {
                    StandIns.cancel(mTimeOver);
                    StandIns.postDelayed(mTimeOver, DISPLAY_TIME_MS);
                }
            });
        }
        return mView;
    }
}
