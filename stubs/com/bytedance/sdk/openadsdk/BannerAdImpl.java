/*
 * Stand-in for the Toutiao (Pangle) SDK's banner behind TTBannerAd.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

final class BannerAdImpl implements TTBannerAd {

    private final Context mContext;
    private final AdSlot mSlot;
    private AdInteractionListener mListener;
    private TTAdDislike.DislikeInteractionCallback mDislikeCallback;
    /** The stand-in has one creative, so nothing slides; the interval is kept as asked. */
    private int mSlideInterval;
    private View mView;

    BannerAdImpl(Context context, AdSlot slot) {
        mContext = context;
        mSlot = slot;
    }

    @Override
    public View getBannerView() {
        if (mView == null) {
            mView = StandInSupport.adView(mContext, StandInSupport.title(mSlot, 0), v -> {
                if (mListener != null) {
                    mListener.onAdClicked(v, StandInSupport.INTERACTION_LANDING_PAGE);
                }
            }, v -> {
                if (mDislikeCallback != null) {
                    mDislikeCallback.onSelected(0, "close");
                }
            });
            // the dislike (close) view shows once a dislike callback is set
            mView.findViewWithTag(StandInSupport.TAG_CLOSE).setVisibility(
                    mDislikeCallback == null ? View.GONE : View.VISIBLE);
            StandInSupport.onEachAttach(mView, () -> {
                if (mListener != null) {
                    mListener.onAdShow(mView, StandInSupport.INTERACTION_LANDING_PAGE);
                }
            });
        }
        return mView;
    }

    @Override
    public void setSlideIntervalTime(int interval) {
        mSlideInterval = interval;
    }

    @Override
    public void setBannerInteractionListener(AdInteractionListener listener) {
        mListener = listener;
    }

    @Override
    public void setShowDislikeIcon(TTAdDislike.DislikeInteractionCallback callback) {
        mDislikeCallback = callback;
        if (mView != null) {
            mView.findViewWithTag(StandInSupport.TAG_CLOSE).setVisibility(
                    callback == null ? View.GONE : View.VISIBLE);
        }
    }
}
