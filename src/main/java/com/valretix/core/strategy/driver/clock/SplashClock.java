/*
 * One-shot timeout timer for a single event at a time, driven by a main-looper Handler that checks
 * every 500 ms. alarmFor drops any pending check, records the start time, queues the first tick
 * and stores the event and its deadline. Each tick either fires the guard's onAlarm with that
 * event once the deadline has passed, or queues the next tick. cancelAlarm removes the pending
 * tick and sets the event back to IDLE.
 */
package com.valretix.core.strategy.driver.clock;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.valretix.common.utils.LogUtil;

// 计时器
public class SplashClock {

    private final static String TAG = "ValretixAds_SplashClock";

    private IClockGuard mGuard;
    private long mAlarmAfterTime;
    private long mStartTime;
    private int mEvent;
    private int TICK = 500; // ms
    private int TICK_EVENT = 1;

    /**
     * The event codes are distinct powers of two, and IDLE marks that no alarm is pending.
     */
    public static final int LOAD_CONFIG_ALARM = 2;
    public static final int LOAD_AD_ALARM = 4;
    public static final int SHOW_AD_ALARM = 8;
    public static final int IDLE = 16;

    public SplashClock(IClockGuard guard) {
        this.mGuard = guard;
    }

    /**
     * Duration is in seconds; for example, a call at 1000 ms with 3 gives a deadline at 4000 ms,
     * so onAlarm fires on the first tick after that, up to one TICK late.
     */
    public synchronized void alarmFor(int event, int duration) {
        long now = System.currentTimeMillis();
        if (mStartTime != 0) {
            LogUtil.d(TAG, "alarmFor: " + event +
                    " last clock resume " + ((now - mStartTime) / 1000.0) + "s");
        }
        // Cancelling first removes any older tick so it cannot fire for the new event.
        cancelAlarm();
        mStartTime = now;

        curAlarmEvent = event;

        mHandler.sendEmptyMessageDelayed(TICK_EVENT, TICK);

        mEvent = event;
        mAlarmAfterTime = mStartTime + duration * 1000;
    }

    public synchronized void setGuard(IClockGuard guard) {
        this.mGuard = guard;
    }

    public synchronized void cancelAlarm() {
        mHandler.removeMessages(TICK_EVENT);
        mEvent = IDLE;
    }

    public synchronized int getAlarmEvent() {
        return mEvent;
    }

    /**
     * Before any alarmFor, mStartTime is 0, so this returns the full current epoch time.
     */
    public long getConsumeTime() {
        return System.currentTimeMillis() - mStartTime;
    }

    private int curAlarmEvent;

    // 是否应该立即响铃
    public boolean isToAlarm() {
        // Returns false until the first alarmFor; cancelAlarm leaves the deadline set, so this can
        // still turn true afterwards.
        return mAlarmAfterTime == 0 ? false : System.currentTimeMillis() > mAlarmAfterTime;
    }

    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(final Message msg) {
            synchronized (this) {
                long curr = System.currentTimeMillis();
                Log.d(TAG, "handleMessage: event=" + mEvent + ", consume : " + (curr - mStartTime) + "mils");
                // Once fired, no further tick is queued, so each alarm reports at most once.
                if (curr > mAlarmAfterTime) {
                    Log.d(TAG, "handleMessage: time out alarm , event is " + mEvent);
                    if (mGuard != null) {
                        mGuard.onAlarm(mEvent);
                    }
                } else {
                    // 计时一个TICK
                    sendEmptyMessageDelayed(TICK_EVENT, TICK);
                }
            }
        }
    };
}
