/*
 * A small floating window that follows the finger when dragged and, when tapped, offers a dialog
 * that turns the floating view off and stops its service. Touch positions are taken in screen
 * coordinates minus the status bar height. updatePosition writes them into the
 * WindowManager.LayoutParams passed to setParams, so setParams must be called before the first
 * drag. The inflated size is published through static fields. The status bar height is cached in a
 * static field after the first successful lookup.
 */
package com.zensatra.ui.main.view.floatwindowview;

import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.reflect.Field;

import com.zensatra.R;
import com.zensatra.os.NetAPP;

import unnamed.FloatWindowHelper;
import unnamed.MessageDialog;

/**
 *  @ClassName: FloatWindowSmallView
 *  @Description: 定义一个实现点击和拖动效果的小悬浮窗口
 */
public class FloatWindowSmallView extends LinearLayout {
	/**
	 * 记录小悬浮窗的宽度
	 */
	public static int viewWidth;
	/**
	 * Shared by all instances, and overwritten each time one is constructed.
	 */
	public static int viewHeight;
	/**
	 * 记录系统状态栏的高度
	 */
	private static int statusBarHeight;
	/**
	 * 用于更新小悬浮窗的位置
	 */
	private WindowManager windowManager;
	/**
	 * 小悬浮窗的参数
	 */
	private WindowManager.LayoutParams layoutParams;

	private Context context;
	/**
	 * 记录当前手指位置在屏幕上的横坐标值
	 */
	private float currentX;
	/**
	 * 记录当前手指位置在屏幕上的纵坐标值
	 */
	private float currentY;
	/**
	 * 记录手指按下时在屏幕上的横坐标的值
	 */
	private float downRawX;
	/**
	 * 记录手指按下时在屏幕上的纵坐标的值
	 */
	private float downRawY;
	/**
	 * 悬浮窗上的相对x坐标
	 */
	private float downX;
	/**
	 * 悬浮窗上的相对y坐标
	 */
	private float downY;

	Service service;
	/**
	 * 小悬浮窗的构造器。
	 * 
	 * @param context
	 *            必须为应用程序的Context.
	 */
	public FloatWindowSmallView(Context context, Service service) {
		super(context);
		this.context = context;
		this.service = service;
		windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		LayoutInflater.from(context).inflate(R.layout.float_window_small, this);
		View view = findViewById(R.id.float_window_small_layout);
		// This is the size declared in the layout, not a measured one, so WRAP_CONTENT or
		// MATCH_PARENT would come through as their negative constants.
		viewWidth = view.getLayoutParams().width;
		viewHeight = view.getLayoutParams().height;
		TextView speedText = (TextView) findViewById(R.id.float_window_small_text);
		speedText.setText(FloatWindowHelper.updateSpeedText());
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 手指按下时记录必要数据,纵坐标的值都需要减去状态栏高度
			downX = event.getX();
			downY = event.getY();
			downRawX = event.getRawX();
			downRawY = event.getRawY() - getStatusBarHeight();
			// The current position is reset on down, so a tap with no ACTION_MOVE compares equal
			// to the down position.
			currentX = event.getRawX();
			currentY = event.getRawY() - getStatusBarHeight();
			break;
		case MotionEvent.ACTION_MOVE:
            currentX = event.getRawX();
            currentY = event.getRawY() - getStatusBarHeight();
            updatePosition();
            break;
		case MotionEvent.ACTION_UP:
			// A tap is movement under 5 px on both axes. For example, down at (100,200) and up at
			// (103,198) opens the dialog.
			if (Math.abs(downRawX - currentX) < 5 && Math.abs(downRawY - currentY) < 5){
	            showCloseDialog();
	        }
			break;
		default:
			break;
		}
		// Every event is consumed so that the move and up events keep arriving here.
		return true;
	}

	/**
	 * 设置悬浮窗的参数
	 * 
	 * @param params
	 */
	public void setParams(WindowManager.LayoutParams params) {
		layoutParams = params;
	}

	/**
	 * 更新小悬浮窗在屏幕中的位置。
	 */
	private void updatePosition() {
	    // Example: finger at raw (300,500) with a status bar of 50 gives currentY 450. If the
	    // press was at (20,30) inside the view, the window's top-left moves to (280,420).
	    layoutParams.x = (int) (currentX-downX);
	    layoutParams.y = (int) (currentY- downY);

	    windowManager.updateViewLayout(this, layoutParams);  //刷新显示

	}

	/**
     * 显示关闭悬浮窗的对话框
     */
    private void showCloseDialog() {
        MessageDialog dialog = new MessageDialog(getContext());
        dialog.setContentView(R.layout.float_window_close_dialog);
        dialog.setFirstButton(R.string.float_window_close_tips, null);
        dialog.setSecondButton(R.string.close_float_view, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                //停止后台服务
                NetAPP.getInstance().getPreferences().edit().putBoolean("float_view_on", false).commit();
                NetAPP.getInstance().getSpeedMonitor().setFloatViewOn(false);
                service.stopSelf();
            }
        });
        // The system alert type lets the dialog appear from a Service context, which has no
        // activity window.
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        dialog.show();
    }

	/**
	 * 用于获取状态栏的高度。
	 * 
	 * @return 返回状态栏高度的像素值。
	 */
	private int getStatusBarHeight() {
		// 0 means not yet looked up. A failed lookup leaves it 0, so the lookup is retried on the
		// next call.
		if (FloatWindowSmallView.statusBarHeight == 0) {
			try {
				// Reflection on the internal dimension class yields the resource id of
				// status_bar_height, which is then resolved to pixels.
				Class<?> c = Class.forName("com.android.internal.R$dimen");
				Object o = c.newInstance();
				Field field = c.getField("status_bar_height");
				int x = (Integer) field.get(o);
				FloatWindowSmallView.statusBarHeight = getResources().getDimensionPixelSize(x);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return FloatWindowSmallView.statusBarHeight;
	}

}
