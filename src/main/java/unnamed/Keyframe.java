package unnamed;

import android.view.animation.Interpolator;

/**
 * This base class defines a time/value pair that defines a known value at some
 * time <i>t</i> in an animation. Each Keyframe object can optionally contain its own
 * interpolator to control the interpolation behavior between this Keyframe and the
 * Keyframe that precedes it.
 *
 */
public abstract class Keyframe implements Cloneable{
	/**
	 * The fraction at which the animation will be in the state that corresponds
	 * to this keyframe's value.
	 */
	float fraction;

	/**
	 * The type of the value in this Keyframe. This type is set at
	 * construction time.
	 */
	Class valueType;

	/**
	 * The optional time interpolator for the interval preceding this keyframe.
	 * A null interpolator (the default) results in linear interpolation over
	 * the interval.
	 */
	private Interpolator interpolator = null;

	/**
	 * Flag to indicate whether this keyframe has a valid value.
	 */
	boolean hasValue = false;

	/**
	 * Constructs a Keyframe object with the given time and value. The
	 * time defines the time, as a proportion of an overall animation's duration,
	 * at which the value will hold true for the animation. The value for the
	 * animation between keyframes will be calculated as an interpolation between
	 * the values at those keyframes.
	 *
	 * @param fraction
	 *            The time, expressed as a value between 0 and 1, representing
	 *            the fraction of time elapsed of the overall animation duration
	 * @param value
	 *            The value that the animation should reach at the time
	 *            specified.
	 * @return A Keyframe object with the time and value set accordingly.
	 */
	public static Keyframe ofFloat(float fraction, float value) {
		return new FloatKeyframe(fraction, value);
	}

	public static Keyframe ofFloat(float fraction) {
		return new FloatKeyframe(fraction);
	}

	/**
	 * Gets the value for this Keyframe.
	 *
	 * @return The value for this Keyframe.
	 */
	public abstract Object getValue();

	/**
	 * Sets the value for this Keyframe.
	 *
	 * @param value value for this Keyframe.
	 */
	public abstract void setValue(Object value);

	/**
	 * Indicates whether this keyframe has a valid value.
	 *
	 * @return boolean Whether this object has a value assigned.
	 */
	public boolean isValueSet() {
		return hasValue;
	}

	public Object clone() {
		return this.copy();
	}

	public abstract Keyframe copy();

	/**
	 * Gets the fraction for this Keyframe.
	 *
	 * @return The fraction for this Keyframe.
	 */
	public float getFraction() {
		return fraction;
	}

	/**
	 * Gets the optional {@link Interpolator} used for interpolating the values in
	 * subsequent keyframes and the values on this keyframe.
	 *
	 * @return The optional Interpolator for this Keyframe.
	 */
	public Interpolator getInterpolator() {
		return interpolator;
	}

	/**
	 * Sets the {@link Interpolator} for subsequent keyframes (see {@link
	 * #ofFloat(float, float)}).
	 *
	 * @param interpolator
	 *            The optional {@link Interpolator} to be used in subsequent
	 *            keyframes.
	 */
	public void setInterpolator(Interpolator interpolator) {
		this.interpolator = interpolator;
	}
}
