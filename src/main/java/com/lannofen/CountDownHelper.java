package com.lannofen;

import android.os.CountDownTimer;
import android.os.SystemClock;

/**
 * A countdown that can tell how much time is left, so a screen can save it and resume the
 * countdown later. Created with runAtStart false, it stays at its full time when started.
 */
public abstract class CountDownHelper {

    private final long millisInFuture;
    private final long countDownInterval;
    private final boolean runAtStart;
    private CountDownTimer timer;
    private long stopTimeMillis;

    public CountDownHelper(long millisInFuture, long countDownInterval, boolean runAtStart) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
        this.runAtStart = runAtStart;
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    public CountDownHelper start() {
        if (runAtStart) {
            stopTimeMillis = SystemClock.elapsedRealtime() + millisInFuture;
            timer = new CountDownTimer(millisInFuture, countDownInterval) {
                @Override
                public void onTick(long millisUntilFinished) {
                    CountDownHelper.this.onTick(millisUntilFinished);
                }

                @Override
                public void onFinish() {
                    CountDownHelper.this.onFinish();
                }
            }.start();
        }
        return this;
    }

    public void cancel() {
        if (timer != null) {
            timer.cancel();
        }
    }

    public long getRemainingMillis() {
        if (timer == null) {
            return millisInFuture;
        }
        return Math.max(0, stopTimeMillis - SystemClock.elapsedRealtime());
    }
}
