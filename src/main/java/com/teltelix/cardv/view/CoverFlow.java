/*
 * Scales each Gallery item around its own centre by how far it sits from the middle of the
 * gallery, through Gallery's static transformation hook.
 */
package com.teltelix.cardv.view;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

/** Gallery whose items shrink with their distance from the centre, so the selected frame stands out. */
@SuppressWarnings("deprecation")
public class CoverFlow extends Gallery {
    /**
     * Scale of an item one full item width or more away from the centre.
     */
    private static final float MIN_SCALE = 0.75f;

    public CoverFlow(Context context) {
        this(context, null);
    }

    public CoverFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without this, Gallery never calls getChildStaticTransformation.
        setStaticTransformationsEnabled(true);
    }

    @Override
    protected boolean getChildStaticTransformation(View child, Transformation t) {
        int width = child.getWidth();
        if (width == 0) {
            // An item not yet laid out has width 0; returning false leaves it untransformed and
            // avoids dividing by zero.
            return false;
        }
        float center = (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f + getPaddingLeft();
        float childCenter = child.getLeft() + width / 2f;
        // The distance is measured in item widths and capped at 1; an item half a width off gives
        // 0.5.
        float distance = Math.min(1f, Math.abs(center - childCenter) / width);
        // 0.5 gives 1 - 0.25 * 0.5 = 0.875; a distance of 1 gives 0.75.
        float scale = 1f - (1f - MIN_SCALE) * distance;
        t.clear();
        t.setTransformationType(Transformation.TYPE_MATRIX);
        Matrix matrix = t.getMatrix();
        // The pivot is the item's centre, so it shrinks in place rather than toward a corner.
        matrix.setScale(scale, scale, width / 2f, child.getHeight() / 2f);
        return true;
    }
}
