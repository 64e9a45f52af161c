/*
 * Ties a presenter's lifetime to the activity: the presenter field is set only between init and
 * onDestroy, and the layout id comes from the subclass's rootLayoutId.
 */
package com.yd.activity.base;

/**
 * An older MVP screen: init() creates and attaches the presenter, then initData(); onDestroy
 * detaches it.
 */
public abstract class BaseMVPActivity<V, P extends Presenter<V>> extends BaseActivity {
    protected P mPresenter;

    @Override
    public void init() {
        mPresenter = createPresenter();
        if (mPresenter != null) {
            // The unchecked cast relies on the subclass implementing V; attaching before initData
            // lets initData use the presenter.
            mPresenter.attachView((V) this);
            mPresenter.attachContext(mContext);
        }
        initData();
    }

    protected abstract void initData();

    @Override
    protected int getRootLayoutId() {
        return rootLayoutId();
    }

    protected abstract int rootLayoutId();

    protected abstract P createPresenter();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detachView();
            mPresenter.detachContext();
        }
        mPresenter = null;
    }
}
