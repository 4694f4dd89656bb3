/*
 * Feeds each animation frame's value into a VelocimeterView, storing it and applying it to the
 * needle through the view's static helpers.
 */
package unnamed;

import android.animation.ValueAnimator;

import com.zensatra.ui.main.view.velocity.VelocimeterView;

public class VelocimeterUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	final VelocimeterView view;

	private VelocimeterUpdateListener(VelocimeterView view) {
		this.view = view;
	}

	public VelocimeterUpdateListener(VelocimeterView view, VelocimeterUpdateListener unused) {
		this(view);
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animatedValue) {
		// The animator must produce Float values, or this cast throws ClassCastException.
		final Float value = (Float) animatedValue.getAnimatedValue();
		VelocimeterView.setAnimatedValue(view, value);
		VelocimeterView.applyNeedle(view, value);
		// A redraw is requested only when isAnimating reports false for the view.
		if (!VelocimeterView.isAnimating(view)) {
		    view.invalidate();
		}
	}
}
