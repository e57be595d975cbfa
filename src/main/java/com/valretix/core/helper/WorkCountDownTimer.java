package com.valretix.core.helper;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * A countdown whose ticks and end arrive on the main thread; {@link #quit()} stops it.
 */
public class WorkCountDownTimer {

    public interface CountDownListener {
        void onTick(long millisUntilFinished);

        void onFinish();
    }

    private final long mMillisInFuture;
    private final long mCountDownInterval;
    private final CountDownListener mListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private long mStopTimeInFuture;
    private volatile boolean mQuit;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (mQuit) {
                return;
            }
            long millisLeft = mStopTimeInFuture - SystemClock.elapsedRealtime();
            if (millisLeft <= 0) {
                mQuit = true;
                mListener.onFinish();
                return;
            }
            mListener.onTick(millisLeft);
            mHandler.postDelayed(this, Math.min(millisLeft, mCountDownInterval));
        }
    };

    public WorkCountDownTimer(long millisInFuture, long countDownInterval, CountDownListener listener) {
        mMillisInFuture = millisInFuture;
        mCountDownInterval = countDownInterval;
        mListener = listener;
    }

    public void start() {
        mQuit = false;
        mStopTimeInFuture = SystemClock.elapsedRealtime() + mMillisInFuture;
        mHandler.removeCallbacks(mTick);
        mHandler.post(mTick);
    }

    public void quit() {
        mQuit = true;
        mHandler.removeCallbacks(mTick);
    }
}
