// Stand-in for AndroidPdfViewer 2.8 (barteksc, not served): the members this app calls.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.shockwave.pdfium.PdfDocument;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A plain PDF view with no renderer: load() reads the document, counts its pages (the
 * "/Type /Page" objects; at least one) and shows that many blank placeholder pages, numbered,
 * one under the other, scrolled by dragging. The page in the middle of the view is the current
 * page. A missing, unreadable or non-PDF document makes load() throw.
 */
public class PDFView extends FrameLayout {
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])");

    private final Paint pagePaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestures;
    private OnPageChangeListener pageChangeListener;
    private DefaultScrollHandle scrollHandle;
    private PdfDocument.Meta meta;
    private int pageCount;
    private int spacingPx;
    private int currentPage = -1;
    private int pendingPage = -1;
    private float offset;

    public PDFView(Context context) {
        this(context, null);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        pagePaint.setColor(Color.WHITE);
        textPaint.setColor(Color.GRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(16 * getResources().getDisplayMetrics().density);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Only vertical drags move the document here; there is no fling, double-tap or
                // pinch zoom, which AndroidPdfViewer handles.
                scrollToOffset(offset + distanceY);
                return true;
            }
        });
    }

    public Configurator fromFile(File file) {
        return new Configurator(() -> new FileInputStream(file), file.getPath());
    }

    public Configurator fromAsset(String assetName) {
        return new Configurator(() -> getContext().getAssets().open(assetName), assetName);
    }

    /** Placeholder pages look the same at any quality: accepted, no effect. */
    public void useBestQuality(boolean bestQuality) {
    }

    public PdfDocument.Meta getDocumentMeta() {
        return meta;
    }

    /** The stand-in does not read outlines: no bookmarks. */
    public List<PdfDocument.Bookmark> getTableOfContents() {
        return Collections.emptyList();
    }

    private interface Source {
        InputStream open() throws IOException;
    }

    public class Configurator {
        private final Source source;
        private final String name;
        private int defaultPage;
        private int spacing;
        private OnPageChangeListener onPageChange;
        private OnLoadCompleteListener onLoad;
        private DefaultScrollHandle handle;

        private Configurator(Source source, String name) {
            this.source = source;
            this.name = name;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            this.onPageChange = listener;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            this.onLoad = listener;
            return this;
        }

        /** Placeholder pages never fail to draw, so this listener is never called. */
        public Configurator onPageError(OnPageErrorListener listener) {
            return this;
        }

        /** Placeholder pages have no annotations: accepted, no effect. */
        public Configurator enableAnnotationRendering(boolean enable) {
            return this;
        }

        public Configurator scrollHandle(DefaultScrollHandle scrollHandle) {
            this.handle = scrollHandle;
            return this;
        }

        /** Space between pages, in dp. */
        public Configurator spacing(int spacing) {
            this.spacing = spacing;
            return this;
        }

        /**
         * Loads synchronously on the calling thread and throws on a bad document, whereas
         * AndroidPdfViewer decodes in the background, calls onLoad later and reports failures
         * through its onError listener or its log.
         */
        public void load() {
            int pages = countPages(source, name);
            pageCount = pages;
            // The meta is blank rather than read from the document's info, as the library does.
            meta = new PdfDocument.Meta();
            pageChangeListener = onPageChange;
            spacingPx = (int) (spacing * getResources().getDisplayMetrics().density);
            if (scrollHandle != null) removeView(scrollHandle);
            scrollHandle = handle;
            if (handle != null) addView(handle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));
            currentPage = -1;
            pendingPage = Math.max(0, Math.min(defaultPage, pages - 1));
            offset = 0;
            if (onLoad != null) onLoad.loadComplete(pages);
            setCurrentPage(pendingPage);
            if (getWidth() > 0) {
                scrollToOffset(pageTop(pendingPage));
                pendingPage = -1;
            }
            invalidate();
        }
    }

    private static int countPages(Source source, String name) {
        byte[] bytes;
        try (InputStream in = source.open()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
            bytes = out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read PDF " + name, e);
        }
        String text = new String(bytes, StandardCharsets.ISO_8859_1);
        if (!text.startsWith("%PDF-")) throw new IllegalStateException("Not a PDF: " + name);
        int pages = 0;
        // Pages are counted by matching text rather than by walking the page tree as Pdfium does,
        // so page objects held inside compressed object streams are not counted.
        for (Matcher m = PAGE.matcher(text); m.find(); ) pages++;
        return Math.max(1, pages);
    }

    private int pageHeight() {
        // Pages get a fixed 1.414 height-to-width ratio rather than one taken from the document's
        // page size, as the library does.
        return (int) (getWidth() * 1.414f);
    }

    private float pageTop(int page) {
        return page * (pageHeight() + spacingPx);
    }

    private void scrollToOffset(float newOffset) {
        float max = Math.max(0, pageCount * (pageHeight() + spacingPx) - spacingPx - getHeight());
        offset = Math.max(0, Math.min(newOffset, max));
        int stride = pageHeight() + spacingPx;
        if (stride > 0) setCurrentPage((int) ((offset + getHeight() / 2f) / stride));
        if (scrollHandle != null) scrollHandle.setPage(currentPage, max > 0 ? offset / max : 0, getHeight());
        invalidate();
    }

    private void setCurrentPage(int page) {
        page = Math.max(0, Math.min(page, pageCount - 1));
        if (page == currentPage) return;
        currentPage = page;
        if (scrollHandle != null) scrollHandle.setPage(page, 0, getHeight());
        if (pageChangeListener != null) pageChangeListener.onPageChanged(page, pageCount);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (pageCount == 0) return;
        int page = pendingPage >= 0 ? pendingPage : currentPage;
        pendingPage = -1;
        scrollToOffset(pageTop(page));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return pageCount > 0 && gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.LTGRAY);
        int height = pageHeight();
        for (int i = 0; i < pageCount; i++) {
            float top = pageTop(i) - offset;
            if (top > getHeight() || top + height < 0) continue;
            canvas.drawRect(0, top, getWidth(), top + height, pagePaint);
            canvas.drawText((i + 1) + " / " + pageCount, getWidth() / 2f, top + height / 2f, textPaint);
        }
    }
}
