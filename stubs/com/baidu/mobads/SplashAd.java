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

public class SplashAd {

    static final long DISPLAY_TIME_MS = 5000;

    private static volatile int sMaxVideoCacheCapacityMb;

    private final SplashAdListener mListener;
    private View mView;
    private boolean mPresented;
    private boolean mDismissed;
    private boolean mDestroyed;
    private final Runnable mDismiss = this::dismiss;

    public static void setMaxVideoCacheCapacityMb(int capacityMb) {
        sMaxVideoCacheCapacityMb = capacityMb;
    }

    public SplashAd(final Context context, final ViewGroup container, SplashAdListener listener,
                    final String placeId, final boolean canClick) {
        mListener = listener;
        StandInSupport.post(() -> {
            if (mDestroyed) {
                return;
            }
            String error = StandInSupport.loadError(placeId);
            if (error != null) {
                mListener.onAdFailed(error);
                return;
            }
            mView = StandInSupport.adView(context, StandInSupport.title("splash", placeId),
                    canClick ? v -> mListener.onAdClick() : null, v -> dismiss());
            StandInSupport.onEachAttach(mView, () -> {
                if (!mPresented && !mDestroyed) {
                    mPresented = true;
                    mListener.onAdPresent();
                    StandInSupport.postDelayed(mDismiss, DISPLAY_TIME_MS);
                }
            });
            container.addView(mView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        });
    }

    private void dismiss() {
        if (mDismissed || mDestroyed) {
            return;
        }
        mDismissed = true;
        StandInSupport.cancel(mDismiss);
        mListener.onAdDismissed();
    }

    public void destroy() {
        mDestroyed = true;
        StandInSupport.cancel(mDismiss);
        StandInSupport.removeFromParent(mView);
    }
}
