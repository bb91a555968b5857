package com.github.barteksc.pdfviewer.listener;

/**
 * Stand-in (see PDFView): told the page count once a document has been opened.
 */
public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
