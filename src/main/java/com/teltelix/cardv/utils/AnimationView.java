/*
 * Draws an on/off switch: a white circle moves along x between 1 (left, OFF) and 81 (right, ON)
 * over a white or blue background picked from the state. A touch-down is refused on the half
 * opposite the ball. Moves then drag the ball sideways once checkInMoving sees horizontal travel
 * beyond the slop, and touch-up sets the state from the drag direction and tells the listener.
 * currentState is static, so all instances share one state. Each onDraw takes the state from the
 * ball position, then repaints the background and label.
 */
package com.teltelix.cardv.utils;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.support.v4.view.ViewConfigurationCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.teltelix.cardv.R;

public class AnimationView extends View implements ValueAnimator.AnimatorUpdateListener {

	/** 切换到左边 **/
	public static final int SWITCH_LEFT = 1;

	/** 切换到右边 **/
	public static final int SWITCH_RIGHT = 2;

	/** 初始状态 **/
	private static final int TOUCH_STATE_REST = 0;

	/** 左右拖动状态 **/
	private static final int TOUCH_STATE_SCROLLING_X = 1;

	/** 上下拖动状态 **/
	private static final int TOUCH_STATE_SCROLLING_Y = 2;

	/** 初始值 **/
	private static final int LOCATION = 1;

	/** 小球移动的半径 */
	private static int radius = 58;

	private OnSwitchListener switchListener;

	/** 小球的图像参数 */
	private ShapeHolder ball = null;

	/** 小球出现动画 */
	private ValueAnimator bounceAnim = null;

	/** ON时的背景 */
	private Drawable blueDrawable;

	/** OFF时的背景 */
	private Drawable whiteDrawable;

	/** View的宽 */
	private int viewWidth = 1;

	/** View的高 */
	private int viewHeight = 1;

	/** label显示开关，default显示 */
	private boolean textEnable = true;

	/** 选择状态。SWITCH_RIGHT:ON,SWITCH_LEFT:OFF */
	public static int currentState = SWITCH_LEFT;

	/** ON的label */
	private String onText = "";

	/** OFF的label */
	private String offText = "";

	/**
	 * Paging slop in pixels; checkInMoving needs movement beyond it before it picks a drag
	 * direction.
	 */
	private int touchSlop;
	/**
	 * Updated only when the slop is exceeded and not reset on touch-down, so the first measurement
	 * in a gesture is against the last recorded point.
	 */
	private float lastMotionX;
	private float lastMotionY;
	private float downX = 0;
	/**
	 * Also kept across gestures; a new drag keeps the previous direction until the slop is crossed
	 * again.
	 */
	private int touchState = 0;

	public AnimationView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public AnimationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public AnimationView(Context context) {
		super(context);
		init(context);
	}

	/**
	 * 初期化
	 * 
	 * @param context
	 */
	private void init(Context context) {
		ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = ViewConfigurationCompat
				.getScaledPagingTouchSlop(configuration);

		whiteDrawable = context.getResources().getDrawable(
				R.drawable.white_background);
		blueDrawable = context.getResources().getDrawable(
				R.drawable.blue_background);

		// The ball starts at x 1, the OFF end; startAnimation then slides it from there to the end
		// matching the shared state, so a view created while ON animates to 81.
		ball = addBall(1, 1);
		drawBack();
		startAnimation();
		invalidate();
	}

	/**
	 * 小球设置
	 * 
	 * @param x
	 * @param y
	 * @return
	 */
	private ShapeHolder addBall(float x, float y) {

		OvalShape circle = new OvalShape();
		circle.resize(radius, radius);
		ShapeDrawable ball = new ShapeDrawable(circle);
		ShapeHolder shaperHolder = new ShapeHolder(ball);
		shaperHolder.setX(x);
		shaperHolder.setY(y);
		Paint paint = ball.getPaint();
		paint.setColor(Color.WHITE);
		shaperHolder.setPaint(paint);
		return shaperHolder;
	}

