/*
 * Raises a single timeout event on the main thread. alarmFor records the event and its deadline
 * and queues a tick that checks the clock every 500 ms, and the first tick after the deadline
 * passes the event to the guard's onAlarm. cancelAlarm removes the pending tick and sets the event
 * to IDLE. Because alarmFor cancels first, only one alarm is pending at a time.
 */
package com.valretix.core.strategy.driver.clock;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.valretix.common.utils.LogUtil;

/**
 * Description: 开屏广告定时器
 * 接受事件
 */
public class SplashClock {

    private static final String TAG = "ValretixAds_SplashClock";

    /**
     * The event codes are distinct powers of two, and IDLE means that no alarm is pending.
     */
    public static final int LOAD_CONFIG_ALARM = 2;
    public static final int LOAD_AD_ALARM = 4;
    public static final int SHOW_AD_ALARM = 8;
    public static final int IDLE = 16;

    private long mStartTime;
    private int curAlarmEvent;
    private long mAlarmAfterTime;
    private int mEvent;
    private IClockGuard mGuard;
    private int TICK = 500;
    private int TICK_EVENT = 1;
    private Handler mHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            synchronized (this) {
                long curTime = System.currentTimeMillis();
                Log.d(TAG, "handleMessage: event=" + mEvent + ", consume : " + (curTime-mStartTime) + "mils");
                // The deadline is only checked on ticks, so the alarm can fire up to one tick
                // late. For example, with afterSecs 3 started at t, the tick near t+3000 fails the
                // strict comparison and the alarm fires around t+3500.
                if (curTime > mAlarmAfterTime) {
                    Log.d(TAG, "handleMessage: time out alarm , event is "+ mEvent);
                    if (mGuard != null) {
                        // After it fires, no new tick is queued and the event is not reset, so
                        // getAlarmEvent keeps returning it until cancelAlarm or the next alarmFor.
                        mGuard.onAlarm(mEvent);
                    }
                } else {
                    sendEmptyMessageDelayed(TICK_EVENT, TICK);
                }
            }
        }
    };

    public SplashClock(IClockGuard guard) {
        mGuard = guard;
    }

    public synchronized void alarmFor(int event, int afterSecs) {
        long curTime = System.currentTimeMillis();
        if (mStartTime != 0) {
            LogUtil.d(TAG, "alarmFor: " + event + " last clock resume " + (((curTime - mStartTime) / 1000.0)) + "s");
        }
        cancelAlarm();
        mStartTime = curTime;
        curAlarmEvent = event;
        mHandler.sendEmptyMessageDelayed(TICK_EVENT,TICK);
        mEvent = event;
        // afterSecs is in seconds and is converted to milliseconds, so 5 sets the deadline to the
        // start time plus 5000.
        mAlarmAfterTime = mStartTime + afterSecs * 1000;
    }

    public synchronized void setGuard(IClockGuard guard) {
        mGuard = guard;
    }

    public synchronized void cancelAlarm() {
        mHandler.removeMessages(TICK_EVENT);
        mEvent = IDLE;
    }

    public synchronized int getAlarmEvent() {
        return mEvent;
    }

    public long getConsumeTime() {
        return System.currentTimeMillis() - mStartTime;
    }

    public boolean isToAlarm(){
        // The deadline is zero until the first alarmFor. cancelAlarm leaves the deadline in place,
        // so this can still turn true after a cancellation.
        if (mAlarmAfterTime==0){
            return false;
        }
        return System.currentTimeMillis() > mAlarmAfterTime;
    }


}
