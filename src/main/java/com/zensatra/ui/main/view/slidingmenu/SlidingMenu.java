package com.zensatra.ui.main.view.slidingmenu;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import unnamed.CanvasTransformer;

/**
 * A menu behind the content. Opening slides the content aside, leaving behindOffset pixels of it
 * on screen; each layer's canvas goes through its CanvasTransformer with the open fraction.
 */
public class SlidingMenu extends FrameLayout {

	/** Menu on the left of the content. */
	public static final int LEFT = 0;
	/** Menu on the right of the content. */
	public static final int RIGHT = 1;
	/** A drag anywhere on the content moves the menu. */
	public static final int TOUCHMODE_FULLSCREEN = 1;

	private final Layer behind;
	private final Layer above;
	private View menu;
	private int mode = LEFT;
	private int touchModeAbove = TOUCHMODE_FULLSCREEN;
	private boolean slidingEnabled = true;
	private int behindOffset = 0;
	private float behindScrollScale = 0.33f;
	private boolean fadeEnabled = true;
	private float fadeDegree = 0.33f;
	private CanvasTransformer behindTransformer;
	private CanvasTransformer aboveTransformer;
	private float percentOpen = 0;
	private ValueAnimator animator;
	private float downX;
	private float downPercent;
	private boolean dragging = false;

	public SlidingMenu(Context context) {
		super(context);
		behind = new Layer(context, true);
		above = new Layer(context, false);
		addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	void setContent(View view) {
		above.removeAllViews();
		above.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	void setMenu(View view) {
		menu = view;
		behind.removeAllViews();
		behind.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * The menu's view, as set through setBehindContentView.
	 */
	public View getMenu() {
		return menu;
	}

	public void setMode(int mode) {
		this.mode = mode;
		applyPercent();
	}

	public void setTouchModeAbove(int touchMode) {
		this.touchModeAbove = touchMode;
	}

	public void setSlidingEnabled(boolean enabled) {
		this.slidingEnabled = enabled;
	}

	public void setBehindOffsetRes(int resId) {
		this.behindOffset = getResources().getDimensionPixelSize(resId);
		applyPercent();
	}

	public void setBehindScrollScale(float scale) {
		this.behindScrollScale = scale;
		applyPercent();
	}

	public void setFadeEnabled(boolean enabled) {
		this.fadeEnabled = enabled;
	}

	public void setFadeDegree(float degree) {
		this.fadeDegree = degree;
	}

	public void setBackgroundImage(int resId) {
		setBackgroundResource(resId);
	}

	public void setBehindCanvasTransformer(CanvasTransformer transformer) {
		this.behindTransformer = transformer;
	}

	public void setAboveCanvasTransformer(CanvasTransformer transformer) {
		this.aboveTransformer = transformer;
	}

	private boolean isMenuShowing() {
		return percentOpen > 0.5f;
	}

	/**
	 * Opens the menu when it is closed, closes it when it is open.
	 */
	public void toggle() {
		animateTo(isMenuShowing() ? 0 : 1);
	}

	private void animateTo(float target) {
		if (animator != null) {
			animator.cancel();
		}
		animator = ValueAnimator.ofFloat(percentOpen, target);
		animator.setDuration(250);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setPercentOpen((Float) animation.getAnimatedValue());
			}
		});
		animator.start();
	}

	private void setPercentOpen(float percent) {
		percentOpen = Math.max(0, Math.min(1, percent));
		applyPercent();
	}

	private int menuWidth() {
		return Math.max(0, getWidth() - behindOffset);
	}

	/**
	 * The content moves by the open fraction of the menu width, the menu by behindScrollScale of
	 * what is still closed; both layers redraw through their transformers.
	 */
	private void applyPercent() {
		int side = mode == RIGHT ? -1 : 1;
		above.setTranslationX(side * percentOpen * menuWidth());
		behind.setTranslationX(-side * (1 - percentOpen) * behindScrollScale * menuWidth());
		behind.setVisibility(percentOpen > 0 ? View.VISIBLE : View.INVISIBLE);
		above.invalidate();
		behind.invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		applyPercent();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!slidingEnabled || touchModeAbove != TOUCHMODE_FULLSCREEN || menuWidth() == 0) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downPercent = percentOpen;
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// a horizontal move past a tenth of the menu width takes the gesture from the content
			dragging = Math.abs(ev.getX() - downX) > menuWidth() / 10f;
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!dragging && !onInterceptTouchEvent(ev)) {
			boolean handled = super.onTouchEvent(ev);
			return handled || (ev.getActionMasked() == MotionEvent.ACTION_DOWN && slidingEnabled
					&& touchModeAbove == TOUCHMODE_FULLSCREEN && menuWidth() > 0);
		}
		int side = mode == RIGHT ? -1 : 1;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			setPercentOpen(downPercent + side * (ev.getX() - downX) / menuWidth());
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			animateTo(percentOpen > 0.5f ? 1 : 0);
			break;
		}
		return true;
	}

	/**
	 * One layer (menu or content): draws its children through the layer's transformer, the menu
	 * darkened by fadeDegree of what is still closed when fading is on.
	 */
	private class Layer extends FrameLayout {
		private final boolean isBehind;

		Layer(Context context, boolean isBehind) {
			super(context);
			this.isBehind = isBehind;
		}

		@Override
		protected void dispatchDraw(Canvas canvas) {
			CanvasTransformer transformer = isBehind ? behindTransformer : aboveTransformer;
			canvas.save();
			if (transformer != null) {
				transformer.transformCanvas(canvas, percentOpen);
			}
			super.dispatchDraw(canvas);
			canvas.restore();
			if (isBehind && fadeEnabled) {
				int alpha = (int) (fadeDegree * (1 - percentOpen) * 255);
				canvas.drawColor(Color.argb(alpha, 0, 0, 0));
			}
		}
	}
}
