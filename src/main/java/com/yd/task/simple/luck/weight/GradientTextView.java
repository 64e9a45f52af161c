/*
 * Text view whose paint can be given a vertical two-color linear gradient in place of its plain
 * text color.
 */
package com.yd.task.simple.luck.weight;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 渐变TextView
 */
public class GradientTextView extends TextView {


    public GradientTextView(Context context) {
        super(context);
    }

    public GradientTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GradientTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The gradient runs from y = 0 down to the current text size in pixels, and CLAMP paints every
     * row below that point in endColor; startPo and endPo are positions from 0 to 1. A later text
     * size change does not update the gradient.
     */
    public void setTextColorGradient(int startColor,int endColor,float startPo,float endPo) {
        LinearGradient linearGradient = new LinearGradient(0, 0, 0, this.getPaint().getTextSize(),new int[]{startColor,endColor},new float[]{startPo,endPo}, Shader.TileMode.CLAMP);
        this.getPaint().setShader(linearGradient);
    }
}
