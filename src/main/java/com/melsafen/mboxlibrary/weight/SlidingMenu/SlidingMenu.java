/*
 * Two-layer sliding menu: the menu layer is added first and so drawn first, the content layer over
 * it, and opening slides the content right by the view width minus behindOffset. offset is the
 * single state that drives both layers' translation, the menu's visibility and the fade and shadow
 * drawn in drawChild. Open and close go through a 250 ms ValueAnimator. Drags are recognised in
 * onInterceptTouchEvent or onTouchEvent, and on release the menu snaps open or shut.
 */
package com.melsafen.mboxlibrary.weight.SlidingMenu;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 侧滑菜单：菜单在内容下方，打开时内容向右滑开（控件宽度 - behindOffset）露出菜单
 */
public class SlidingMenu extends FrameLayout {

	// 内容上任意位置可拖动
	private static final int TOUCHMODE_FULLSCREEN = 1;
	// 内容上不可拖动打开
	private static final int TOUCHMODE_NONE = 2;

	/**
	 * Added before the content in the constructor, so it sits underneath and is only seen where
	 * the content has moved away.
	 */
	private FrameLayout behindLayout;// 菜单
	private FrameLayout contentLayout;// 内容

	/**
	 * When false, touches pass through and showMenu does nothing, while showContent still closes.
	 */
	private boolean slidingEnabled = true;
	private int touchModeAbove = TOUCHMODE_FULLSCREEN;
	// 菜单打开后内容露出的宽度
	private int behindOffset;
	private int shadowWidth;
	private Drawable shadowDrawable;
	/**
	 * 0 keeps the menu fixed; larger values make it trail further behind the content while
	 * sliding.
	 */
	private float behindScrollScale;
	private float fadeDegree;
	private Paint fadePaint = new Paint();

	private boolean menuOpen = false;
	// 内容当前向右滑开的距离
	private float offset = 0;
	/**
	 * Kept so that a new animation or a drag can cancel a running one.
	 */
	private ValueAnimator animator;

	private int touchSlop;
	private float downX, downY, lastX;
	private boolean dragging = false;

