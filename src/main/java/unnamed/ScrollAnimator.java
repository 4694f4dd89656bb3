/*
 * Computes scroll positions over time in two modes. startScroll moves by a fixed delta over a set
 * duration, eased by the given interpolator or by viscousFluid. fling derives a duration and
 * distance from a start velocity, then follows a precomputed spline curve clamped to bounds. The
 * caller starts a motion, then calls computeScrollOffset each frame and reads getCurrY. Static
 * setup fills the spline table and the viscous-fluid normalizer that every instance shares.
 */
package unnamed;

import android.content.Context;
import android.util.FloatMath;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

public class ScrollAnimator {
    private static final float[] splineTable;
    private static float splineNormalizer;
    private static float splineScale;
    private static float splineP1 = 0.4f;
    private static float splineP2 = 1.0f - splineP1;
    private static float flingScale = 800f;
    /**
     * Ratio of the logs of 0.75 and 0.9, about 2.73, used as the exponent in fling's duration and
     * distance formulas.
     */
    private static float flingExponent = (float) (Math.log(0.75) / Math.log(0.9));

    private int mode;

    private int finalX, finalY;
    private int minX, maxX;
    private int minY, maxY;
    private int currX, currY;
    private int startX, startY;
    private float durationReciprocal;
    private long startTime;
    private float deltaX, deltaY;
    private boolean finished;
    private boolean flywheel;

    private Interpolator interpolator;
    private int duration;

    private float velocity;
    private float deceleration;
    private final float ppi;

    static {
        splineTable = new float[101];
        float alpha, beta;
        alpha = 0.0f;

        // For each time fraction i/100, bisection finds the curve parameter whose cubic f matches
        // it within 1e-5 and stores the matching distance fraction; alpha carries over from the
        // previous entry and only beta resets.
        for (int i = 0; i <= 100; i++) {
            final float index = i / 100.0f;
            beta = 1.0f;

            while (true) {
                final float middle = alpha + (beta - alpha) / 2.0f;
                final float inverse = 1.0f - middle;
                final float coeff = 3.0f * middle * inverse;
                final float f = (splineP1 * inverse + splineP2 * middle) * coeff + middle * middle * middle;
                final float diffY = Math.abs(f - index);

                if (diffY < 1e-05) {
                    splineTable[i] = (middle * middle * middle) + coeff;
                    break;
                }

                if (f > index) {
                    beta = middle;
                } else {
                    alpha = middle;
                }
            }
        }
        // The last entry is forced to exactly 1 so a fling ends at its full distance.
        splineTable[100] = 1.0f;

        splineScale = 8.0f;
        // The normalizer is 1 while viscousFluid(1) is measured, then becomes its inverse (about
        // 1.0006), so viscousFluid(1) returns exactly 1.
        splineNormalizer = 1.0f;

        splineNormalizer = 1.0f / viscousFluid(1.0f);
    }

    public ScrollAnimator(Context context, Interpolator interpolator) {
        this(context, interpolator, true);
    }

    public ScrollAnimator(Context context, Interpolator interpolator, boolean flywheel) {
        finished = true;
        this.interpolator = interpolator;
        // Pixels per inch: density 2.0 gives 320.
        ppi = context.getResources().getDisplayMetrics().density * 160.0f;
        deceleration = this.physicalCoeffFor(ViewConfiguration.getScrollFriction());
        this.flywheel = flywheel;
    }

    private float physicalCoeffFor(float scrollFriction) {
        return 386.0878f // gravity (m/s^2) * inches per meter
                * ppi // physical density of screen
                * scrollFriction;
    }

    public final boolean isFinished() {
        return finished;
    }

    public final void setFinished(boolean finished) {
        this.finished = finished;
    }

    public final int getCurrY() {
        return currY;
    }

    public float getCurrVelocity() {
        // Linear decay from the start velocity: after t ms it is velocity minus deceleration times
        // t/2000.
        return velocity - deceleration * timePassed() / 2000.0f;
    }

    public final int getStartY() {
        return startY;
    }

    public final int getFinalY() {
        return finalY;
    }

