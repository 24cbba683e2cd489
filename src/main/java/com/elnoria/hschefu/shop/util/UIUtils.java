/*
 * Converts dp to pixels by the context's density, rounding half up.
 */
package com.elnoria.hschefu.shop.util;

import android.content.Context;

/** Size conversions. */
public class UIUtils {
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
