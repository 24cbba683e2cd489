package com.lorvatix.mobile.library.epaper;

import android.view.View;

/**
 * Whether a view has been laid out with a size, so that drawing into it can start.
 */
final class ViewReadiness {

    private ViewReadiness() {
    }

    static boolean isReady(View view) {
        return view.isLaidOut() && view.getWidth() > 0 && view.getHeight() > 0;
    }
}
