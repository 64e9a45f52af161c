/*
 * Fills the area under a two-period wave in translucent white. A repeating 2-second linear
 * animator moves offset from 0 to 1, and each update redraws the wave shifted by offset times the
 * width. startAnimation creates the animator only once and starts it again on later calls. Pause
 * and resume do nothing until the animator exists.
 */
package com.yd.task.sign_in.weight;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * A water wave of Bézier curves that runs from left to right under the prize pool.
 */
public class WaveViewByBezier extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private ValueAnimator animator;
    private float offset;

    public WaveViewByBezier(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#66FFFFFF"));
    }

    public void startAnimation() {
        if (animator == null) {
            animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(2000);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    offset = (float) animation.getAnimatedValue();
                    invalidate();
                }
            });
        }
        animator.start();
    }

    public void pauseAnimation() {
        if (animator != null) {
            animator.pause();
        }
    }

    public void resumeAnimation() {
        if (animator != null) {
            animator.resume();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        float waterLine = getHeight() / 2f;
        float amplitude = getHeight() / 8f;
        path.reset();
        // The path starts one full width left of the view and spans two widths. As offset goes
        // from 0 to 1 the start moves from -width to 0, so the wave always covers the view. The
        // end frame matches the start frame one period later, which hides the loop.
        path.moveTo(-width + offset * width, waterLine);
        for (int i = 0; i < 2; i++) {
            // Each pair of curves is one period a width long: a crest, then a trough, with control
            // points a quarter width ahead. With height 80, amplitude is 10 and the curve peaks 5
            // px from waterLine 40, since a quadratic curve reaches half its control offset.
            path.rQuadTo(width / 4f, -amplitude, width / 2f, 0);
            path.rQuadTo(width / 4f, amplitude, width / 2f, 0);
        }
        // Closing along the bottom edge turns the wave line into a filled shape. The part beyond
        // the right edge falls outside the canvas and is not seen.
        path.lineTo(width, getHeight());
        path.lineTo(0, getHeight());
        path.close();
        canvas.drawPath(path, paint);
    }
}
