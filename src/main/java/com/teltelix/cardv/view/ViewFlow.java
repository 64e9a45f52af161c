/*
 * Lays out at most three adapter views side by side, one view width apart, and pages by scrolling
 * its own content. A drag moves that scroll; a release or a timer tick calls snapToChild, which
 * animates with the Scroller and moves mCurrentAdapterIndex and mCurrentChild together. After the
 * animation, computeScroll posts a recycle that re-centres the window on the current view; adapter
 * changes and setSelection rebuild it from scratch.
 */
package com.teltelix.cardv.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.Scroller;

/**
 * Horizontal banner: one adapter view per screen, swiped left and right, and flowed on by itself
 * every time span once startAutoFlowTimer() is called. Only the current view and its neighbours
 * are kept as children. The indicator shows the position modulo the side buffer (the number of
 * real images of a looping adapter).
 */
public class ViewFlow extends AdapterView<Adapter> {
    /**
     * Fling threshold in pixels per second, matching computeCurrentVelocity(1000) in onTouchEvent.
     */
    private static final int SNAP_VELOCITY = 600;

    private Adapter mAdapter;
    private int mCurrentAdapterIndex;
    /** Index among the children of the view at mCurrentAdapterIndex. */
    private int mCurrentChild;
    private int mSideBuffer = 1;
    private CircleFlowIndicator mIndicator;
    private long mTimeSpan = 3000;
    private boolean mAutoFlow;
    private ScrollView mScrollParent;
    private final Scroller mScroller;
    private final int mTouchSlop;
    private VelocityTracker mVelocityTracker;
    private float mLastX;
    private float mDownX;
    private float mDownY;
    private boolean mDragging;
    private boolean mFirstLayout = true;
    private boolean mPendingRecycle;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final Runnable mFlowRunnable = new Runnable() {
        @Override
        public void run() {
            if (mAutoFlow) {
                // Steps one view only when a next item exists and no snap or drag is running; the
                // runnable reposts itself either way while mAutoFlow is true.
                if (mAdapter != null && mCurrentAdapterIndex + 1 < mAdapter.getCount() && mScroller.isFinished()
                        && !mDragging) {
                    snapToChild(mCurrentChild + 1);
                }
                mHandler.postDelayed(this, mTimeSpan);
            }
        }
    };

