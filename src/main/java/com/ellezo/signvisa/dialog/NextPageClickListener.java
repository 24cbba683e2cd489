/*
 * Advances the signing pager one page on click and stops at the last drawing view; with three
 * pages, item 2 is the end and a click does nothing.
 */
package com.ellezo.signvisa.dialog;

import android.view.View;

import com.ellezo.signvisa.view.NoScrollBocViewPager;

final class NextPageClickListener implements View.OnClickListener {
    final SignDrawDialog host;
    final NoScrollBocViewPager pager;

    NextPageClickListener(SignDrawDialog host, NoScrollBocViewPager pager) {
        this.host = host;
        this.pager = pager;
    }

    @Override
    public final void onClick(View view) {
        if (pager.getCurrentItem() != host.drawingViews.size() - 1)
            pager.setCurrentItem(pager.getCurrentItem() + 1);
    }
}
