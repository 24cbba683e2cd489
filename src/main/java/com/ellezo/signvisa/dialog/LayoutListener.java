/*
 * Global layout listener attached to the signing pager's view tree; each layout pass queries the
 * pager's height and width without keeping either value.
 */
package com.ellezo.signvisa.dialog;

import android.view.ViewTreeObserver;

import com.ellezo.signvisa.view.NoScrollBocViewPager;

final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final SignDrawDialog host;
    final NoScrollBocViewPager pager;

    LayoutListener(SignDrawDialog host, NoScrollBocViewPager pager) {
        this.host = host;
        this.pager = pager;
    }

    @Override
    public final void onGlobalLayout() {
        pager.getHeight();
        pager.getWidth();
    }
}
