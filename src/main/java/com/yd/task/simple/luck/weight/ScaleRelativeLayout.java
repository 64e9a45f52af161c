/*
 * Relative layout that, once given a width-to-height ratio, derives its height from the width it
 * is offered.
 */
package com.yd.task.simple.luck.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class ScaleRelativeLayout extends RelativeLayout {

    private float scale = 0;

    public ScaleRelativeLayout(Context context) {
        super(context);
    }

    public ScaleRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScaleRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        // 按宽高比由宽度计算高度
        if (scale != 0) {
            // Both specs become EXACTLY, so the parent's height spec is ignored; width 1080 with
            // scale 1.5 gives (int)(720.0) + 1 = 721.
            super.onMeasure(View.MeasureSpec.makeMeasureSpec(widthSize, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec((int) ((double) widthSize / scale) + 1, View.MeasureSpec.EXACTLY));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * The new ratio takes effect on the next measure pass, and 0 restores normal measuring.
     */
    public void setScale(float scale) {
        this.scale = scale;
    }
}
