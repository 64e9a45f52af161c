/*
 * Fragment base over the newer one, with an init that does nothing.
 */
package com.yd.activity.base;

public abstract class BaseCustomFragment extends com.yd.base.base.BaseCustomFragment {

    @Override
    public void init() {
    }
}
