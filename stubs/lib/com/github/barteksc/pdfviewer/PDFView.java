/*
 * Unlike the library's view, a layout that renders pages, this one extends TextView and draws no
 * page; load runs on the calling thread, so the listeners are told before it returns rather than
 * after a background decode.
 */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the PDF viewer library, which is not served: opens a PDF from the assets, counts
 * its page objects and reports them to the listeners. Drawing pages is a renderer's work, so the
 * view shows the file name as text and the scroll handle the page. Only the members this app
 * calls, written from its callers.
 */
public class PDFView extends TextView {
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromAsset(String assetName) {
        return new Configurator(assetName);
    }

    private int countPages(String assetName) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = getContext().getAssets().open(assetName)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
        }
        String text = bytes.toString("ISO-8859-1");
        int pages = 0;
        // Counts text matches of the pattern, where the library reads the page count from the
        // parsed document; the lookahead keeps /Pages from matching.
        for (Matcher m = PAGE.matcher(text); m.find(); ) {
            pages++;
        }
        if (!text.startsWith("%PDF-") || pages == 0) {
            throw new IOException(assetName + " is not a PDF with pages");
        }
        return pages;
    }

    public class Configurator {
        private final String assetName;
        private int defaultPage;
        private OnPageChangeListener onPageChangeListener;
        private OnLoadCompleteListener onLoadCompleteListener;
        private DefaultScrollHandle scrollHandle;

        Configurator(String assetName) {
            this.assetName = assetName;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            onPageChangeListener = listener;
            return this;
        }

        // Annotations are drawn by the renderer, which this stand-in leaves out.
        public Configurator enableAnnotationRendering(boolean enable) {
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            onLoadCompleteListener = listener;
            return this;
        }

        public Configurator scrollHandle(DefaultScrollHandle handle) {
            scrollHandle = handle;
            return this;
        }

        public void load() {
            int pageCount;
            try {
                pageCount = countPages(assetName);
            } catch (IOException e) {
                Log.e("PDFView", "load " + assetName, e);
                setText(e.getMessage());
                return;
            }
            int page = Math.max(0, Math.min(defaultPage, pageCount - 1));
            setText(assetName);
            if (scrollHandle != null) {
                scrollHandle.show(PDFView.this, page, pageCount);
            }
            if (onLoadCompleteListener != null) {
                onLoadCompleteListener.loadComplete(pageCount);
            }
            if (onPageChangeListener != null) {
                onPageChangeListener.onPageChanged(page, pageCount);
            }
        }
    }
}
