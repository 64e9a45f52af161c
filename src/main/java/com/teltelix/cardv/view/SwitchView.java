/*
 * Draws a pill-shaped track and a white knob, green with the knob at the right when on, grey with
 * it at the left otherwise; only toggleSwitch changes the state that is drawn.
 */
package com.teltelix.cardv.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * On/off switch of the settings. A tap only asks the listener to turn it on (when off) or off
 * (when on); the switch shows the new state once the caller confirms with toggleSwitch.
 */
public class SwitchView extends View {
    private static final int STATE_SWITCH_OFF = 1;
    private static final int STATE_SWITCH_ON = 4;

    public interface OnStateChangedListener {
        void toggleToOn(View view);

        void toggleToOff(View view);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int state = STATE_SWITCH_OFF;
    private OnStateChangedListener listener;

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.listener = listener;
    }

    /** 4 shows the switch on, 1 off. */
    public void toggleSwitch(int state) {
        // Any value other than 4 draws as off and makes the next tap ask for on.
        this.state = state;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Wants 52x32 dp; resolveSize lets an exact spec win and caps the size at an at-most
        // limit.
        setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec),
                resolveSize((int) (32 * density), heightMeasureSpec));
    }

    @Override
    public boolean performClick() {
        // The superclass runs first so an OnClickListener and the accessibility click still fire;
        // with a listener the click counts as handled even if no OnClickListener exists.
        boolean handled = super.performClick();
        if (listener != null) {
            if (state == STATE_SWITCH_ON) {
                listener.toggleToOff(this);
            } else {
                listener.toggleToOn(this);
            }
            return true;
        }
        return handled;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        boolean on = state == STATE_SWITCH_ON;
        float height = getHeight();
        float width = getWidth();
        // With a height of 64 px the inset is 4 and the knob radius 28, so its centre is at x 32
        // when off and width - 32 when on.
        float inset = height / 16;
        rect.set(0, 0, width, height);
        paint.setColor(on ? 0xFF4CD964 : 0xFFBDBDBD);
        canvas.drawRoundRect(rect, height / 2, height / 2, paint);
        float radius = height / 2 - inset;
        float cx = on ? width - inset - radius : inset + radius;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, height / 2, radius, paint);
    }
}
