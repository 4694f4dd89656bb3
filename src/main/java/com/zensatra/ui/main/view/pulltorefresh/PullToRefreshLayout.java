/*
 * Lets the user pull the second child down to reveal the first child and trigger a refresh.
 * dispatchTouchEvent converts finger movement into pullDistance with growing resistance and moves
 * between INIT, RELEASE_TO_REFRESH and REFRESHING. On release it calls the listener and starts a
 * RefreshTicker whose callbacks reach updateHandler, which shrinks pullDistance. onLayout offsets
 * both children by pullDistance, so each requestLayout visibly moves them. The caller reports the
 * outcome through showRefreshResult, which switches to DONE after half a second and rolls back.
 */
package com.zensatra.ui.main.view.pulltorefresh;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zensatra.R;

import unnamed.Pullable;
import unnamed.RefreshListener;
import unnamed.RefreshTicker;

public class PullToRefreshLayout extends RelativeLayout {
	private RefreshListener refreshListener;

	// 初始状态
	public static final int INIT = 0;
	// 释放刷新
	public static final int RELEASE_TO_REFRESH = 1;
	// 正在刷新
	public static final int REFRESHING = 2;
	// 刷新完成
	public static final int DONE = 3;

	// 刷新成功的结果值
	private static final int SUCCEED = 0;


	/**
	 * Drives the rollback by repeatedly delivering messages to updateHandler until cancelled.
	 */
	RefreshTicker refreshTicker;
	// 当前刷新状态
	int refreshState = INIT;

	// 按下Y坐标，上一次动作的Y坐标
	private float downY, lastY;

	// 下拉的距离
	public float pullDistance = 0;

	// 下拉超过该距离后释放即刷新
	private float refreshDistance = 150;

	// 回滚时每次减少的下拉距离
	public float rollbackSpeed = 8;

	// 刷新过程中再次下拉时为true
	boolean holdPosition = false;

	// 头部视图
	private View headView;
	// 可下拉的视图
	private View pullableView;
	// 多指触控时为-1，用于忽略下一次移动
	private int pointerState;
	// 是否已完成第一次布局
	private boolean layoutInitialized = false;
	// 手指滑动距离与下拉距离的比值
	private float dragFactor =  DRAG_FACTOR_MIN;
	// 是否允许继续下拉
	private boolean canPull = true;
	/**
	 * The up rotation turns the arrow on entering RELEASE_TO_REFRESH. The down rotation spins the
	 * loading icon while refreshing.
	 */
	private RotateAnimation rotateUpAnim;
	private RotateAnimation rotateDownAnim;
	// 刷新结果图标
	private View resultView;
	// 下拉箭头
	View arrowView;
	// 状态文字
	private TextView statusText;
	// 刷新中图标
	private View loadingView;
	// 箭头上下浮动的动画
	private ObjectAnimator arrowAnimator;
	// 下拉比值的最小值
	private final static float DRAG_FACTOR_MIN = 2;

	// 下拉超过该距离后取消子视图的触摸事件
	private final static float LOAD_DISTANCE = 8;
	private boolean pendingRefresh = false;

	public PullToRefreshLayout(Context context) {
		super(context);
		initAnimations(context);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAnimations(context);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initAnimations(context);
	}

	public void setOnRefreshListener(RefreshListener listener) {
		this.refreshListener = listener;
	}

	// 初始化回滚计时器和动画
	private void initAnimations (Context context) {
		// Field initializers run before any constructor body, so updateHandler is already assigned
		// here.
		refreshTicker = new RefreshTicker(this,updateHandler);
		rotateUpAnim = (RotateAnimation) AnimationUtils.loadAnimation(
				context, R.anim.reverse_anim);
		rotateDownAnim = (RotateAnimation) AnimationUtils.loadAnimation(
				context, R.anim.anim);

		// A linear interpolator keeps both rotations at a constant speed.
		LinearInterpolator lir = new LinearInterpolator();
		rotateUpAnim.setInterpolator(lir);
		rotateDownAnim.setInterpolator(lir);
	}

