/*
 * baseMatrix fits the image into the view, drawMatrix collects scaling and panning in view
 * coordinates, and zoom mirrors drawMatrix's total scale, kept from 1 to 4. Every change ends in
 * applyMatrix; a new drawable or a size change refits the image and drops the zoom.
 */
package com.teltelix.cardv.view.touchImageView;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView that fits its image and lets it be zoomed with two fingers (up to 4x) or a double tap,
 * and moved with one finger while zoomed.
 */
public class TouchImageView extends ImageView {
    private static final float MAX_ZOOM = 4f;

    private final Matrix baseMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final RectF bounds = new RectF();
    private float zoom = 1f;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The step is clamped so the total stays in range: at zoom 3 a raw factor of 1.5
                // is cut to 4/3, ending at exactly 4.
                float factor = Math.max(1f / zoom, Math.min(MAX_ZOOM / zoom, detector.getScaleFactor()));
                zoom *= factor;
                drawMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (zoom > 1f) {
                    // Panning works only while zoomed; the distances run from the previous event,
                    // so negating them makes the image follow the finger.
                    drawMatrix.postTranslate(-distanceX, -distanceY);
                    applyMatrix();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // A double tap doubles the zoom around the tap point, or undoes all zoom when
                // already zoomed.
                float factor = zoom > 1f ? 1f / zoom : 2f;
                zoom *= factor;
                drawMatrix.postScale(factor, factor, e.getX(), e.getY());
                applyMatrix();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // onTouchEvent consumes every event, so a confirmed single tap is turned into a
                // click for click listeners.
                return performClick();
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    /** Centres the whole image in the view, unzoomed. */
    private void fitImage() {
        Drawable drawable = getDrawable();
        // setImageDrawable can run from the ImageView constructor before this class's fields are
        // initialised, so baseMatrix may still be null; without a view size or an intrinsic size
        // there is nothing to fit.
        if (drawable == null || baseMatrix == null || getWidth() == 0 || getHeight() == 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        baseMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        drawMatrix.reset();
        zoom = 1f;
        applyMatrix();
    }

    /** Keeps the image over the view: centred when smaller, no gap at an edge when larger. */
    private void applyMatrix() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        Matrix matrix = new Matrix(baseMatrix);
        matrix.postConcat(drawMatrix);
        bounds.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        matrix.mapRect(bounds);
        // The correction is measured on the combined matrix and added to drawMatrix, so it carries
        // into later gestures.
        drawMatrix.postTranslate(correction(bounds.left, bounds.right, getWidth()),
                correction(bounds.top, bounds.bottom, getHeight()));
        matrix.set(baseMatrix);
        matrix.postConcat(drawMatrix);
        setImageMatrix(matrix);
    }

    private static float correction(float start, float end, float size) {
        // A span that fits is centred: size 1000, start 100 and end 700 shift by 100 to span 200
        // to 800; a larger span is pulled so no edge shows a gap.
        if (end - start <= size) {
            return (size - (end - start)) / 2 - start;
        }
        if (start > 0) {
            return -start;
        }
        return end < size ? size - end : 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // The gesture detector is skipped during a pinch, so the fingers' movement is not also
        // applied as a pan.
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        return true;
    }
}
