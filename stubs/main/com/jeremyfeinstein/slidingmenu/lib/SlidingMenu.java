/*
 * Stand-in for jfeinstein's SlidingMenu (not served by any registry): a left side menu. The menu
 * (behind view) lies under the content (above view); showMenu() slides the content right to
 * uncover it, showContent() slides it back. With TOUCHMODE_FULLSCREEN a swipe to the right over the
 * content (outside the ignored views) opens the menu; a tap or swipe on the uncovered content
 * closes it.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SlidingMenu extends FrameLayout {
    public static final int LEFT = 0;
    /**
     * There is no TOUCHMODE_MARGIN constant here. Any touch mode other than TOUCHMODE_FULLSCREEN
     * stops a swipe from opening the menu, unlike the library, whose margin mode still opens it
     * with a swipe from the left edge.
     */
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int TOUCHMODE_NONE = 2;

    private View mMenu;
    private View mContent;
    private int mBehindOffset;
    private int mTouchModeAbove = TOUCHMODE_FULLSCREEN;
    private float mFadeDegree;
    private boolean mFadeEnabled;
    private float mBehindScrollScale;
    private Drawable mShadow;
    private final List<View> mIgnoredViews = new ArrayList<View>();
    private float mOpen;
    private ValueAnimator mAnimator;
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private boolean mDragging;

    public SlidingMenu(Context context) {
        super(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setWillNotDraw(false);
    }

    public void setMenu(View menu) {
        if (mMenu != null) {
            removeView(mMenu);
        }
        mMenu = menu;
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.rightMargin = mBehindOffset;
        addView(menu, 0, params);
        applyOpen();
    }

    public void setContent(View content) {
        if (mContent != null) {
            removeView(mContent);
        }
        mContent = content;
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        applyOpen();
    }

    /** Only the left menu exists. */
    public void setMode(int mode) {
        // The library also supports RIGHT and LEFT_RIGHT menus; this stub throws for any mode
        // other than LEFT.
        if (mode != LEFT) {
            throw new IllegalArgumentException("Only SlidingMenu.LEFT is supported");
        }
    }

    public void setBehindOffsetRes(int resId) {
        mBehindOffset = getResources().getDimensionPixelSize(resId);
        if (mMenu != null) {
            ((LayoutParams) mMenu.getLayoutParams()).rightMargin = mBehindOffset;
            mMenu.requestLayout();
        }
    }

    public void setFadeDegree(float degree) {
        mFadeDegree = degree;
        applyOpen();
    }

    public void setFadeEnabled(boolean enabled) {
        mFadeEnabled = enabled;
        applyOpen();
    }

    public void setBehindScrollScale(float scale) {
        mBehindScrollScale = scale;
        applyOpen();
    }

    public void setShadowDrawable(int resId) {
        mShadow = getResources().getDrawable(resId, getContext().getTheme());
        invalidate();
    }

    public void setTouchModeAbove(int mode) {
        mTouchModeAbove = mode;
    }

    public void addIgnoredView(View view) {
        if (!mIgnoredViews.contains(view)) {
            mIgnoredViews.add(view);
        }
    }

    public void removeIgnoredView(View view) {
        mIgnoredViews.remove(view);
    }

    public boolean isMenuShowing() {
        return mOpen > 0;
    }

    public void showMenu() {
        animateTo(1f);
    }

    public void showContent() {
        animateTo(0f);
    }

    private int menuWidth() {
        return Math.max(0, getWidth() - mBehindOffset);
    }

    private void animateTo(float target) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        if (!isLaidOut()) {
            setOpen(target);
            return;
        }
        mAnimator = ValueAnimator.ofFloat(mOpen, target);
        mAnimator.setDuration(250);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOpen((Float) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }

    private void setOpen(float open) {
        mOpen = Math.max(0f, Math.min(1f, open));
        applyOpen();
    }

    private void applyOpen() {
        int width = menuWidth();
        if (mContent != null) {
            mContent.setTranslationX(mOpen * width);
        }
        if (mMenu != null) {
            mMenu.setVisibility(mOpen > 0 ? VISIBLE : INVISIBLE);
            mMenu.setTranslationX(-(1f - mOpen) * width * mBehindScrollScale);
            // Fading here lowers the menu's alpha by fadeDegree times the closed fraction, so the
            // window background shows through, unlike the library, which darkens the menu with a
            // black overlay of that strength.
            mMenu.setAlpha(mFadeEnabled ? 1f - mFadeDegree * (1f - mOpen) : 1f);
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        applyOpen();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mShadow != null && mContent != null && mOpen > 0) {
            int left = (int) mContent.getTranslationX();
            mShadow.setBounds(left - mShadow.getIntrinsicWidth(), 0, left, getHeight());
            mShadow.draw(canvas);
        }
    }

    private boolean isIgnored(float x, float y) {
        Rect rect = new Rect();
        int[] location = new int[2];
        int[] own = new int[2];
        getLocationOnScreen(own);
        for (View view : mIgnoredViews) {
            if (view.isShown()) {
                view.getLocationOnScreen(location);
                rect.set(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
                if (rect.contains((int) x + own[0], (int) y + own[1])) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                // on the uncovered content every touch belongs to the menu's closing
                return isMenuShowing() && ev.getX() >= mContent.getTranslationX();
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                if (!isMenuShowing() && mTouchModeAbove == TOUCHMODE_FULLSCREEN && dx > mTouchSlop
                        && dx > Math.abs(ev.getY() - mDownY) && !isIgnored(mDownX, mDownY)) {
                    mDragging = true;
                    mDownX = ev.getX();
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dx = ev.getX() - mDownX;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return isMenuShowing() || (mTouchModeAbove == TOUCHMODE_FULLSCREEN && !isIgnored(mDownX, mDownY));
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && Math.abs(dx) > mTouchSlop) {
                    mDragging = true;
                    mDownX = ev.getX();
                    dx = 0;
                }
                if (mDragging && menuWidth() > 0) {
                    if (mAnimator != null) {
                        mAnimator.cancel();
                    }
                    setOpen(mOpen + dx / menuWidth());
                    mDownX = ev.getX();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    animateTo(mOpen > 0.5f ? 1f : 0f);
                } else {
                    showContent();
                }
                mDragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                animateTo(mOpen > 0.5f ? 1f : 0f);
                mDragging = false;
                return true;
            default:
                return true;
        }
    }
}
