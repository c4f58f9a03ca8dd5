// Stand-in for com.github.barteksc.pdfviewer.PDFView of android-pdf-viewer 2.8 (no Pdfium): pages rendered with PDFBox.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnRenderListener;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.rendering.PDFRenderer;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

/**
 * Shows one page at a time, fitted to the view; a fling (vertical, or horizontal with
 * swipeHorizontal) turns the page. The document is read on a background thread.
 */
public class PDFView extends View {
    private static final String TAG = "PDFView";
    private final Paint paint = new Paint();
    private final GestureDetector gestureDetector;
    private Configurator config;
    private PDDocument document;
    private Bitmap pageBitmap;
    private int currentPage, pageCount;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (config == null || !config.enableSwipe) return false;
                float velocity = config.swipeHorizontal ? velocityX : velocityY;
                if (Math.abs(velocity) < Math.abs(config.swipeHorizontal ? velocityY : velocityX)) return false;
                return showPage(velocity < 0 ? currentPage + 1 : currentPage - 1);
            }
        });
    }

    public Configurator fromStream(InputStream stream) {
        return new Configurator(stream);
    }

    public class Configurator {
        private final InputStream stream;
        private boolean enableSwipe = true, swipeHorizontal, antialiasing = true;
        private int defaultPage, spacing;
        private OnRenderListener onRenderListener;
        private OnPageChangeListener onPageChangeListener;

        private Configurator(InputStream stream) {
            this.stream = stream;
        }

        public Configurator enableSwipe(boolean enableSwipe) {
            this.enableSwipe = enableSwipe;
            return this;
        }

        public Configurator swipeHorizontal(boolean swipeHorizontal) {
            this.swipeHorizontal = swipeHorizontal;
            return this;
        }

        /** Accepted for the library's API; this stand-in has no zoom. */
        public Configurator enableDoubletap(boolean enableDoubletap) {
            return this;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        /** Accepted for the library's API; PDFBox draws the page content with its annotations' appearance. */
        public Configurator enableAnnotationRendering(boolean annotationRendering) {
            return this;
        }

        /** Accepted for the library's API; this stand-in opens no password-protected files. */
        public Configurator password(String password) {
            return this;
        }

        public Configurator enableAntialiasing(boolean antialiasing) {
            this.antialiasing = antialiasing;
            return this;
        }

        /** Space around the page, in dp. */
        public Configurator spacing(int spacing) {
            this.spacing = spacing;
            return this;
        }

        public Configurator onRender(OnRenderListener onRenderListener) {
            this.onRenderListener = onRenderListener;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener onPageChangeListener) {
            this.onPageChangeListener = onPageChangeListener;
            return this;
        }

        public void load() {
            PDFView.this.load(this);
        }
    }

    private void load(final Configurator configurator) {
        close();
        config = configurator;
        paint.setAntiAlias(configurator.antialiasing);
        paint.setFilterBitmap(configurator.antialiasing);
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final PDDocument loaded;
                try (InputStream in = configurator.stream) {
                    loaded = PDDocument.load(in);
                } catch (IOException e) {
                    // A stream PDFBox cannot read is only logged and the view stays empty; this
                    // stub offers no error callback, unlike the library, whose Configurator
                    // reports load failures to an onError listener.
                    Log.e(TAG, "load: " + e);
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (config == configurator) open(loaded);
                    }
                });
            }
        }).start();
    }

    private void open(PDDocument loaded) {
        document = loaded;
        pageCount = document.getNumberOfPages();
        if (showPage(Math.min(Math.max(config.defaultPage, 0), pageCount - 1)) && config.onRenderListener != null) {
            PDRectangle box = document.getPage(currentPage).getCropBox();
            config.onRenderListener.onInitiallyRendered(pageCount, box.getWidth(), box.getHeight());
        }
    }

    /** Renders the page (PDFBox image, its pixels copied) into the bitmap that onDraw shows and reports the change. */
    private boolean showPage(int index) {
        if (document == null || index < 0 || index >= pageCount) return false;
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        BufferedImage image;
        try {
            image = new PDFRenderer(document).renderImage(index, width / document.getPage(index).getCropBox().getWidth());
        } catch (IOException e) {
            Log.e(TAG, "showPage: " + e);
            return false;
        }
        int w = image.getWidth(), h = image.getHeight();
        if (pageBitmap != null) pageBitmap.recycle();
        pageBitmap = Bitmap.createBitmap(image.getRGB(0, 0, w, h, null, 0, w), w, h, Bitmap.Config.ARGB_8888);
        currentPage = index;
        invalidate();
        if (config.onPageChangeListener != null) config.onPageChangeListener.onPageChanged(index, pageCount);
        return true;
    }

    private void close() {
        try {
            if (document != null) document.close();
        } catch (IOException e) {
            Log.e(TAG, "close: " + e);
        }
        document = null;
        pageCount = 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (pageBitmap == null) return;
        int space = (int) (config.spacing * getResources().getDisplayMetrics().density);
        float scale = Math.min((getWidth() - 2f * space) / pageBitmap.getWidth(), (getHeight() - 2f * space) / pageBitmap.getHeight());
        int w = (int) (pageBitmap.getWidth() * scale), h = (int) (pageBitmap.getHeight() * scale);
        int left = (getWidth() - w) / 2, top = (getHeight() - h) / 2;
        canvas.drawBitmap(pageBitmap, null, new Rect(left, top, left + w, top + h), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    /** Lets a parent SwipeRefreshLayout refresh only on the first page. */
    @Override
    public boolean canScrollVertically(int direction) {
        if (config == null || config.swipeHorizontal) return super.canScrollVertically(direction);
        return direction < 0 ? currentPage > 0 : currentPage < pageCount - 1;
    }

    @Override
    protected void onDetachedFromWindow() {
        close();
        super.onDetachedFromWindow();
    }
}
