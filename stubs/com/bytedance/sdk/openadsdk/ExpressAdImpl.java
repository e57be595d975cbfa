/*
 * Stand-in for the Toutiao (Pangle) SDK's express ads behind TTNativeExpressAd: render() answers (posted)
 * with the ad view and the asked size (onRenderFail for each ad after the first when the code id contains
 * "norender"); the view reports onAdShow each time it is attached (a draw ad, a video, then also starts and
 * completes its video); its close view dismisses an interstitial or calls the dislike callback.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.valretix.server.StandIns;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

final class ExpressAdImpl implements TTNativeExpressAd {

    static final int KIND_BANNER = 1;
    static final int KIND_INTERACTION = 2;
    static final int KIND_DRAW = 3;
    static final int KIND_NATIVE = 4;
    static final int ERROR_RENDER = 107;

    private final Context mContext;
    private final AdSlot mSlot;
    private final int mIndex;
    private final int mKind;
    private final Map<String, Object> mMediaExtraInfo;
    private ExpressAdInteractionListener mListener;
    private ExpressVideoAdListener mVideoListener;
    private TTAdDislike.DislikeInteractionCallback mDislikeCallback;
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
        StandIns.post(() -> {
            View view = getExpressAdView();
            if (mListener != null && mIndex > 0 && mSlot.codeId.contains("norender")) {
                mListener.onRenderFail(view, "render failed for " + mSlot.codeId, ERROR_RENDER);
            } else if (mListener != null) {
                mListener.onRenderSuccess(view, mSlot.expressViewAcceptedWidth, mSlot.expressHeight());
            }
        });
    }

    @Override
    public View getExpressAdView() {
        if (mView == null) {
            View.OnClickListener close = mKind == KIND_DRAW ? null : v -> {
                if (mKind == KIND_INTERACTION) {
                    StandIns.removeAdOf(v);
                    if (mListener instanceof AdInteractionListener) {
                        ((AdInteractionListener) mListener).onAdDismiss();
                    }
                } else if (mDislikeCallback != null) {
                    mDislikeCallback.onSelected(0, "close");
                }
            };
            mView = StandIns.adView(mContext, mSlot.title(mIndex), v -> {
                if (mListener != null) {
                    mListener.onAdClicked(v, getInteractionType());
                }
            }, close);
            StandIns.onAttach(mView, false, this::onShown);
        }
        return mView;
    }

    private void onShown() {
        if (mListener != null) {
            mListener.onAdShow(mView, getInteractionType());
        }
        if (getImageMode() == FeedAdImpl.IMAGE_MODE_VIDEO && mVideoListener != null) {
            mVideoListener.onVideoAdStartPlay();
            StandIns.post(() -> {
                if (mVideoListener != null) {
                    mVideoListener.onVideoAdComplete();
                }
            });
        }
    }

    @Override
    public void destroy() {
        StandIns.remove(mView);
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
        return FeedAdImpl.INTERACTION_LANDING_PAGE;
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

    /** The video plays through once, so there is nothing to interrupt. */
    @Override
    public void setCanInterruptVideoPlay(boolean canInterrupt) {
    }

    @Override
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        mDislikeCallback = callback;
    }

    /** The stand-in's ads open a landing page: nothing downloads. */
    @Override
    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    /** The stand-in has one creative, so nothing slides. */
    @Override
    public void setSlideIntervalTime(int intervalMs) {
    }

    @Override
    public void showInteractionExpressAd(Activity activity) {
        StandIns.showInActivity(activity, getExpressAdView());
    }
}
