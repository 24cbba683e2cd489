/*
 * Replays a GifDrawable in a loop driven by a java.util.Timer. start restarts the animation and
 * schedules a task for the GIF's duration plus 200 ms. Each run restarts the drawable and
 * schedules a new one-shot wrapper that calls it again, so playback repeats while isLoop stays
 * true. stop clears the flag and cancels the timer, and destory drops both references.
 */
package com.elnoria.hschefu.shop.util;

import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

import pl.droidsonroids.gif.GifDrawable;

public class GifUtil {

    private GifDrawable gifDrawable;
    private boolean isLoop = true;
    private Timer timer = null;
    
    public GifUtil(GifDrawable gifDrawable) {
        this.gifDrawable = gifDrawable;
        isLoop = true;
        // One Timer per instance, so all replay tasks run on its single background thread.
        timer = new Timer();
    }

    public void start() {

        gifDrawable.reset();
        Log.e("gif", "start");
        gifDrawable.start();

        TimerTask task = new TimerTask() {
            @Override
            public void run() {

                if (isLoop) {

                    try {
                        gifDrawable.reset();
                        Log.e("gif", "start");
                        gifDrawable.start();
                        // The wrapper keeps a reference to this task so it can run it again; a
                        // TimerTask can be scheduled only once, so each repeat needs a new
                        // wrapper.
                        final TimerTask self = this;
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                self.run();
                            }
                        }, gifDrawable.getDuration() + 200);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        if (isLoop) {

            try {
                gifDrawable.reset();
                Log.e("gif", "start");
                gifDrawable.start();
                timer.schedule(task, gifDrawable.getDuration() + 200);
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }

    public void stop() {
        Log.e("gif", "stop");
        // The flag is cleared first so that a task already running does not schedule another.
        isLoop = false;
        if (timer != null){
            timer.cancel();
        }
    }

    public void destory() {
        timer = null;
        gifDrawable = null;
        Log.e("gif", "destory");
    }
}
