/*
 * Runs a countdown on its own HandlerThread. start computes the end time from elapsedRealtime and
 * posts a runnable that reports the remaining time and reposts itself until time is up, when it
 * calls quit and then onFinish. quit cancels pending work and stops the thread, after which start
 * may run a new countdown.
 */
package com.valretix.core.helper;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;

/**
 * 和 android.os.CountDownTimer 一样的倒计时, 但在工作线程(HandlerThread)上回调
 */
public class WorkCountDownTimer {

    private static final String TAG = "ValretixAds_WorkCountDownTimer";

    public interface CountDownListener {

        void onTick(long millisUntilFinished);

        void onFinish();
    }

    private final long mMillisInFuture;
    private final long mCountDownInterval;
    private final CountDownListener mListener;

    private HandlerThread mThread;
    private Handler mHandler;
    private volatile boolean mCancelled;

    public WorkCountDownTimer(long millisInFuture, long countDownInterval, CountDownListener listener) {
        mMillisInFuture = millisInFuture;
        mCountDownInterval = countDownInterval;
        mListener = listener;
    }

    public synchronized void start() {
        // A second start while running does nothing; only quit clears the thread.
        if (mThread != null) {
            return;
        }
        mCancelled = false;
        mThread = new HandlerThread(TAG);
        mThread.start();
        final Handler handler = new Handler(mThread.getLooper());
        mHandler = handler;
        final long stopTime = SystemClock.elapsedRealtime() + mMillisInFuture;
        handler.post(new Runnable() {
            @Override
            public void run() {
                // quit from another thread may race with a runnable that is already running, so
                // the volatile flag is checked first.
                if (mCancelled) {
                    return;
                }
                long left = stopTime - SystemClock.elapsedRealtime();
                if (left <= 0) {
                    quit();
                    if (mListener != null) {
                        mListener.onFinish();
                    }
                    return;
                }
                if (mListener != null) {
                    mListener.onTick(left);
                }
                // Waiting min(left, interval) makes the last wait end at the deadline: 3000 ms
                // with a 1000 ms interval ticks near 3000, 2000 and 1000, then finishes.
                handler.postDelayed(this, Math.min(left, mCountDownInterval));
            }
        });
    }

    /**
     * 取消倒计时并结束线程; 可重复调用, 也可在 onFinish 里调用
     */
    public synchronized void quit() {
        mCancelled = true;
        if (mThread != null) {
            mHandler.removeCallbacksAndMessages(null);
            mThread.quit();
            mThread = null;
            mHandler = null;
        }
    }
}