    public boolean computeScrollOffset() {
        // Returns false only once a motion is already finished; the call that reaches the end
        // still returns true so the final position gets applied.
        if (finished) {
            return false;
        }

        int timePassed = (int) (AnimationUtils.currentAnimationTimeMillis() - startTime);

        if (timePassed < duration) {
            switch (mode) {
                case 0:
                    float x = timePassed * durationReciprocal;

                    if (interpolator == null)
                        x = viscousFluid(x);
                    else
                        x = interpolator.getInterpolation(x);

                    currX = startX + Math.round(x * deltaX);
                    currY = startY + Math.round(x * deltaY);
                    break;
                case 1:
                    // Because timePassed < duration, t is below 1 and index at most 99, so index +
                    // 1 stays inside the table; t = 0.255 reads entries 25 and 26 and takes their
                    // midpoint.
                    float t = timePassed / (float) duration;
                    int index = (int) (100.0f * t);
                    float t_inf = index / 100.0f;
                    float t_sup = (index + 1) / 100.0f;
                    float d_inf = splineTable[index];
                    float d_sup = splineTable[index + 1];
                    float distanceCoef = (t - t_inf) / (t_sup - t_inf) * (d_sup - d_inf) + d_inf; // S(t,i) = Pi + (Pi+1 - Pi)(t - ti)/(ti+1 - ti)

                    currX = startX + Math.round(distanceCoef * (finalX - startX));  // P=Ps+S(t,i)(Pe-Ps)
                    currX = Math.min(currX, maxX);  // clamp to bounds
                    currX = Math.max(currX, minX);

                    currY = startY + Math.round(distanceCoef * (finalY - startY));
                    currY = Math.min(currY, maxY);
                    currY = Math.max(currY, minY);

                    // A fling can end early when rounding or clamping already puts both
                    // coordinates on their final values.
                    if (currX == finalX && currY == finalY) {
                        finished = true;
                    }
                    break;
            }
        } else {
            // Once the duration has passed, the position snaps to the target.
            currX = finalX;
            currY = finalY;
            finished = true;
        }
        return true;
    }

    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        mode = 0; // scroll
        finished = false;
        this.duration = duration;
        startTime = AnimationUtils.currentAnimationTimeMillis();
        this.startX = startX;
        this.startY = startY;
        finalX = startX + dx;
        finalY = startY + dy;
        deltaX = dx;
        deltaY = dy;
        durationReciprocal = 1.0f / duration;
    }

    public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY) {
        // With flywheel on, a fling during a running motion adds the current speed, projected on
        // the old path's direction, when both axis signs agree with the new velocity.
        if (flywheel && !finished) {
            float oldVel = getCurrVelocity();

            float dx = (finalX - this.startX);
            float dy = (finalY - this.startY);
            float hyp = FloatMath.sqrt(dx * dx + dy * dy);

            float ndx = dx / hyp;
            float ndy = dy / hyp;

            float oldVelocityX = ndx * oldVel;
            float oldVelocityY = ndy * oldVel;
            if (Math.signum(velocityX) == Math.signum(oldVelocityX) &&
                    Math.signum(velocityY) == Math.signum(oldVelocityY)) {
                velocityX += oldVelocityX;
                velocityY += oldVelocityY;
            }
        }

        mode = 1; // fling
        finished = false;

        float velocity = FloatMath.sqrt(velocityX * velocityX + velocityY * velocityY);

        this.velocity = velocity;
        double l = Math.log(splineP1 * velocity / flingScale);
        // Example: speed 2000 gives l = ln(0.4 * 2000 / 800) = 0, so the duration is 1000 ms and
        // the distance 800 px; speed 0 gives l = -infinity and both come out 0.
        duration = (int) (1000.0 * Math.exp(l / (flingExponent - 1.0)));
        startTime = AnimationUtils.currentAnimationTimeMillis();
        this.startX = startX;
        this.startY = startY;
        // At zero speed both direction factors are 1, but the distance is 0 anyway.
        float coeffX = velocity == 0 ? 1.0f : velocityX / velocity;
        float coeffY = velocity == 0 ? 1.0f : velocityY / velocity;

        int totalDistance = (int) (Math.exp(flingExponent / (flingExponent - 1.0) * l) * flingScale);

        this.minX = minX;
        this.maxX = maxX;

        this.minY = minY;
        this.maxY = maxY;

        finalX = startX + Math.round(coeffX * totalDistance);
        // Pin to minX <= finalX <= maxX
        finalX = Math.min(finalX, this.maxX);
        finalX = Math.max(finalX, this.minX);

        finalY = startY + Math.round(coeffY * totalDistance);
        // Pin to minY <= finalY <= maxY
        finalY = Math.min(finalY, this.maxY);
        finalY = Math.max(finalY, this.minY);
    }

    static float viscousFluid(float x) {
        float f;
        x *= splineScale;

        // Below 1 the curve is x - (1 - e^-x); above, it rises from 1/e toward 1, and both
        // branches give 1/e at x = 1.
        if (x < 1.0f) {
            f = x - (1.0f - (float) Math.exp(-x)); // s*t - (1.0f - e^(-s*t))
        } else {
            float start = 0.36787945f; // 1/e
            f = start + (1.0f - (float) Math.exp(1.0f - x)) * (1.0f - start) ;
        }
        return f * splineNormalizer;
    }

    public int timePassed() {
        return (int) (AnimationUtils.currentAnimationTimeMillis() - startTime);
    }
}
