/*
 * Stand-in for the GDT (Tencent) SDK's SplashAD: fetchAdOnly() answers (posted) onADLoaded, or onNoAD when
 * the placement id contains "nofill"; showAd() adds the ad view to the container and, once it is attached,
 * reports present and exposure, then ticks each second until its display time is over (onADDismissed). A
 * click on the skip view (the app's, or the SDK's own close view when the app gave none) dismisses it.
 */
package com.qq.e.ads.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.StandInSupport;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;
import com.valretix.server.StandIns;

public class SplashAD {

    static final long DISPLAY_TIME_MS = 5000;
    static final long TICK_MS = 1000;
    static final long EXPIRE_MS = 30 * 60 * 1000;

    private final Activity mActivity;
    private final View mSkipContainer;
    private final String mPosId;
    private final SplashADListener mListener;
    private boolean mLoaded;
    private boolean mPresented;
    private boolean mDismissed;
    private long mRemaining;
    private final Runnable mTick = this::tick;

    /** fetchDelay: how long a fetch may take; the stand-in answers on the next turn. */
    public SplashAD(Activity activity, View skipContainer, String posId, SplashADListener listener, int fetchDelay) {
        mActivity = activity;
        mSkipContainer = skipContainer;
        mPosId = posId;
        mListener = listener;
    }

    public SplashAD(Activity activity, String posId, SplashADListener listener, int fetchDelay) {
        this(activity, null, posId, listener, fetchDelay);
    }

    /** Caches creatives for later launches; the stand-in's creative needs nothing cached. */
    public void preLoad() {
    }

    public void fetchAdOnly() {
        StandIns.post(() -> {
            AdError error = StandInSupport.loadError(GDTADManager.getInstance().getAppId(), mPosId);
            if (error != null) {
                mListener.onNoAD(error);
            } else {
                mLoaded = true;
                mListener.onADLoaded(System.currentTimeMillis() + EXPIRE_MS);
            }
        });
    }

    public void showAd(ViewGroup container) {
        if (!mLoaded) {
            StandIns.post(() -> mListener.onNoAD(
                    new AdError(StandInSupport.ERROR_NOT_LOADED, "no splash ad fetched for " + mPosId)));
            return;
        }
        View.OnClickListener skip = v -> dismiss();
        if (mSkipContainer != null) {
            mSkipContainer.setOnClickListener(skip);
        }
        View view = StandIns.adView(mActivity, StandIns.title("GDT ad", mPosId, 0), v -> mListener.onADClicked(),
                mSkipContainer == null ? skip : null);
        StandIns.onAttach(view, false, () -> {
            if (mPresented) {
                return;
            }
            mPresented = true;
            mListener.onADPresent();
            mListener.onADExposure();
            mRemaining = DISPLAY_TIME_MS;
            tick();
        });
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void tick() {
        if (mDismissed) {
            return;
        }
        if (mRemaining <= 0) {
            dismiss();
            return;
        }
        mListener.onADTick(mRemaining);
        mRemaining -= TICK_MS;
        StandIns.postDelayed(mTick, TICK_MS);
    }

    private void dismiss() {
        if (mDismissed) {
            return;
        }
        mDismissed = true;
        StandIns.cancel(mTick);
        mListener.onADDismissed();
    }
}
