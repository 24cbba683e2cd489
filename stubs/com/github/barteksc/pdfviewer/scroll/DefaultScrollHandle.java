// Stand-in for AndroidPdfViewer 2.8 (barteksc, not served): the members this app calls.
package com.github.barteksc.pdfviewer.scroll;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/** The page number shown at the PDFView's right edge, level with the part of the document in view. */
public class DefaultScrollHandle extends TextView {
    public DefaultScrollHandle(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(0x99000000);
        int padding = (int) (6 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
    }

    /** Shows page (zero-based) one-based, placed at fraction (0 top .. 1 bottom) of the parent's height. */
    public void setPage(int page, float fraction, int parentHeight) {
        setText(String.valueOf(page + 1));
        setTranslationY(fraction * Math.max(0, parentHeight - getHeight()));
    }
}
