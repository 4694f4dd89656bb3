/*
 * Specializes the keyframe set for float values, so in-between results are computed from primitive
 * floats read through getFloatValue. With no evaluator set it interpolates linearly itself; with
 * one, it passes the local fraction and the two float values and reads the result back as a
 * Number. copy and copyFloatSet build a new FloatKeyframeSet from copies of each keyframe. The
 * two-keyframe case caches its endpoints on the first call to floatValueAt.
 */
package unnamed;

import android.view.animation.Interpolator;

import java.util.ArrayList;

/**
 * This class holds a collection of FloatKeyframe objects and calculates
 * values between those keyframes for a given animation.
 */
class FloatKeyframeSet extends KeyframeSet {
	/**
	 * Endpoint cache for the two-keyframe path, filled on the first floatValueAt call while
	 * firstTime is true; later setValue calls on those keyframes are not seen by that path.
	 */
	private float firstValue;
	private float lastValue;
	private float deltaValue;
	private boolean firstTime = true;

	@SuppressWarnings("unchecked")
	@Override
	public KeyframeSet copy() {
		return this.copyFloatSet();
	}

	public FloatKeyframeSet(FloatKeyframe... keyframes) {
		super(keyframes);
	}

	@SuppressWarnings("unchecked")
	@Override
	public Object valueAt(float fraction) {
		return floatValueAt(fraction);
	}

	public FloatKeyframeSet copyFloatSet() {
		// Each copied keyframe is cast to FloatKeyframe, so the set must hold only FloatKeyframes.
		// The evaluator is not carried over, so the copy interpolates linearly until one is set.
		ArrayList<Keyframe> appealingKeys = keyframes;
		int len = keyframes.size();
		FloatKeyframe[] oldKeyframes = new FloatKeyframe[len];
		for (int i = 0; i < len; i++) {
			oldKeyframes[i] = (FloatKeyframe) appealingKeys.get(i).copy();
		}
		return new FloatKeyframeSet(oldKeyframes);
	}

	public float floatValueAt(float fraction) {
		// Two-keyframe path: values 10 and 30 give deltaValue 20, so fraction 0.25 yields 10 +
		// 0.25 * 20 = 15 when no evaluator or interpolator is set.
		if (valueCount == 2) {
			if (firstTime) {
				firstTime = false;
				firstValue = ((FloatKeyframe) keyframes.get(0)).getFloatValue();
				lastValue = ((FloatKeyframe) keyframes.get(1)).getFloatValue();
				deltaValue = lastValue - firstValue;
			}
			if (interpolator != null) {
				fraction = interpolator.getInterpolation(fraction);
			}
			if (evaluator == null) {
				return firstValue + fraction * deltaValue;
			} else {
				return ((Number) evaluator.evaluate(fraction, firstValue, lastValue)).
						floatValue();
			}
		}
		// Below the range the first interval is extended: with keyframes 0→10 and 0.5→20 and no
		// interpolator, fraction -0.5 gives intervalFraction -1 and value 0.
		if (fraction <= 0f) {
			final FloatKeyframe prevKeyframe = (FloatKeyframe) keyframes.get(0);
			final FloatKeyframe nextKeyframe = (FloatKeyframe) keyframes.get(1);
			final float prevValue = prevKeyframe.getFloatValue();
			final float nextValue = nextKeyframe.getFloatValue();
			final float prevFraction = prevKeyframe.getFraction();
			final float nextFraction = nextKeyframe.getFraction();
			final Interpolator interpolator = nextKeyframe.getInterpolator();
			if (interpolator != null) {
				fraction = interpolator.getInterpolation(fraction);
			}
			final float intervalFraction = (fraction - prevFraction) /
					(nextFraction - prevFraction);
			if (evaluator == null) {
				return prevValue + intervalFraction * (nextValue - prevValue);
			} else {
				return ((Number) evaluator.evaluate(intervalFraction, prevValue, nextValue)).
						floatValue();
			}
		} else if (fraction >= 1f) {
			// Above the range the last interval is extended the same way, using the last two
			// keyframes.
			final FloatKeyframe prevKeyframe = (FloatKeyframe) keyframes.get(valueCount - 2);
			final FloatKeyframe nextKeyframe = (FloatKeyframe) keyframes.get(valueCount - 1);
			final float prevValue = prevKeyframe.getFloatValue();
			final float nextValue = nextKeyframe.getFloatValue();
			final float prevFraction = prevKeyframe.getFraction();
			final float nextFraction = nextKeyframe.getFraction();
			final Interpolator interpolator = nextKeyframe.getInterpolator();
			if (interpolator != null) {
				fraction = interpolator.getInterpolation(fraction);
			}
			final float intervalFraction = (fraction - prevFraction) /
					(nextFraction - prevFraction);
			if (evaluator == null) {
				return prevValue + intervalFraction * (nextValue - prevValue);
			} else {
				return ((Number) evaluator.evaluate(intervalFraction, prevValue, nextValue)).
						floatValue();
			}
		}
		// Walks forward to the first keyframe whose fraction exceeds the input and interpolates in
		// the interval ending there; that end keyframe supplies the interpolator.
		FloatKeyframe prevKeyframe = (FloatKeyframe) keyframes.get(0);
		for (int i = 1; i < valueCount; ++i) {
			FloatKeyframe nextKeyframe = (FloatKeyframe) keyframes.get(i);
			if (fraction < nextKeyframe.getFraction()) {
				final Interpolator interpolator = nextKeyframe.getInterpolator();
				if (interpolator != null) {
					fraction = interpolator.getInterpolation(fraction);
				}
				final float intervalFraction = (fraction - prevKeyframe.getFraction()) /
						(nextKeyframe.getFraction() - prevKeyframe.getFraction());
				float prevValue = prevKeyframe.getFloatValue();
				float nextValue = nextKeyframe.getFloatValue();
				if (evaluator == null) {
					return prevValue + intervalFraction * (nextValue - prevValue);
				} else {
					return ((Number) evaluator.evaluate(intervalFraction, prevValue, nextValue)).
							floatValue();
				}
			}
			prevKeyframe = nextKeyframe;
		}
		// Reached only when no keyframe fraction exceeds the input, such as a last keyframe placed
		// below 1 or a NaN fraction; it returns the last keyframe's value unchanged.
		return ((Number) keyframes.get(valueCount - 1).getValue()).floatValue();
	}

}
