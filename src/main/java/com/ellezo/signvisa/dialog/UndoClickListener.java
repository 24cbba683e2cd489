/*
 * Undo handler that calls clear on the drawing view at the pager's current index in the host's
 * drawingViews, so only the visible page is wiped.
 */
package com.ellezo.signvisa.dialog;

import android.view.View;

import com.ellezo.signvisa.view.NoScrollBocViewPager;

final class UndoClickListener implements View.OnClickListener {
    final SignDrawDialog host;
    final NoScrollBocViewPager pager;

    UndoClickListener(SignDrawDialog host, NoScrollBocViewPager pager) {
        this.host = host;
        this.pager = pager;
    }

    @Override
    public final void onClick(View view) {
        host.drawingViews.get(pager.getCurrentItem()).clear();
    }
}
