package com.teltelix.cardv.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.teltelix.cardv.R;

/**
 * Check box of a grid cell in edit mode. It asks its listener on every draw whether it shows and
 * whether it is checked, so a redraw of the grid follows the adapter's selection.
 */
public class ItemCheckBoxView extends View {

    public interface CheckInfoListener {
        boolean isVisible(ItemCheckBoxView view);

        boolean isChecked(ItemCheckBoxView view);
    }

    private CheckInfoListener checkInfoListener;

    public ItemCheckBoxView(Context context) {
        super(context);
    }

    public ItemCheckBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCheckInfoListener(CheckInfoListener listener) {
        checkInfoListener = listener;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (checkInfoListener == null || !checkInfoListener.isVisible(this)) {
            return;
        }
        int res = checkInfoListener.isChecked(this) ? R.drawable.checkbox_on : R.drawable.checkbox_off;
        Drawable box = getResources().getDrawable(res, getContext().getTheme());
        box.setBounds(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
                getHeight() - getPaddingBottom());
        box.draw(canvas);
    }
}