	/**
	 * 开始回滚
	 */
	final void scheduleRollback() {
		refreshTicker.schedule(5L);
	}

	// 显示刷新结果
	public void showRefreshResult(int fResult) {
		// 隐藏刷新中图标
		loadingView.clearAnimation();
		loadingView.setVisibility(View.GONE);

		// Any result other than SUCCEED (0) is shown as a failure.
		switch (fResult) {
		// 刷新成功
		case SUCCEED:
			resultView.setVisibility(View.VISIBLE);
			statusText.setText(R.string.refresh_succeed);
			resultView.setBackgroundResource(R.drawable.refresh_succeed);
			break;
		// 刷新失败
		default:
			resultView.setVisibility(View.VISIBLE);
			statusText.setText(R.string.refresh_fail);
			resultView.setBackgroundResource(R.drawable.refresh_failed);
			break;
		}
		// 0.5秒后进入完成状态并回滚
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				setState(DONE);
				scheduleRollback();
			}

		}.sendEmptyMessageDelayed(0, 500);
	}

	// 设置刷新状态
	final void setState(int state) {
		this.refreshState = state;
		// DONE has no case: the views stay unchanged until the rollback reaches 0 and resets to
		// INIT.
		switch (refreshState) {
		// 初始状态
		case INIT:
			resultView.setVisibility(View.GONE);
			statusText.setText(R.string.pull_down_refresh);
			arrowView.clearAnimation();
			arrowView.setVisibility(View.VISIBLE);
			break;
		// 释放刷新
		case RELEASE_TO_REFRESH:
			statusText.setText(R.string.release_to_refresh);
			arrowView.startAnimation(rotateUpAnim);
			break;
		// 正在刷新
		case REFRESHING:
			arrowView.clearAnimation();
			// 显示刷新中图标
			loadingView.setVisibility(View.VISIBLE);
			// 隐藏箭头
			arrowView.setVisibility(View.INVISIBLE);
			loadingView.startAnimation(rotateDownAnim);

			statusText.setText(R.string.on_refreshing);
			break;
		}
	}

	private void enablePull() {
		canPull = true;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			lastY = downY;
			// 手指按下时停止回滚
			refreshTicker.cancel();
			// ACTION_DOWN here marks single-finger tracking.
			pointerState = MotionEvent.ACTION_DOWN;
			this.enablePull();
			break;

		case MotionEvent.ACTION_POINTER_DOWN:

		case MotionEvent.ACTION_POINTER_UP:
			// -1 makes the next move skip the distance update. lastY is still refreshed below, so
			// the following move measures from the new finger position rather than jumping.
			pointerState = -1;
			break;

		case MotionEvent.ACTION_MOVE:
			if (pointerState == MotionEvent.ACTION_DOWN) {
				if (((Pullable) pullableView).isPullable() && canPull == true) {
					// 实际下拉距离为手指移动距离除以比值
					pullDistance += (ev.getY() - lastY) / dragFactor;
					// 上推到顶后本次不再下拉
					if (pullDistance < 0) {
						pullDistance = 0;
						canPull = false;
					}
					// 下拉距离超过了布局长度，多余的距离不处理
					if (pullDistance > getMeasuredHeight())
						pullDistance = getMeasuredHeight();

					if (refreshState == REFRESHING)
						// 刷新过程中再次下拉，保持下拉位置
						holdPosition = true;
				} else {
					this.enablePull();
				}
			} else
				pointerState = MotionEvent.ACTION_DOWN;

			lastY = ev.getY();
			// 下拉距离越大越难拉动
			dragFactor = (float) (DRAG_FACTOR_MIN + (DRAG_FACTOR_MIN * Math.tan(Math.PI / 2
					/ getMeasuredHeight() * (pullDistance))));
			requestLayout();

			// 下拉距离回到refreshDistance以内时恢复初始状态
			if (pullDistance <= refreshDistance
					&& refreshState == RELEASE_TO_REFRESH) {
				setState(INIT);
			}
			// 下拉距离达到refreshDistance时进入释放刷新状态
			if (pullDistance >= refreshDistance && refreshState == INIT) {
				setState(RELEASE_TO_REFRESH);
			}

			if (pullDistance > LOAD_DISTANCE) {

				// Once the pull passes 8 px, children receive a cancel instead of the move, so
				// they drop pressed or click state.
				ev.setAction(MotionEvent.ACTION_CANCEL);

			}
			break;

		case MotionEvent.ACTION_UP:
			if (pullDistance > refreshDistance)
				holdPosition = false;
			// 释放刷新状态下松手则开始刷新
			if (refreshState == RELEASE_TO_REFRESH) {
				setState(REFRESHING);
				if (refreshListener != null) {
					refreshListener.onRefresh(this);
				}
			}
			// Rollback starts on every release. During REFRESHING it stops at 0 but keeps the
			// state.
			scheduleRollback();

			break;
		}

		super.dispatchTouchEvent(ev);
		// Always true, so this layout keeps receiving the rest of the gesture whatever the
		// children return.
		return true;
	}

	private void initViews() {
		arrowView = pullableView.findViewById(R.id.arrow);
		statusText = (TextView) pullableView.findViewById(R.id.state_tv);
		loadingView = pullableView.findViewById(R.id.refreshing_icon);
		resultView = pullableView.findViewById(R.id.state_iv);

		float trans = arrowView.getTranslationY();
		arrowAnimator = ObjectAnimator.ofFloat(arrowView,"translationY", trans,10.0f, trans, -10.0f,trans);

		// The arrow bobs between 10 and -10 px of translation once per second, repeating forever.
		arrowAnimator = ObjectAnimator.ofFloat(arrowView, "translationY", 10.0f, -10.0f,10.0f);
		arrowAnimator.setDuration(1000);
		arrowAnimator.setRepeatCount(ValueAnimator.INFINITE);
		arrowAnimator.start();

	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Restarts the bobbing that onDetachedFromWindow cancelled.
		if (arrowAnimator != null && !arrowAnimator.isStarted())
			arrowAnimator.start();
	}

	@Override
	protected void onDetachedFromWindow() {
		if (arrowAnimator != null)
			arrowAnimator.cancel();
		super.onDetachedFromWindow();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int w, int h) {
		// 第一次布局时获取子视图
		if (!layoutInitialized) {
			headView = getChildAt(0);
			pullableView = getChildAt(1);
			layoutInitialized = true;
			initViews();
		}

		// The header's bottom edge sits at pullDistance, so it lies fully above the top when the
		// pull is 0.
		headView.layout(0, (int) pullDistance - headView.getMeasuredHeight(), headView.getMeasuredWidth(), (int) pullDistance);

		pullableView.layout(0, (int) pullDistance, pullableView.getMeasuredWidth(), (int) pullDistance + pullableView.getMeasuredHeight());



	}

	/**
	 * 每次计时回调时回滚下拉距离
	 */
	Handler updateHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 下拉距离越大回滚越快
			rollbackSpeed = (float) (8 + 5 * Math.tan(Math.PI / 2 / getMeasuredHeight() * (pullDistance)));
			// While refreshing, the rollback stops at 0 and a negative overshoot from the previous
			// tick is clamped.
			if (refreshState == REFRESHING && pullDistance <= 0) {
				pullDistance = 0;
				refreshTicker.cancel();
			}

			if (pullDistance > 0) {
				pullDistance -= rollbackSpeed;
			}
			// 回滚完成
			if (pullDistance <= 0 && refreshState != REFRESHING) {
				pullDistance = 0;
				arrowView.clearAnimation();
				if (refreshState != REFRESHING)
					setState(INIT);
				refreshTicker.cancel();
			}
			requestLayout();
		}

	};



}
