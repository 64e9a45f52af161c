/*
 * Clips the image to a rounded rectangle on each draw; the radius starts at 0, so corners stay
 * square until setBorderRadius is called.
 */
package com.yd.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView with rounded corners.
 */
public class YdRoundImageView extends ImageView {

    private int borderRadius;
    private final Path path = new Path();

    public YdRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBorderRadius(int borderRadius) {
        this.borderRadius = borderRadius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        path.reset();
        // Rebuilt on every draw so a size change is picked up; the radius is in pixels and is used
        // for both x and y.
        path.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), borderRadius, borderRadius, Path.Direction.CW);
        // The clip must come before super.onDraw so that the image itself is clipped.
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
