/*
 * Converts the dp margins to pixels and gives every tab view in the tab strip equal width plus
 * those margins.
 */
package com.elnoria.hschefu.shop.util;

import android.view.View;
import android.widget.LinearLayout;

import com.google.android.material.tabs.TabLayout;

/** Narrows a TabLayout's indicator by giving each tab left and right margins (in dp). */
public class TabLayoutUtil {
    public static void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
        if (tabs.getChildCount() == 0) {
            return;
        }
        // The strip is taken to be the TabLayout's first child; a child of another type fails the
        // cast.
        LinearLayout strip = (LinearLayout) tabs.getChildAt(0);
        int left = UIUtils.dip2px(tabs.getContext(), leftDip);
        int right = UIUtils.dip2px(tabs.getContext(), rightDip);
        for (int i = 0; i < strip.getChildCount(); i++) {
            View tab = strip.getChildAt(i);
            // Width 0 with weight 1 shares the strip equally; these params replace whatever the
            // tab had.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            tab.setLayoutParams(params);
            tab.invalidate();
        }
    }
}