	/**
	 * 交换状态监听
	 */
	public void setSwitchListener(OnSwitchListener switchListener) {
		this.switchListener = switchListener;
	}

	/**
	 * 画背景
	 */
	private void drawBack() {
		if (currentState == SWITCH_LEFT) {
			setBackgroundDrawable(whiteDrawable);

		} else if (currentState == SWITCH_RIGHT) {

			setBackgroundDrawable(blueDrawable);
		}
	}

	/**
	 * 状态切换到左边
	 */
	private void createLeftAnimation() {
		// ObjectAnimator drives ShapeHolder through its x property by reflection, so the holder
		// must expose getX and setX(float); 200 ms per slide.
		bounceAnim = ObjectAnimator
				.ofFloat(ball, "x", new float[] { ball.getX(), LOCATION })
				.setDuration(200);
		// The animator only changes the holder, so each frame needs this listener to invalidate
		// the view.
		bounceAnim.addUpdateListener(this);
	}

	/**
	 * 状态切换到右边
	 */
	private void createRightAnimation() {
		bounceAnim = ObjectAnimator.ofFloat(
				ball,
				"x",
				new float[] { ball.getX(), 81 }).setDuration(
				200);
		bounceAnim.addUpdateListener(this);
	}

	public void startAnimation() {
		if (currentState == SWITCH_LEFT) {
			createLeftAnimation();

		} else if (currentState == SWITCH_RIGHT) {
			createRightAnimation();
		}
		bounceAnim.start();
	}

