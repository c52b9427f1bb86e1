/*
 * Counts down on the main looper against a deadline in uptime. resume sets stopTime from the
 * remaining millis and posts tick; pause folds the deadline back into millisUntilFinished, so
 * paused time never counts. tick recomputes what is left, reports whole seconds and schedules
 * itself again until zero, when it clears stopTime and calls onFinish once.
 */
package com.jalralio.sdk.countdowntimer;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * A countdown that can be paused and resumed.
 */
public class CountDownTimerSupport {
    private final long interval;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long millisUntilFinished;
    /** When the running countdown ends (uptime), 0 while not running. */
    private long stopTime;
    private OnCountDownTimerListener listener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // The remaining time comes from the deadline, not from adding up intervals, so late
            // posts do not drift; with 2500 ms left it reports 2 and, for an interval of 1000,
            // waits 1000 ms.
            millisUntilFinished = Math.max(0, stopTime - SystemClock.uptimeMillis());
            if (millisUntilFinished <= 0) {
                stopTime = 0;
                if (listener != null) {
                    listener.onFinish();
                }
                return;
            }
            if (listener != null) {
                listener.onTick((int) (millisUntilFinished / 1000));
            }
            // The last wait is cut to what is left, for example 300 ms, so finish lands on the
            // deadline.
            handler.postDelayed(this, Math.min(interval, millisUntilFinished));
        }
    };

    public CountDownTimerSupport(long millisInFuture, long interval) {
        this.millisUntilFinished = millisInFuture;
        this.interval = interval;
    }

    public void setOnCountDownTimerListener(OnCountDownTimerListener listener) {
        this.listener = listener;
    }

    public void start() {
        resume();
    }

    public void pause() {
        if (stopTime != 0) {
            handler.removeCallbacks(tick);
            millisUntilFinished = Math.max(0, stopTime - SystemClock.uptimeMillis());
            stopTime = 0;
        }
    }

    public void resume() {
        // stopTime 0 means stopped, so repeated start or resume calls post only one tick.
        if (stopTime == 0) {
            stopTime = SystemClock.uptimeMillis() + millisUntilFinished;
            handler.post(tick);
        }
    }

    /**
     * millisUntilFinished keeps the value last computed by tick or pause, so a later resume
     * continues from there.
     */
    public void cancelTimer() {
        handler.removeCallbacks(tick);
        stopTime = 0;
    }

    public long getMillisUntilFinished() {
        if (stopTime != 0) {
            millisUntilFinished = Math.max(0, stopTime - SystemClock.uptimeMillis());
        }
        return millisUntilFinished;
    }
}
