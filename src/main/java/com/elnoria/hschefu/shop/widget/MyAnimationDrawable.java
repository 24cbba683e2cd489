/*
 * Sets a drawable on an ImageView, plays its frames once, and waits their summed time before
 * finishing or replaying.
 */
package com.elnoria.hschefu.shop.widget;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/** Plays a drawable's frames on an image once, running the callbacks before and after. */
public class MyAnimationDrawable {
    /** While true the animation plays again when it ends. */
    public static boolean isReload;

    public static void animateRawManuallyFromXML(int resourceId, final ImageView imageView,
                                                 final Runnable onStart, final Runnable onComplete) {
        if (onStart != null) {
            onStart.run();
        }
        imageView.setImageResource(resourceId);
        Drawable drawable = imageView.getDrawable();
        // Example: five frames of 80 ms give 400 ms; a drawable that is not an AnimationDrawable
        // keeps 0 and waits 100 ms.
        long duration = 0;
        if (drawable instanceof AnimationDrawable) {
            AnimationDrawable frames = (AnimationDrawable) drawable;
            for (int i = 0; i < frames.getNumberOfFrames(); i++) {
                duration += frames.getDuration(i);
            }
            frames.setOneShot(true);
            frames.start();
        }
        imageView.postDelayed(() -> {
            // isReload is read at the end of each pass, so replays skip onStart and onComplete
            // runs once, after the first pass that finds it false.
            if (isReload) {
                animateRawManuallyFromXML(resourceId, imageView, null, onComplete);
            } else if (onComplete != null) {
                onComplete.run();
            }
        }, Math.max(duration, 100));
    }
}
