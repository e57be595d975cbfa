/*
 * Stand-in for the Baidu SDK's RewardVideoAd: load() answers (posted) onVideoDownloadSuccess, or onAdFailed
 * when the placement id contains "nofill" or no app sid was set. show() plays it over the activity:
 * onAdShow once attached, then (posted) playCompletion unless paused; a click fires onAdClick, its close
 * view removes it and fires onAdClose with the share played (1 when it completed).
 */
package com.baidu.mobads.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.baidu.mobads.StandInSupport;
import com.valretix.server.StandIns;

public class RewardVideoAd {

    private final Context mContext;
    private final String mPlaceId;
    private final RewardVideoAdListener mListener;
    private boolean mReady;
    private boolean mPlaying;
    private boolean mPaused;
    private boolean mCompleted;

    /** useSurfaceView: how the video would be drawn; the stand-in shows a plain view either way. */
    public RewardVideoAd(Context context, String placeId, RewardVideoAdListener listener, boolean useSurfaceView) {
        mContext = context;
        mPlaceId = placeId;
        mListener = listener;
    }

    public void load() {
        StandIns.post(() -> {
            String error = StandInSupport.loadError(mPlaceId);
            mReady = error == null;
            if (error != null) {
                mListener.onAdFailed(error);
            } else {
                mListener.onVideoDownloadSuccess();
            }
        });
    }

    public void show() {
        if (!mReady || !(mContext instanceof Activity)) {
            final String reason = mReady ? "the video needs an activity" : "no video ready for " + mPlaceId;
            StandIns.post(() -> mListener.onAdFailed(reason));
            return;
        }
        mReady = false;
        mPlaying = true;
        mCompleted = false;
        View view = StandIns.adView(mContext, StandInSupport.title("reward video", mPlaceId),
                v -> mListener.onAdClick(), v -> {
                    StandIns.removeAdOf(v);
                    mPlaying = false;
                    mListener.onAdClose(mCompleted ? 1f : 0f);
                });
        StandIns.onAttach(view, false, () -> {
            mListener.onAdShow();
            StandIns.post(this::complete);
        });
        StandIns.showInActivity((Activity) mContext, view);
    }

    private void complete() {
        if (mPlaying && !mPaused && !mCompleted) {
            mCompleted = true;
            mListener.playCompletion();
        }
    }

    public void resume() {
        if (mPaused) {
            mPaused = false;
            StandIns.post(this::complete);
        }
    }

    public void pause() {
        mPaused = true;
    }

    public interface RewardVideoAdListener {
        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void playCompletion();

        void onAdShow();

        void onAdClick();

        void onAdClose(float playScale);

        void onAdFailed(String reason);
    }
}
