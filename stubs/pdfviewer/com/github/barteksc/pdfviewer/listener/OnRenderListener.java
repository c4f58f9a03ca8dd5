// Stand-in for com.github.barteksc.pdfviewer.listener.OnRenderListener of android-pdf-viewer 2.8.
package com.github.barteksc.pdfviewer.listener;

public interface OnRenderListener {
    /** Called once, after the first page is drawn; the size is the page's, in PDF points. */
    void onInitiallyRendered(int nbPages, float pageWidth, float pageHeight);
}
