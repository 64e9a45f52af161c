/*
 * Implemented by a screen that fills the top bar's left, center and right slots.
 */
package com.yd.base.base;

import android.widget.LinearLayout;

public interface ShowTabBarListener {

    void setTopBarViewContent(LinearLayout layoutLeftBtn, LinearLayout layoutMidTitle, LinearLayout layoutRightBtn);
}
