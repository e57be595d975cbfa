/*
 * Stand-in for the Toutiao (Pangle) SDK's full-screen and rewarded videos (TTFullScreenVideoAd,
 * TTRewardVideoAd): shown over the activity's content, the video reports its start, then (posted) its
 * completion and reward; its close view ends it (a close before completion is a skip).
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.View;

import com.valretix.server.StandIns;

final class VideoAdImpl implements TTFullScreenVideoAd, TTRewardVideoAd {

    static final int REWARD_AMOUNT = 1;
    static final String REWARD_NAME = "reward";

    private final AdSlot mSlot;
    private FullScreenVideoAdInteractionListener mFullScreenListener;
    private RewardAdInteractionListener mRewardListener;
    private boolean mShowDownloadBar = true;
    private boolean mCompleted;

    VideoAdImpl(AdSlot slot) {
        mSlot = slot;
    }

    @Override
    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        mFullScreenListener = listener;
    }

    @Override
    public void showFullScreenVideoAd(Activity activity) {
        show(activity);
    }

    @Override
    public void setShowDownLoadBar(boolean show) {
        mShowDownloadBar = show;
    }

    @Override
    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        mRewardListener = listener;
    }

    /** The stand-in's ads open a landing page: nothing downloads. */
    @Override
    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    @Override
    public void showRewardVideoAd(Activity activity) {
        show(activity);
    }

    private void show(Activity activity) {
        mCompleted = false;
        String text = mSlot.title(0) + (mSlot.orientation == 2 ? " (landscape)" : " (portrait)");
        View view = StandIns.adView(activity, text, v -> {
            if (mShowDownloadBar) {
                onBarClick();
            }
        }, v -> {
            StandIns.removeAdOf(v);
            onClose();
        });
        StandIns.onAttach(view, false, () -> {
            onStart();
            StandIns.post(this::onComplete);
        });
        StandIns.showInActivity(activity, view);
    }

    private void onStart() {
        if (mFullScreenListener != null) {
            mFullScreenListener.onAdShow();
        }
        if (mRewardListener != null) {
            mRewardListener.onAdShow();
        }
    }

    private void onBarClick() {
        if (mFullScreenListener != null) {
            mFullScreenListener.onAdVideoBarClick();
        }
        if (mRewardListener != null) {
            mRewardListener.onAdVideoBarClick();
        }
    }

    private void onComplete() {
        if (mCompleted) {
            return;
        }
        mCompleted = true;
        if (mFullScreenListener != null) {
            mFullScreenListener.onVideoComplete();
        }
        if (mRewardListener != null) {
            mRewardListener.onVideoComplete();
            mRewardListener.onRewardVerify(true, REWARD_AMOUNT, REWARD_NAME);
        }
    }

    private void onClose() {
        if (!mCompleted) {
            mCompleted = true;
            if (mFullScreenListener != null) {
                mFullScreenListener.onSkippedVideo();
            }
            if (mRewardListener != null) {
                mRewardListener.onSkippedVideo();
            }
        }
        if (mFullScreenListener != null) {
            mFullScreenListener.onAdClose();
        }
        if (mRewardListener != null) {
            mRewardListener.onAdClose();
        }
    }
}
