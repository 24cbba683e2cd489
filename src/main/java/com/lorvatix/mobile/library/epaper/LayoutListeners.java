package com.lorvatix.mobile.library.epaper;

import android.view.ViewTreeObserver;

/**
 * Removes a global layout listener from the observer it was added to.
 */
final class LayoutListeners {

    private LayoutListeners() {
    }

    static void removeListener(ViewTreeObserver observer, ViewTreeObserver.OnGlobalLayoutListener listener) {
        if (observer.isAlive()) {
            observer.removeOnGlobalLayoutListener(listener);
        }
    }
}
