/*
 * Wraps an Android CountDownTimer and forwards its ticks to an optional listener as whole seconds,
 * with a running flag that keeps start from restarting a countdown already under way.
 */
package com.elnoria.hschefu.shop.util;

import android.os.CountDownTimer;

import com.elnoria.hschefu.shop.interfaces.CodeTimeListener;

/** A countdown that tells its listener the seconds left, down to 0. */
public class CodeTimer {
    private final CountDownTimer timer;
    private CodeTimeListener listener;
    private boolean running;

    public CodeTimer(long total, long step) {
        timer = new CountDownTimer(total, step) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the fraction: 59,999 ms left is reported as 59.
                tell((int) (millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                // Cleared before the final 0 is told, so a listener may call start again from
                // onTimeChanged.
                running = false;
                tell(0);
            }
        };
    }

    private void tell(int seconds) {
        if (listener != null) {
            listener.onTimeChanged(seconds);
        }
    }

    public void setListener(CodeTimeListener listener) {
        this.listener = listener;
    }

    /** Starts the countdown; a running one goes on. */
    public void start() {
        if (!running) {
            running = true;
            timer.start();
        }
    }
}
