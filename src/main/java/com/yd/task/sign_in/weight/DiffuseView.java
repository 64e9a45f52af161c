/*
 * Draws three rings a third of a cycle apart, each growing from the centre and fading as it grows.
 * Each draw with the flag set advances step and schedules the next frame 30 ms later. stop
 * therefore ends the loop after the current frame, and that frame stays on screen.
 */
package com.yd.task.sign_in.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Rings that spread from the centre and fade out while the draw is pending.
 */
public class DiffuseView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean isDiffuse;
    private int step;

    public DiffuseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#FFB74D"));
    }

    public void start() {
        isDiffuse = true;
        invalidate();
    }

    public void stop() {
        isDiffuse = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float maxRadius = Math.min(getWidth(), getHeight()) / 2f;
        for (int ring = 0; ring < 3; ring++) {
            // Example: step 80 gives progress 80, 13 and 46. The first ring has radius 0.8 of
            // maxRadius and alpha 255 - 204 = 51.
            int progress = (step + ring * 33) % 100;
            paint.setAlpha(255 - progress * 255 / 100);
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, maxRadius * progress / 100f, paint);
        }
        if (isDiffuse) {
            step = (step + 1) % 100;
            postInvalidateDelayed(30);
        }
    }
}