    private final DataSetObserver mDataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Rebuilds around the same index, which resetChildren clamps if the data shrank: index
            // 7 with 5 items becomes 4.
            resetChildren(mCurrentAdapterIndex);
        }

        @Override
        public void onInvalidated() {
            resetChildren(mCurrentAdapterIndex);
        }
    };

    public ViewFlow(Context context) {
        this(context, null);
    }

    public ViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public Adapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataSetObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataSetObserver);
        }
        resetChildren(0);
    }

    @Override
    public View getSelectedView() {
        return mCurrentChild < getChildCount() ? getChildAt(mCurrentChild) : null;
    }

    @Override
    public void setSelection(int position) {
        // Stops a running snap so computeScroll does not keep scrolling over the rebuilt children.
        mScroller.forceFinished(true);
        resetChildren(position);
    }

    /** Number of real items; the indicator shows the position modulo this. */
    public void setmSideBuffer(int sideBuffer) {
        mSideBuffer = sideBuffer;
        updateIndicator();
    }

    public void setFlowIndicator(CircleFlowIndicator indicator) {
        mIndicator = indicator;
        updateIndicator();
    }

    public void setTimeSpan(long timeSpan) {
        mTimeSpan = timeSpan;
    }

    public void startAutoFlowTimer() {
        mAutoFlow = true;
        mHandler.removeCallbacks(mFlowRunnable);
        mHandler.postDelayed(mFlowRunnable, mTimeSpan);
    }

    /** The vertical scroll view around the banner: it must not take a horizontal swipe away. */
    public void setScrollParent(ScrollView scrollParent) {
        mScrollParent = scrollParent;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The pending tick is dropped while detached; onAttachedToWindow restarts it if auto flow
        // was on.
        mHandler.removeCallbacks(mFlowRunnable);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mAutoFlow) {
            startAutoFlowTimer();
        }
    }

    private void updateIndicator() {
        if (mIndicator != null) {
            // Count is the side buffer, at least 1, capped by the item count: 1000 items, side
            // buffer 3 and index 7 give update(3, 1).
            int count = mAdapter == null ? 0 : Math.min(mAdapter.getCount(), Math.max(mSideBuffer, 1));
            mIndicator.update(count, count == 0 ? 0 : mCurrentAdapterIndex % count);
        }
    }

    /** Rebuilds the children around position. */
    private void resetChildren(int position) {
        removeAllViewsInLayout();
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        // With 5 items, position 3 builds items 2, 3 and 4 with mCurrentChild 1; position 0 builds
        // items 0 and 1 with mCurrentChild 0; position 9 is clamped to 4.
        mCurrentAdapterIndex = count == 0 ? 0 : Math.max(0, Math.min(position, count - 1));
        mCurrentChild = 0;
        if (count > 0) {
            for (int i = Math.max(0, mCurrentAdapterIndex - 1); i <= Math.min(count - 1, mCurrentAdapterIndex + 1); i++) {
                addChild(i, -1);
            }
            mCurrentChild = mCurrentAdapterIndex > 0 ? 1 : 0;
        }
        mFirstLayout = true;
        updateIndicator();
        requestLayout();
        invalidate();
    }

    private void addChild(int adapterIndex, int childIndex) {
        View child = mAdapter.getView(adapterIndex, null, this);
        ViewGroup.LayoutParams params = child.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
        addViewInLayout(child, childIndex, params, true);
        // addViewInLayout asks for no layout pass and recycleAroundCurrent lays children out
        // directly, so each new child is measured here to exactly one screen.
        child.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Child i sits at x = i * width, so showing child n means a horizontal scroll of n *
            // width.
            child.layout(i * width, 0, (i + 1) * width, bottom - top);
        }
        // Scrolls to the current child only after a rebuild or a size change; other layouts keep
        // the scroll that a drag or snap has set.
        if (mFirstLayout || changed) {
            mScroller.forceFinished(true);
            scrollTo(mCurrentChild * width, 0);
            mFirstLayout = false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDownY = ev.getY();
                // A press during a running snap takes the gesture at once, so the user can catch
                // the moving page.
                mDragging = !mScroller.isFinished();
                return mDragging;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - mDownX);
                // Only a move past the touch slop that is more horizontal than vertical becomes a
                // swipe; other moves stay with the children.
                if (dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY)) {
                    startDrag(ev);
                }
                return mDragging;
            default:
                return mDragging;
        }
    }

    private void startDrag(MotionEvent ev) {
        mDragging = true;
        mLastX = ev.getX();
        if (mScrollParent != null) {
            // Both the given scroll view and the direct parent are asked not to intercept, so the
            // rest of the swipe stays with this view.
            mScrollParent.requestDisallowInterceptTouchEvent(true);
        }
        getParent().requestDisallowInterceptTouchEvent(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (getChildCount() == 0) {
            return false;
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mScroller.forceFinished(true);
                mDownX = mLastX = ev.getX();
                mDownY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Here a horizontal move past the slop alone starts the drag, with no comparison
                // against the vertical move.
                if (!mDragging && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
                    startDrag(ev);
                }
                if (mDragging) {
                    int maxX = (getChildCount() - 1) * getWidth();
                    // Moving the finger left raises the scroll toward the next view; the scroll is
                    // clamped between the first and the last child.
                    int x = (int) (getScrollX() + mLastX - ev.getX());
                    scrollTo(Math.max(0, Math.min(maxX, x)), 0);
                    mLastX = ev.getX();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mVelocityTracker.computeCurrentVelocity(1000);
                    float velocity = mVelocityTracker.getXVelocity();
                    int width = getWidth();
                    // Adding half a width rounds to the nearest child: with width 1000 and scroll
                    // 1300 the target is child 1.
                    int target = width == 0 ? mCurrentChild : (getScrollX() + width / 2) / width;
                    // A fast fling overrides the rounding by one step: positive velocity (finger
                    // moving right) goes to the previous child, negative to the next; target 1,
                    // current 1 and velocity -800 give child 2.
                    if (velocity > SNAP_VELOCITY && target >= mCurrentChild) {
                        target = mCurrentChild - 1;
                    } else if (velocity < -SNAP_VELOCITY && target <= mCurrentChild) {
                        target = mCurrentChild + 1;
                    }
                    snapToChild(target);
                }
                mDragging = false;
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                return true;
            default:
                return true;
        }
    }

    private void snapToChild(int child) {
        // Targets are clamped to the children, so a step past either end stays put.
        child = Math.max(0, Math.min(getChildCount() - 1, child));
        int dx = child * getWidth() - getScrollX();
        // Duration is twice the distance in milliseconds, capped at 600 and at least 1: 200 px
        // takes 401 ms, 1000 px takes 600 ms.
        mScroller.startScroll(getScrollX(), 0, dx, 0, Math.min(600, Math.abs(dx) * 2 + 1));
        // The adapter index moves by the same step as the child index, keeping the two aligned
        // until the window is recycled.
        mCurrentAdapterIndex += child - mCurrentChild;
        mCurrentChild = child;
        mPendingRecycle = true;
        updateIndicator();
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        } else if (mPendingRecycle) {
            mPendingRecycle = false;
            // Posted rather than run here, because computeScroll is called while the view draws
            // and recycling removes and adds children.
            post(mRecycleRunnable);
        }
    }

    /** Once settled, keeps exactly the current view and its neighbours as children. */
    private final Runnable mRecycleRunnable = new Runnable() {
        @Override
        public void run() {
            // If a drag or a new snap started meanwhile, the flag is raised again and the next
            // finished scroll retries.
            if (mDragging || !mScroller.isFinished()) {
                mPendingRecycle = true;
            } else {
                recycleAroundCurrent();
            }
        }
    };

    private void recycleAroundCurrent() {
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        if (count == 0) {
            return;
        }
        boolean changed = false;
        // With 6 items, snapping from child 1 to child 2 in the window of items 2, 3 and 4 drops
        // item 2, sets mCurrentChild to 1 and appends item 5.
        while (mCurrentChild > 1) {
            removeViewsInLayout(0, 1);
            mCurrentChild--;
            changed = true;
        }
        while (getChildCount() - mCurrentChild > 2) {
            removeViewsInLayout(getChildCount() - 1, 1);
            changed = true;
        }
        if (mCurrentChild == 0 && mCurrentAdapterIndex > 0) {
            addChild(mCurrentAdapterIndex - 1, 0);
            mCurrentChild = 1;
            changed = true;
        }
        if (getChildCount() - mCurrentChild == 1 && mCurrentAdapterIndex + 1 < count) {
            addChild(mCurrentAdapterIndex + 1, -1);
            changed = true;
        }
        // Children are relaid and the scroll set to the current child's new slot at once, so the
        // same view stays on screen although its index changed.
        if (changed) {
            int width = getWidth();
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).layout(i * width, 0, (i + 1) * width, getHeight());
            }
            scrollTo(mCurrentChild * width, 0);
            invalidate();
        }
    }
}
