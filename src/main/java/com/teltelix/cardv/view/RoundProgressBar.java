/*
 * Draws a faint full ring, a coloured arc over it for the finished share, and the percentage in
 * the middle. setProgress and onDraw share the view's lock, so a worker thread can set the value
 * while the UI thread draws.
 */
package com.teltelix.cardv.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/** Download progress of a grid cell: a ring filled clockwise from the top, with the percentage inside. */
public class RoundProgressBar extends View {
    private static final int MAX = 100;

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(4 * density);
        ringPaint.setColor(0x80FFFFFF);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(4 * density);
        progressPaint.setColor(0xFF33B5E5);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
    }

    /** 0 to 100; may be called from any thread. */
    public synchronized void setProgress(int progress) {
        // Clamps, so -5 shows 0% and 150 shows 100%; postInvalidate works from any thread.
        this.progress = Math.max(0, Math.min(MAX, progress));
        postInvalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A stroke straddles its path, so the oval sits half a stroke inside the centred square; a
        // 48x40 view with an 8 px stroke gets the oval (8, 4, 40, 36).
        float half = ringPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2 + half;
        float top = (getHeight() - size) / 2 + half;
        oval.set(left, top, left + size - 2 * half, top + size - 2 * half);
        canvas.drawOval(oval, ringPaint);
        // Start angle -90 is twelve o'clock and a positive sweep runs clockwise; 25% sweeps 90
        // degrees.
        canvas.drawArc(oval, -90, 360f * progress / MAX, false, progressPaint);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // Subtracting half of ascent plus descent (ascent is negative) moves the baseline so the
        // glyphs sit centred vertically.
        canvas.drawText(progress + "%", getWidth() / 2f,
                getHeight() / 2f - (metrics.ascent + metrics.descent) / 2, textPaint);
    }
}
