package com.zensatra.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

import unnamed.FrameScheduler;
import unnamed.ToggleRunnable;

/**
 * On/off switch: a CheckBox whose thumb slides to the new side after each change. ToggleRunnable
 * drives the slide frame by frame through isAnimating and advance.
 */
public class SwitchButton extends CheckBox {

	/** Thumb position, 0 for off and 1 for on. */
	private float thumbPosition;
	private boolean animating;

	public SwitchButton(Context context) {
		super(context);
	}

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SwitchButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setChecked(boolean checked) {
		super.setChecked(checked);
		boolean wasAnimating = animating;
		animating = thumbPosition != (checked ? 1f : 0f);
		if (animating && !wasAnimating) {
			FrameScheduler.postFrame(new ToggleRunnable(this, null));
		}
	}

	public static boolean isAnimating(SwitchButton button) {
		return button.animating;
	}

	/** Moves the thumb one frame (a fifth of the way) towards the checked side. */
	public static void advance(SwitchButton button) {
		float target = button.isChecked() ? 1f : 0f;
		float step = target > button.thumbPosition ? 0.2f : -0.2f;
		button.thumbPosition += step;
		if ((step > 0 && button.thumbPosition >= target) || (step < 0 && button.thumbPosition <= target)) {
			button.thumbPosition = target;
			button.animating = false;
		}
		button.invalidate();
	}
}
