package com.zensatra.ui.main.view.shswitchview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import unnamed.SwitchStateListener;

/**
 * On/off switch. A tap flips it and tells the listener; setOn only changes what it shows.
 */
public class ShSwitchView extends View {

	private boolean on = false;
	private SwitchStateListener listener = null;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public ShSwitchView(Context context) {
		this(context, null);
	}

	public ShSwitchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}

	public void setOn(boolean on) {
		this.on = on;
		invalidate();
	}

	public boolean isOn() {
		return on;
	}

	public void setOnSwitchStateChangeListener(SwitchStateListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean performClick() {
		super.performClick();
		setOn(!on);
		if (listener != null) {
			listener.onStateChanged(on);
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		paint.setColor(on ? Color.rgb(76, 217, 100) : Color.LTGRAY);
		canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
		paint.setColor(Color.WHITE);
		float knob = getHeight();
		float left = on ? getWidth() - knob : 0;
		canvas.drawRect(left, 0, left + knob, getHeight(), paint);
	}
}
