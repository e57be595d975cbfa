/*
 * Stand-in for the Baidu SDK's SplashAd: made, it loads (posted) and shows its ad in the container, or
 * answers onAdFailed when the placement id contains "nofill" or no app sid was set. Once attached it
 * reports onAdPresent and ends by itself after its display time (onAdDismissed); its own skip view ends
 * it at once; a click fires onAdClick when clicks are allowed.
 */
package com.baidu.mobads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.valretix.server.StandIns;

public class SplashAd {

    static final long DISPLAY_TIME_MS = 5000;

    private final SplashAdListener mListener;
    private View mView;
    private boolean mPresented;
    private boolean mDismissed;
    private boolean mDestroyed;
    private final Runnable mDismiss = this::dismiss;

    /** The stand-in's creatives are images: no video is cached. */
    public static void setMaxVideoCacheCapacityMb(int capacityMb) {
    }

    public SplashAd(final Context context, final ViewGroup container, SplashAdListener listener,
                    final String placeId, final boolean canClick) {
        mListener = listener;
        StandIns.post(() -> {
            if (mDestroyed) {
                return;
            }
            String error = StandInSupport.loadError(placeId);
            if (error != null) {
                mListener.onAdFailed(error);
                return;
            }
            mView = StandIns.adView(context, StandInSupport.title("splash", placeId),
                    canClick ? v -> mListener.onAdClick() : null, v -> dismiss());
            StandIns.onAttach(mView, false, () -> {
                if (!mPresented && !mDestroyed) {
                    mPresented = true;
                    mListener.onAdPresent();
                    StandIns.postDelayed(mDismiss, DISPLAY_TIME_MS);
                }
            });
            StandIns.show(container, mView);
        });
    }

    private void dismiss() {
        if (mDismissed || mDestroyed) {
            return;
        }
        mDismissed = true;
        StandIns.cancel(mDismiss);
        mListener.onAdDismissed();
    }

    public void destroy() {
        mDestroyed = true;
        StandIns.cancel(mDismiss);
        StandIns.remove(mView);
    }
}