	public SlidingMenu(Context context) {
		super(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		behindLayout = new FrameLayout(context);
		// Hidden until the content moves, so a closed menu neither draws nor takes touches.
		behindLayout.setVisibility(View.INVISIBLE);
		addView(behindLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		contentLayout = new FrameLayout(context);
		addView(contentLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMenu(View view, ViewGroup.LayoutParams params) {
		behindLayout.removeAllViews();
		behindLayout.addView(view, params);
	}

	public void setContent(View view) {
		contentLayout.removeAllViews();
		contentLayout.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setSlidingEnabled(boolean slidingEnabled) {
		this.slidingEnabled = slidingEnabled;
	}

	/**
	 * @param touchModeAbove 1 内容上任意位置可拖动，2 不可拖动打开
	 */
	public void setTouchModeAbove(int touchModeAbove) {
		this.touchModeAbove = touchModeAbove;
	}

	public void setBehindOffsetRes(int resID) {
		// Converts the dimension resource to whole pixels.
		behindOffset = getResources().getDimensionPixelSize(resID);
		requestLayout();
	}

	public void setBehindWidth(int width) {
		// Uses the display width, not this view's width, e.g. display 1080 and width 800 give an
		// offset of 280.
		behindOffset = getResources().getDisplayMetrics().widthPixels - width;
		requestLayout();
	}

	public void setShadowWidth(int shadowWidth) {
		this.shadowWidth = shadowWidth;
		invalidate();
	}

	public void setShadowDrawable(int resId) {
		shadowDrawable = getResources().getDrawable(resId);
		invalidate();
	}

	public void setBehindScrollScale(float behindScrollScale) {
		this.behindScrollScale = behindScrollScale;
	}

	public void setFadeDegree(float fadeDegree) {
		this.fadeDegree = fadeDegree;
	}

	public void showMenu() {
		if (slidingEnabled) {
			// The flag flips at once, before the animation ends, so a toggle during the slide
			// reverses it.
			menuOpen = true;
			animateTo(getOpenDistance());
		}
	}

	public void showContent() {
		menuOpen = false;
		animateTo(0);
	}

	public void toggle() {
		if (menuOpen) {
			showContent();
		} else {
			showMenu();
		}
	}

	private int getOpenDistance() {
		// Example: width 1080 with behindOffset 200 opens the content by 880 pixels.
		return getWidth() - behindOffset;
	}

	private void animateTo(float target) {
		if (animator != null) {
			animator.cancel();
		}
		// Starts from the current offset, so an interrupted slide or drag continues without a
		// jump.
		animator = ValueAnimator.ofFloat(offset, target);
		animator.setDuration(250);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setOffset((Float) animation.getAnimatedValue());
			}
		});
		animator.start();
	}

	private void setOffset(float offset) {
		// Clamped to 0..open distance, so a drag can never pull the content past either end.
		this.offset = Math.max(0, Math.min(offset, getOpenDistance()));
		contentLayout.setTranslationX(this.offset);
		// 菜单随内容按比例滑动
		behindLayout.setTranslationX((this.offset - getOpenDistance()) * behindScrollScale);
		behindLayout.setVisibility(this.offset > 0 ? View.VISIBLE : View.INVISIBLE);
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The menu is exactly as wide as the open distance, so it fills the uncovered strip.
		behindLayout.getLayoutParams().width = MeasureSpec.getSize(widthMeasureSpec) - behindOffset;
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The open distance depends on the width, so the offset is recomputed for the new size.
		setOffset(menuOpen ? getOpenDistance() : 0);
	}

	/**
	 * 在菜单之上、内容之下画渐暗和阴影
	 */
	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		if (child == contentLayout && offset > 0) {
			// Fades from full strength at closed to none at fully open, e.g. fadeDegree 0.5 at
			// half open gives 255 * 0.5 * 0.5 = 63.
			int alpha = (int) (255 * fadeDegree * (1 - offset / getOpenDistance()));
			fadePaint.setColor(Color.argb(alpha, 0, 0, 0));
			// Drawn before the content child, so it darkens only the menu strip left of the
			// content edge.
			canvas.drawRect(0, 0, offset, getHeight(), fadePaint);
			if (shadowDrawable != null) {
				// The shadow hugs the content's left edge, extending shadowWidth pixels into the
				// menu.
				shadowDrawable.setBounds((int) offset - shadowWidth, 0, (int) offset, getHeight());
				shadowDrawable.draw(canvas);
			}
		}
		return super.drawChild(canvas, child, drawingTime);
	}

	/**
	 * 记录按下位置，返回是否由本控件处理：菜单打开时点在内容上，或菜单关闭且触摸模式允许拖动
	 */
	private boolean touchDown(MotionEvent ev) {
		downX = lastX = ev.getX();
		downY = ev.getY();
		dragging = false;
		// With the menu open, only a press on the content (x at or right of offset) is taken; a
		// press on the menu goes to its own views.
		return menuOpen ? downX >= offset : touchModeAbove != TOUCHMODE_NONE;
	}

	/**
	 * 菜单打开时点在内容上、或按触摸模式横向拖动内容时，由本控件处理
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!slidingEnabled) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// A press on closed content is not intercepted, so its children still get taps; downX
			// is still recorded for the moves that follow.
			return touchDown(ev) && menuOpen;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - downX;
			// With the menu closed only rightward drags qualify, and only in full-screen touch
			// mode.
			boolean canDrag = menuOpen ? downX >= offset : (touchModeAbove != TOUCHMODE_NONE && dx > 0);
			// The move must pass the touch slop and be more horizontal than vertical, so vertical
			// scrolling inside the content is left alone.
			if (canDrag && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
				dragging = true;
				lastX = ev.getX();
			}
			return dragging;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!slidingEnabled) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			return touchDown(ev);
		case MotionEvent.ACTION_MOVE:
			// Reached when no child took the events; the drag starts after the slop in either
			// direction.
			if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) {
				dragging = true;
			}
			if (dragging) {
				if (animator != null) {
					animator.cancel();
				}
				// Moves by the change since the last event, not since the press, so the content
				// follows the finger.
				setOffset(offset + ev.getX() - lastX);
			}
			lastX = ev.getX();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// 拖过一半则打开，否则收起；未拖动的点击收起菜单
			if (dragging && offset > getOpenDistance() / 2) {
				showMenu();
			} else {
				showContent();
			}
			dragging = false;
			break;
		}
		// Consumes every event once this view handles the gesture.
		return true;
	}
}
