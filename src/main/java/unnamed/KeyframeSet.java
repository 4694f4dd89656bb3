/*
 * Holds keyframes in order and turns an animation fraction into a value. It finds the two
 * keyframes around the fraction and passes their local progress to the TypeEvaluator set through
 * setEvaluator. ofFloat builds evenly spaced FloatKeyframes inside a FloatKeyframeSet, which
 * overrides valueAt with float arithmetic. valueAt relies on keyframes sorted by fraction and on
 * an evaluator set before the first call.
 */
package unnamed;

import android.animation.TypeEvaluator;

import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.Arrays;

/**
* This class holds a collection of Keyframe objects and calculates
* values between those keyframes for a given animation.
*
*/
class KeyframeSet {
	
    int valueCount;

    Keyframe firstKeyframe;
    Keyframe lastKeyframe;
    Interpolator interpolator;
    ArrayList<Keyframe> keyframes;
    /**
     * Sets the TypeEvaluator to be used when calculating animated values.
     *
     * @param evaluator The TypeEvaluator to be used to calculate animated values.
     */
    public void setEvaluator(TypeEvaluator evaluator) {
        this.evaluator = evaluator;
    }
    TypeEvaluator evaluator; 
    @Override
    public Object clone() {
    	return copy();
    }
    /**
     * valueCount, firstKeyframe and lastKeyframe are fixed here, and the set-wide interpolator is
     * taken from the last keyframe. An empty array makes get(0) throw IndexOutOfBoundsException.
     */
    public KeyframeSet(Keyframe... keyframes) {
        valueCount = keyframes.length;
        this.keyframes = new ArrayList<Keyframe>();
        this.keyframes.addAll(Arrays.asList(keyframes));
        firstKeyframe = this.keyframes.get(0);
        lastKeyframe = this.keyframes.get(valueCount - 1);
        interpolator = lastKeyframe.getInterpolator();   
    }
    
    /**
     * Spreads values evenly over 0..1: values 10, 20, 40 get fractions 0, 0.5 and 1. A single
     * value becomes a valueless keyframe at 0 followed by that value at 1. An empty array throws
     * at values[0].
     */
    public static KeyframeSet ofFloat(float... values) {
        int numKeyframes = values.length;
        FloatKeyframe keyframes[] = new FloatKeyframe[Math.max(numKeyframes,2)];
        if (numKeyframes == 1) {
            keyframes[0] = (FloatKeyframe) Keyframe.ofFloat(0f);
            keyframes[1] = (FloatKeyframe) Keyframe.ofFloat(1f, values[0]);
        } else {
            keyframes[0] = (FloatKeyframe) Keyframe.ofFloat(0f, values[0]);
            for (int i = 1; i < numKeyframes; ++i) {
                keyframes[i] = (FloatKeyframe) Keyframe.ofFloat((float) i / (numKeyframes - 1)
                        , values[i]);
            }
        }
        return new FloatKeyframeSet(keyframes);
    }
    /**
     * Copies each keyframe through its own copy method, so edits to the copy don't reach this set.
     * The new set's evaluator starts null and must be set again before valueAt.
     */
    public KeyframeSet copy() {
        ArrayList<Keyframe> keyframes = this.keyframes;
        int numKeyframes = this.keyframes.size();
        Keyframe[] newKeyframes = new Keyframe[numKeyframes];
        for (int i = 0; i < numKeyframes; ++i) {
            newKeyframes[i] = keyframes.get(i).copy();
        }
        return new KeyframeSet(newKeyframes);
    }
    
    /**
     * With exactly two keyframes, the whole fraction, after the last keyframe's interpolator, goes
     * straight to the evaluator. Otherwise fractions at or beyond 0 or 1 are extrapolated from the
     * first or last interval, and anything between is mapped into its own interval.
     */
    public Object valueAt(float fraction) {
        if (valueCount == 2) {
            if (interpolator != null) {
                fraction = interpolator.getInterpolation(fraction);
            }
            return evaluator.evaluate(fraction, firstKeyframe.getValue(), lastKeyframe.getValue());
        }
        if (fraction <= 0f) {
            final Keyframe nextKeyframe = keyframes.get(1);
            // The interval's end keyframe supplies the interpolator, since a keyframe's
            // interpolator governs the interval before it.
            final Interpolator interpolator = nextKeyframe.getInterpolator();
            if (interpolator != null) {
                fraction = interpolator.getInterpolation(fraction);
            }
            final float prevFraction = firstKeyframe.getFraction();
            float intervalFraction = (fraction - prevFraction) /
                    (nextKeyframe.getFraction() - prevFraction);
            return evaluator.evaluate(intervalFraction, firstKeyframe.getValue(),
                    nextKeyframe.getValue());
        } else if (fraction >= 1) {
            final Keyframe prevKeyframe = keyframes.get(valueCount - 2);
            final Interpolator interpolator = lastKeyframe.getInterpolator();
            if (interpolator != null) {
                fraction = interpolator.getInterpolation(fraction);
            }
            final float prevFraction = prevKeyframe.getFraction();
            float intervalFraction = (fraction - prevFraction) /
                    (lastKeyframe.getFraction() - prevFraction);
            return evaluator.evaluate(intervalFraction, prevKeyframe.getValue(),
                    lastKeyframe.getValue());
        }
        // For keyframes at 0, 0.5 and 1 and fraction 0.75, the loop passes the first interval and
        // evaluates with (0.75 - 0.5) / (1 - 0.5) = 0.5 between the last two values.
        Keyframe prevKeyframe = firstKeyframe;
        for (int i = 1; i < valueCount; ++i) {
            Keyframe nextKeyframe = keyframes.get(i);
            if (fraction < nextKeyframe.getFraction()) {
                final Interpolator interpolator = nextKeyframe.getInterpolator();
                if (interpolator != null) {
                    fraction = interpolator.getInterpolation(fraction);
                }
                final float prevFraction = prevKeyframe.getFraction();
                float intervalFraction = (fraction - prevFraction) /
                        (nextKeyframe.getFraction() - prevFraction);
                return evaluator.evaluate(intervalFraction, prevKeyframe.getValue(),
                        nextKeyframe.getValue());
            }
            prevKeyframe = nextKeyframe;
        }
        // shouldn't get here
        return lastKeyframe.getValue();
    }
    
    @Override
    public String toString() {
        String returnVal = " ";
        for (int i = 0; i < valueCount; ++i) {
            returnVal += keyframes.get(i).getValue() + "  ";
        }
        return returnVal;
    }
}
