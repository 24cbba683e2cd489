/*
 * Moves the signing pager back one page on click; on item 0 the click is ignored, so the index
 * never goes negative.
 */
package com.ellezo.signvisa.dialog;

import android.view.View;

import com.ellezo.signvisa.view.NoScrollBocViewPager;

final class PrevPageClickListener implements View.OnClickListener {
    final SignDrawDialog host;
    final NoScrollBocViewPager pager;

    PrevPageClickListener(SignDrawDialog host, NoScrollBocViewPager pager) {
        this.host = host;
        this.pager = pager;
    }

    @Override
    public final void onClick(View view) {
        if (pager.getCurrentItem() != 0) pager.setCurrentItem(pager.getCurrentItem() - 1);
    }
}
