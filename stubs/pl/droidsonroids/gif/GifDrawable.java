// Stand-in for android-gif-drawable 1.2 (its GIF decoder is native code): the members this app calls.
package pl.droidsonroids.gif;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

/** An animated image: draws its first frame (the wrapped drawable) and counts its play time. */
public class GifDrawable extends Drawable implements Animatable {
    /**
     * Fixed at one second, while the library reports the GIF's own play time.
     */
    private static final int DURATION = 1000;

    private final Drawable frame;
    private boolean running;

    public GifDrawable(Drawable frame) {
        this.frame = frame;
    }

    public int getDuration() {
        return DURATION;
    }

    public void reset() {
        invalidateSelf();
    }

    @Override
    public void start() {
        running = true;
        invalidateSelf();
    }

    @Override
    public void stop() {
        running = false;
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void draw(Canvas canvas) {
        // Always one still frame, since starting never animates here, unlike the library.
        frame.setBounds(getBounds());
        frame.draw(canvas);
    }

    @Override
    public int getIntrinsicWidth() {
        return frame.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return frame.getIntrinsicHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        frame.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        frame.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