	/**
	 * OFF uses a 50 px label at baseline 55, ON a 30 px label at 40; x is 3/5 of the height, for
	 * example 36 at height 60. An empty label draws an empty string.
	 */
	private void drawText(Canvas canvas) {
		if (textEnable) {
			String text = "";
			Paint textpaint = new Paint();
			textpaint.setColor(Color.WHITE);
			textpaint.setTextSize(30);
			textpaint.setAntiAlias(true);
			int y = 40;

			if (currentState == SWITCH_LEFT) {
				if (offText != null && !"".equals(offText)) {
					text = offText;
					textpaint.setTextSize(50);
					y = 55;
				}
			} else if (currentState == SWITCH_RIGHT) {
				if (onText != null && !"".equals(onText)) {
					text = onText;
				}
			}
			canvas.save();
			canvas.drawText(text, viewHeight * 3 / 5, y, textpaint);
			canvas.restore();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		// Both sizes start at 1, so the first touch caches the measured size and later touches
		// reuse it.
		if (viewWidth < 2) {
			viewWidth = getMeasuredWidth();
		}

		if (viewHeight < 2) {
			viewHeight = getMeasuredHeight();
		}

		Log.v("viewWidth", String.valueOf(viewWidth));

		int eventX;
		int action = ev.getAction();
		final float x = ev.getX();
		final float y = ev.getY();
		float detalX;
		float newX;
		boolean onRight = false;
		switch (action) {

		case MotionEvent.ACTION_DOWN:
			downX = x;
			Log.v("downX", String.valueOf(downX));
			// A touch exactly at the middle passes for either state.
			if (downX < viewWidth / 2) {// 这是滑块左边的范围
				if (currentState == SWITCH_RIGHT) {

					// Refusing the down event means Android delivers none of the rest of this
					// gesture to the view.
					return false;
				}

			} else if (downX > viewWidth / 2) {
				if (currentState == SWITCH_LEFT) {

					return false;
				}
			}

			break;

		case MotionEvent.ACTION_MOVE:
			// In a horizontal drag the ball x is the delta plus its start, clamped to 1..81: when
			// OFF, a 30 px drag gives 31. A drag toward the side it is already on returns without
			// moving. When the drag is not horizontal, the ball stays where it is.
			detalX = x - downX;
			eventX = (int) detalX;

			checkInMoving(x, y);

			if (touchState == TOUCH_STATE_SCROLLING_X) {
				if (currentState == SWITCH_RIGHT) {

					if (eventX > 0) {
						return true;
					}
					eventX = eventX + 81;
					if (eventX < LOCATION) {
						eventX = LOCATION;
					}
				} else if (currentState == SWITCH_LEFT) {

					if (eventX < 0) {
						return true;
					}
					eventX = eventX + 1;
					if (eventX > 81) {
						eventX = 81;
					}
				}
				Log.v("x", String.valueOf(eventX));
				ball.setX(eventX);
			}

			invalidate();
			break;
		case MotionEvent.ACTION_UP:

			// The new state comes from the sign of the total movement since touch-down, not from
			// where the ball is. A tap with no movement gives 0 and turns OFF, and the listener
			// fires even if the state is unchanged.
			newX = x - downX;
			if (newX > 0) {
				onRight = true;
			} else {
				onRight = false;
			}

			if (onRight) {
				currentState = SWITCH_RIGHT;
				setSwitchStateListener(true);
				newX = 81;

			} else {

				currentState = SWITCH_LEFT;
				setSwitchStateListener(false);
				newX = LOCATION;
			}
			ball.setX(newX);
			invalidate();
			// Falls through into ACTION_CANCEL, which only breaks.
			downX = 0;
		case MotionEvent.ACTION_CANCEL:
			break;
		default:
			break;
		}

		// Every other event is consumed, so the view keeps the gesture once the down is accepted.
		return true;
	};

	/**
	 * 实现状态监听
	 * 
	 * @param state
	 */
	private void setSwitchStateListener(boolean state) {
		if (switchListener != null) {
			switchListener.onSwitch(state);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Default 140 by 60. An EXACTLY spec can only shrink it: exactly 200 wide gives 140 and
		// exactly 100 gives 100. AT_MOST and UNSPECIFIED sizes are ignored.
		int defaultWidth = 140;
		int defaultHeight = 60;
		int widhtSize = MeasureSpec.getSize(widthMeasureSpec);
		int widhtMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);

		if (widhtMode == MeasureSpec.EXACTLY) {
			defaultWidth = Math.min(defaultWidth, widhtSize);
		} else {
			defaultWidth = 140;
		}

		if (heightMode == MeasureSpec.EXACTLY) {
			defaultHeight = Math.min(defaultHeight, heightSize);
		} else {
			defaultHeight = 60;
		}
		setMeasuredDimension(defaultWidth, defaultHeight);
	}

	private void checkInMoving(float x, float y) {
		final int xDiff = (int) Math.abs(x - lastMotionX);
		final int yDiff = (int) Math.abs(y - lastMotionY);

		boolean xMoved = xDiff > touchSlop;
		boolean yMoved = yDiff > touchSlop;

		if (xMoved) {
			touchState = TOUCH_STATE_SCROLLING_X;
			lastMotionX = x;
			lastMotionY = y;
		}
		// Checked after x, so when both axes pass the slop in one event the vertical state wins.
		if (yMoved) {
			touchState = TOUCH_STATE_SCROLLING_Y;
			lastMotionX = x;
			lastMotionY = y;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.save();
		// Translating the canvas lets the shape draw at its own origin; restore keeps the shift
		// from reaching the background and text.
		canvas.translate(ball.getX(), ball.getY());
		ball.getShape().draw(canvas);
		canvas.restore();

		float location = ball.getX();
		// The state follows the ball only at the exact end positions; mid-drag positions leave it
		// unchanged.
		if (location == LOCATION) {
			currentState = SWITCH_LEFT;
		} else if (location == 81) {
			currentState = SWITCH_RIGHT;
		}
		drawBack();
		drawText(canvas);
	}

	@Override
	public void onAnimationUpdate(ValueAnimator arg0) {
		invalidate();
	}

	/**
	 * 转换状态监听接口
	 */
	public interface OnSwitchListener {
		public void onSwitch(boolean state);
	}

}
