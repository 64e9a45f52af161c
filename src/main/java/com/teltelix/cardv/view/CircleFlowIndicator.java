/*
 * Draws one dot per image in a centred row, with the current image's dot filled and the others
 * outlined. ViewFlow calls update; a change in the count triggers a new measure, and every call
 * triggers a redraw.
 */
package com.teltelix.cardv.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** Dots under the ViewFlow banner: one per image, the current one filled. */
public class CircleFlowIndicator extends View {
    private final float mRadius;
    private final Paint mActivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mInactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mCount;
    private int mCurrent;

    public CircleFlowIndicator(Context context) {
        this(context, null);
    }

    public CircleFlowIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The radius is 4 dp, so the dots keep their size across screen densities.
        mRadius = 4 * getResources().getDisplayMetrics().density;
        mActivePaint.setStyle(Paint.Style.FILL);
        mActivePaint.setColor(Color.WHITE);
        mInactivePaint.setStyle(Paint.Style.STROKE);
        mInactivePaint.setStrokeWidth(mRadius / 3);
        mInactivePaint.setColor(Color.WHITE);
    }

    /** Called by ViewFlow when the number of images or the current one changes. */
    void update(int count, int current) {
        // Only a new count changes the measured width, so only then is a new layout asked for.
        if (count != mCount) {
            mCount = count;
            requestLayout();
        }
        mCurrent = current;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example with radius 8 and 3 dots: 3*16 for the dots plus 2*16 for the gaps plus 1,
        // giving 81 px plus padding.
        int width = (int) (getPaddingLeft() + getPaddingRight() + mCount * 2 * mRadius
                + Math.max(0, mCount - 1) * 2 * mRadius + 1);
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * mRadius + 1);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // One step is a diameter plus a gap of one diameter, so centres lie 4 radii apart.
        float step = 4 * mRadius;
        // This centres the row: with 3 dots of radius 8 the row spans 3*32 - 16 = 80 px, so in an
        // 81 px view the first centre lies at 8.5.
        float left = (getWidth() - (mCount * step - 2 * mRadius)) / 2 + mRadius;
        float centerY = getHeight() / 2f;
        for (int i = 0; i < mCount; i++) {
            // Outlined dots are drawn at 5/6 of the radius, which keeps the stroke inside the
            // filled size.
            canvas.drawCircle(left + i * step, centerY, i == mCurrent ? mRadius : mRadius * 5 / 6,
                    i == mCurrent ? mActivePaint : mInactivePaint);
        }
    }
}
