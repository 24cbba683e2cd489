// Stand-in for AndroidPdfViewer 2.8 (barteksc, not served): the members this app calls.
package com.github.barteksc.pdfviewer.listener;

public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}
