// Stand-in for AndroidPdfViewer 2.8 (barteksc, not served): the members this app calls.
package com.github.barteksc.pdfviewer.listener;

public interface OnPageErrorListener {
    void onPageError(int page, Throwable t);
}
