/*
 * Wraps Android's CountDownTimer so ad code can subclass it. The inner timer forwards each tick
 * and the finish to the abstract onTick and onFinish. start and cancel pass straight through, and
 * start returns this so a new timer can be started in one expression.
 */
package com.dordevel.ffadsdk.Common.Util;

import android.content.Context;
import android.os.CountDownTimer;

/**
 * The ad's countdown (a splash's close button): ticks every interval until the time is up.
 */
public abstract class FFCountDownTimer {
    private final CountDownTimer timer;

    public FFCountDownTimer(Context context, long millisInFuture, long countDownInterval) {
        timer = new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The qualified call reaches the outer abstract method; a bare onTick here would
                // call the inner timer's own method.
                FFCountDownTimer.this.onTick(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                FFCountDownTimer.this.onFinish();
            }
        };
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    public FFCountDownTimer start() {
        timer.start();
        return this;
    }

    public void cancel() {
        timer.cancel();
    }
}
