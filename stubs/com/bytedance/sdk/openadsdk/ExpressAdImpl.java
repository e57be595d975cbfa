/*
 * Stand-in for the Toutiao (Pangle) SDK's express ads behind TTNativeExpressAd: render() answers (posted)
 * with the ad view and the asked size; the view reports onAdShow each time it is attached (a draw ad, a
 * video, then also starts and completes its video); its close view dismisses an interstitial or calls the
 * dislike callback.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

final class ExpressAdImpl implements TTNativeExpressAd {

    static final int KIND_BANNER = 1;
    static final int KIND_INTERACTION = 2;
    static final int KIND_DRAW = 3;
    static final int KIND_NATIVE = 4;

    private final Context mContext;
    private final AdSlot mSlot;
    private final int mIndex;
    private final int mKind;
    private final Map<String, Object> mMediaExtraInfo;
    private ExpressAdInteractionListener mListener;
    private ExpressVideoAdListener mVideoListener;
    private TTAdDislike.DislikeInteractionCallback mDislikeCallback;
    private TTAppDownloadListener mDownloadListener;
    private boolean mCanInterruptVideoPlay;
    /** The stand-in has one creative, so nothing slides; the interval is kept as asked. */
    private int mSlideInterval;
    private View mView;

    ExpressAdImpl(Context context, AdSlot slot, int index, int kind, String requestId) {
        mContext = context;
        mSlot = slot;
        mIndex = index;
        mKind = kind;
        Map<String, Object> info = new HashMap<>();
        info.put("request_id", requestId);
        mMediaExtraInfo = Collections.unmodifiableMap(info);
    }

    @Override
    public void render() {
        StandInSupport.post(() -> {
            View view = getExpressAdView();
            if (mListener != null) {
                mListener.onRenderSuccess(view, mSlot.expressViewAcceptedWidth, mSlot.expressHeight());
            }
        });
    }

    @Override
    public View getExpressAdView() {
        if (mView == null) {
            View.OnClickListener close = mKind == KIND_DRAW ? null : v -> {
                if (mKind == KIND_INTERACTION) {
                    StandInSupport.removeAdOf(v);
                    if (mListener instanceof AdInteractionListener) {
                        ((AdInteractionListener) mListener).onAdDismiss();
                    }
                } else if (mDislikeCallback != null) {
                    mDislikeCallback.onSelected(0, "close");
                }
            };
            mView = StandInSupport.adView(mContext, StandInSupport.title(mSlot, mIndex), v -> {
                if (mListener != null) {
                    mListener.onAdClicked(v, getInteractionType());
                }
            }, close);
            StandInSupport.onEachAttach(mView, this::onShown);
        }
        return mView;
    }

    private void onShown() {
        if (mListener != null) {
            mListener.onAdShow(mView, getInteractionType());
        }
        if (getImageMode() == FeedAdImpl.IMAGE_MODE_VIDEO && mVideoListener != null) {
            mVideoListener.onVideoAdStartPlay();
            StandInSupport.post(() -> {
                if (mVideoListener != null) {
                    mVideoListener.onVideoAdComplete();
                }
            });
        }
    }

    @Override
    public void destroy() {
        StandInSupport.removeFromParent(mView);
        mListener = null;
        mVideoListener = null;
        mDislikeCallback = null;
    }

    @Override
    public int getImageMode() {
        return mKind == KIND_DRAW ? FeedAdImpl.IMAGE_MODE_VIDEO : FeedAdImpl.IMAGE_MODE_LARGE;
    }

    @Override
    public int getInteractionType() {
        return StandInSupport.INTERACTION_LANDING_PAGE;
    }

    @Override
    public Map<String, Object> getMediaExtraInfo() {
        return mMediaExtraInfo;
    }

    @Override
    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        mListener = listener;
    }

    @Override
    public void setVideoAdListener(ExpressVideoAdListener listener) {
        mVideoListener = listener;
    }

    @Override
    public void setCanInterruptVideoPlay(boolean canInterrupt) {
        mCanInterruptVideoPlay = canInterrupt;
    }

    @Override
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        mDislikeCallback = callback;
    }

    @Override
    public void setDownloadListener(TTAppDownloadListener listener) {
        mDownloadListener = listener;
    }

    @Override
    public void setSlideIntervalTime(int intervalMs) {
        mSlideInterval = intervalMs;
    }

    @Override
    public void showInteractionExpressAd(Activity activity) {
        StandInSupport.showInActivity(activity, getExpressAdView());
    }
}
