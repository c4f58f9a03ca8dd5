// Stand-in for com.github.barteksc.pdfviewer.listener.OnPageChangeListener of android-pdf-viewer 2.8.
package com.github.barteksc.pdfviewer.listener;

public interface OnPageChangeListener {
    /** page is 0-based. */
    void onPageChanged(int page, int pageCount);
}
