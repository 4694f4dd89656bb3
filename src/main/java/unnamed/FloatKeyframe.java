package unnamed;

/**
 * This class holds a time/value pair for an animation with a float value.
 */
class FloatKeyframe extends Keyframe {

    float value;

    /**
     * Constructs a Keyframe object with the given time and value. The
     * time defines the time, as a proportion of an overall animation's duration,
     * at which the value will hold true for the animation. The value for the
     * animation between keyframes will be calculated as an interpolation between
     * the values at those keyframes.
     *
     * @param fraction The time, expressed as a value between 0 and 1, representing
     *                 the fraction of time elapsed of the overall animation duration
     * @param value    The value that the animation should reach at the time
     *                 specified.
     */
    FloatKeyframe(float fraction, float value) {
        this.fraction = fraction;
        this.value = value;
        this.valueType = float.class;
        this.hasValue = true;
    }

    /**
     * Constructs a Keyframe object with the given time. The
     * time defines the time, as a proportion of an overall animation's duration,
     * at which the value will hold true for the animation. The value for the
     * animation between keyframes will be calculated as an interpolation between
     * the values at those keyframes.
     *
     * @param fraction The time, expressed as a value between 0 and 1, representing
     *                 the fraction of time elapsed of the overall animation duration
     */
    FloatKeyframe(float fraction) {
        this.fraction = fraction;
        this.valueType = float.class;
    }

    /**
     * Gets the value for this Keyframe.
     *
     * @return The value for this Keyframe.
     */
    public float getFloatValue() {
        return value;
    }

	@Override
	public Object getValue() {
		return value;
	}

	/**
     * Sets the value for this Keyframe.
     *
     * @param value value for this Keyframe.
     */
	@Override
	public void setValue(Object value) {
		if (value != null && value.getClass() == Float.class) {
            this.value = (Float)value;
            hasValue = true;
        }
	}


    public FloatKeyframe duplicate() {
        FloatKeyframe kf = new FloatKeyframe(getFraction(), value);
        kf.setInterpolator(getInterpolator());
        return kf;
    }

	@Override
	public Keyframe copy() {
		return this.duplicate();
	}

}
