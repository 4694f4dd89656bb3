/*
 * Animates a SlideHolder offset from start to end with deceleration. On each frame it writes the
 * interpolated offset into the holder and requests a redraw.
 */
package unnamed;

import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;

import com.zensatra.view.SlideHolder;

public class SlideAnimation extends Animation {
	final SlideHolder holder;
	private float startValue;
	private float endValue;

	public SlideAnimation(SlideHolder holder, float start, float end, float velocity) {
		this.holder = holder;
		startValue = start;
		endValue = end;
		setInterpolator(new DecelerateInterpolator());
		// Duration is distance over velocity in milliseconds, so velocity is offset units per
		// millisecond. E.g. from 0 to 300 at velocity 0.5 gives 600 ms.
		setDuration((long) (Math.abs(endValue - startValue) / velocity));
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		super.applyTransformation(interpolatedTime, t);
		float dis = endValue - startValue;
		float value = startValue + (dis * interpolatedTime);
		// The cast truncates toward zero, so fractional offsets are dropped.
		SlideHolder.setOffset(holder, (int) value);
		holder.postInvalidate();
	}

}
