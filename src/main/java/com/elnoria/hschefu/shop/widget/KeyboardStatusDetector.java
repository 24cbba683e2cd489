/*
 * Watches global layouts of a view and compares the root height with the visible window frame,
 * calling the listener only when the shown state flips.
 */
package com.elnoria.hschefu.shop.widget;

import android.graphics.Rect;
import android.view.View;

/** Tells when the soft keyboard shows or hides: the visible part of a view shrinks by more than a height. */
public class KeyboardStatusDetector {
    public interface KeyboardVisibilityListener {
        void onVisibilityChanged(boolean visible);
    }

    private final int height;
    private KeyboardVisibilityListener listener;
    /**
     * Starts false, so a first layout with the keyboard hidden reports nothing.
     */
    private boolean visible;

    public KeyboardStatusDetector(int height) {
        this.height = height;
    }

    public KeyboardStatusDetector registerView(final View view) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect r = new Rect();
            view.getWindowVisibleDisplayFrame(r);
            // Example: root 2000 px, visible frame 1200 px and threshold 300 give a gap of 800, so
            // shown.
            boolean shown = view.getRootView().getHeight() - r.height() > height;
            if (shown != visible) {
                visible = shown;
                if (listener != null) {
                    listener.onVisibilityChanged(shown);
                }
            }
        });
        return this;
    }

    public void setmVisibilityListener(KeyboardVisibilityListener listener) {
        this.listener = listener;
    }
}
