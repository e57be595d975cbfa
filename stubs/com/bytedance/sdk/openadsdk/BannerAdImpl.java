/*
 * Stand-in for the Toutiao (Pangle) SDK's banner behind TTBannerAd.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

import com.valretix.server.StandIns;

final class BannerAdImpl implements TTBannerAd {

    private final Context mContext;
    private final AdSlot mSlot;
    private AdInteractionListener mListener;
    private TTAdDislike.DislikeInteractionCallback mDislikeCallback;
    private View mView;

    BannerAdImpl(Context context, AdSlot slot) {
        mContext = context;
        mSlot = slot;
    }

    @Override
    public View getBannerView() {
        if (mView == null) {
            mView = StandIns.adView(mContext, mSlot.title(0), v -> {
                if (mListener != null) {
                    mListener.onAdClicked(v, FeedAdImpl.INTERACTION_LANDING_PAGE);
                }
            }, v -> {
                if (mDislikeCallback != null) {
                    mDislikeCallback.onSelected(0, "close");
                }
            });
            showDislike();
            StandIns.onAttach(mView, false, () -> {
                if (mListener != null) {
                    mListener.onAdShow(mView, FeedAdImpl.INTERACTION_LANDING_PAGE);
                }
            });
        }
        return mView;
    }

    /** The stand-in has one creative, so nothing slides. */
    @Override
    public void setSlideIntervalTime(int interval) {
    }

    @Override
    public void setBannerInteractionListener(AdInteractionListener listener) {
        mListener = listener;
    }

    @Override
    public void setShowDislikeIcon(TTAdDislike.DislikeInteractionCallback callback) {
        mDislikeCallback = callback;
        if (mView != null) {
            showDislike();
        }
    }

    /** The dislike (close) view shows once a dislike callback is set. */
    private void showDislike() {
        mView.findViewWithTag(StandIns.CLOSE).setVisibility(mDislikeCallback == null ? View.GONE : View.VISIBLE);
    }
}
