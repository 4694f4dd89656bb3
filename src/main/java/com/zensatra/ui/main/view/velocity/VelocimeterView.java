/*
 * Renders a square dial from layered drawer objects and animates it toward a target value. The
 * constructors read colors and a maximum from XML attributes, build every layer with them, then
 * create two animators. A setValue call stores the target and, if it lies between minValue and
 * maxValue, either pushes the value straight into the layers or starts valueAnimator from
 * currentValue to the target; when that animation ends, bounceAnimator runs for 200 ms. Listener
 * objects built elsewhere reach this view's private state through the static helpers, and
 * onSizeChanged has to size every layer before drawing.
 */
package com.zensatra.ui.main.view.velocity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import com.zensatra.R;

import unnamed.DensityUtil;
import unnamed.NeedleDrawer;
import unnamed.NetworkSpeedLabels;
import unnamed.NetworkSpeedScaleLabels;
import unnamed.RingGauge;
import unnamed.ScaleDialView;
import unnamed.SpeedArcDrawer;
import unnamed.SpeedDialView;
import unnamed.SpeedLimitArcDrawer;
import unnamed.SpokeRingDrawer;
import unnamed.TickRingDrawer;
import unnamed.VelocimeterAnimationListener;
import unnamed.VelocimeterUpdateListener;

public class VelocimeterView extends View {
    private ValueAnimator valueAnimator;
    ValueAnimator bounceAnimator;
    private float animatedValue;
    private Interpolator interpolator = new AccelerateDecelerateInterpolator();

    /**
     * Lower bound for every setValue range check and the starting value of currentValue,
     * startValue and targetValue; the four-argument setValue also compares targetValue with it to
     * detect a target that has not moved from the start.
     */
    private float minValue = 149.9F;
    /**
     * Start point of each value animation and the side compared with targetValue to pick needle
     * direction and bounce range; in the shown code it changes only through setCurrentValue.
     */
    float currentValue = minValue;
    private float startValue = minValue;
    private int maxValue = 390;
    float targetValue = minValue;

    /**
     * Length in milliseconds of the value animation; the four-argument setValue switches it
     * between 1 and 1000.
     */
    private int animDuration = 1000;
    private long tickDuration = 350L;
    private int tickCount = 15;

    private int primaryColor = Color.parseColor("#10A8A4");
    private int pointerColor = Color.parseColor("#FFFFFF");
    private int highlightColor = Color.parseColor("#44ff2b");
    private int labelColor = Color.parseColor("#1E1E1E");
    private int scaleColor = Color.WHITE;
    private int warnColor = Color.RED;
    private int dangerColor = Color.RED;
    private int gaugeColor = Color.WHITE;
    private int accentColor = Color.WHITE;
    boolean animating = false;

    private NeedleDrawer bezel;
    private SpokeRingDrawer needle;
    private TickRingDrawer background;
    private SpeedArcDrawer innerRing;
    private SpeedLimitArcDrawer outerRing;
    private NetworkSpeedLabels labels;
    private NetworkSpeedScaleLabels tickLabels;
    private RingGauge ringGauge;
    private SpeedDialView speedDial;
    private ScaleDialView scaleDial;

    /**
     * Chooses which pair of layers onDraw paints; only the four-argument setValue changes it, so
     * the other overloads keep the last mode.
     */
    private int mode = 0;

    public static int MODE_DEFAULT = 0;
    public static int MODE_ALTERNATE = 1;

    public VelocimeterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs);
    }

    public VelocimeterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context, attrs);
    }

    /**
     * Static helpers like this one let outside listener objects write private fields; none of them
     * invalidates the view, so a redraw has to be requested separately.
     */
    public static void setCurrentValue(VelocimeterView velocimeterView, float current) {
        velocimeterView.currentValue = current;
    }

    public static void setAnimatedValue(VelocimeterView velocimeterView, float animated) {
        velocimeterView.animatedValue = animated;
    }

    public static void setStartValue(VelocimeterView velocimeterView, float start) {
        velocimeterView.startValue = start;
    }

    public static boolean isAnimating(VelocimeterView velocimeterView) {
        return velocimeterView.animating;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // Shrinks to a square of the smaller measured side, e.g. 800 by 600 becomes 600 by 600, so
        // round layers are not stretched.
        int size = (width > height) ? height : width;
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Every layer gets height first and width second; because onMeasure makes the view square,
        // the two are normally equal.
        ringGauge.setSize(h, w);
        needle.setSize(h, w);
        outerRing.setSize(h,w);
        innerRing.setSize(h,w);
        speedDial.setSize(h, w);
        scaleDial.setSize(h, w);
        tickLabels.setSize(h, w);
        labels.setSize(h, w);
        bezel.setCenter(h, w);
        background.setSize(h,w);
    }

    private void initialize(Context context, AttributeSet attrs) {
        // Attributes are read before any layer is built because each constructor below takes the
        // colors and maxValue as they stand at that moment.
        TypedArray typedArray =
                context.obtainStyledAttributes(attrs, R.styleable.VelocimeterView);
        readAttributes(typedArray);
        typedArray.recycle();
        // Forces software rendering for this view.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        bezel = new NeedleDrawer(warnColor,
                maxValue,
                getContext());
        needle = new SpokeRingDrawer(pointerColor,
                maxValue,
                getContext());
        outerRing = new SpeedLimitArcDrawer(pointerColor,
                maxValue,
                getContext());
        innerRing = new SpeedArcDrawer(primaryColor,
                maxValue,
                getContext());
        speedDial = new SpeedDialView(warnColor,
                maxValue,
                getContext());
        scaleDial = new ScaleDialView(warnColor,
                maxValue,
                getContext());
        tickLabels = new NetworkSpeedScaleLabels(scaleColor, getContext());
        labels = new NetworkSpeedLabels(scaleColor, getContext());
        background = new TickRingDrawer(primaryColor,
                getContext());
        setupAnimators();
        ringGauge = new RingGauge(gaugeColor, getContext(),
                DensityUtil
                        .dpToPx(70.0F,
                                context),
                DensityUtil
                        .dpToPx(35.0F,
                                context));
    }

    private void readAttributes(TypedArray typedArray) {
        // Indices 0 to 9 are positions in the R.styleable.VelocimeterView array, so reordering
        // that declaration changes which field each attribute lands in; missing attributes keep
        // the field defaults.
        primaryColor = typedArray.getColor(0, primaryColor);
        pointerColor = typedArray.getColor(1, pointerColor);
        highlightColor = typedArray.getColor(2, highlightColor);
        labelColor = typedArray.getColor(3, labelColor);
        scaleColor = typedArray.getColor(4, scaleColor);
        warnColor = typedArray.getColor(5, warnColor);
        dangerColor = typedArray.getColor(6, dangerColor);
        gaugeColor = typedArray.getColor(7, gaugeColor);
        accentColor = typedArray.getColor(8, accentColor);
        maxValue = typedArray.getInt(9, maxValue);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Both branches paint back to front in the same order and differ only in the sixth and
        // seventh layers: scaleDial and labels in MODE_ALTERNATE, speedDial and tickLabels
        // otherwise; bezel is drawn last so it sits on top.
        if (mode == MODE_ALTERNATE) {
            ringGauge.draw(canvas);
            background.draw(canvas);
            needle.draw(canvas);
            outerRing.draw(canvas);
            innerRing.draw(canvas);
            scaleDial.draw(canvas);
            labels.draw(canvas);
            bezel.draw(canvas);
        } else {
            ringGauge.draw(canvas);
            background.draw(canvas);
            needle.draw(canvas);
            outerRing.draw(canvas);
            innerRing.draw(canvas);
            speedDial.draw(canvas);
            tickLabels.draw(canvas);
            bezel.draw(canvas);
        }
    }

    public void setValue(float target) {
        // The target is stored even when out of range, so a later animation end compares
        // currentValue with it; only in-range values start an animation, e.g. 100 is below 149.9
        // and changes nothing visible.
        this.targetValue = target;
        if (target <= maxValue && target >= minValue) {
            startAnimation();
        }
    }

    public void setValue(float target, boolean animate) {
        this.targetValue = target;
        if (target <= maxValue && target >= minValue) {
            // Without animation the layers jump at once and currentValue is left as it was, so the
            // next animation still starts from the old value.
            if (!animate) {
                updateGauges(target);
                updateDial(target);
            } else {
                startAnimation();
            }
        }
    }

    public void setValue(float target, boolean animate, long duration, int mode) {
        this.mode = mode;
        // Tests the previous target before it is overwritten: while it still equals minValue, as
        // after construction, the needle moves in 1 ms, otherwise over one second.
        if(this.targetValue == minValue) {
            animDuration = 1;
        } else {
            animDuration = 1000;
        }
        this.targetValue = target;
        // ringGauge is animated before the range check, so it follows out-of-range targets too,
        // and it uses the caller's duration while the needle uses animDuration.
        ringGauge.animateTo(target, duration);
        if (target <= maxValue && target >= minValue) {
            if (!animate) {
                updateGauges(target);
                updateDial(target);
            } else {
                startAnimation();
            }
        }
    }

    private void setupAnimators() {
        valueAnimator = new ValueAnimator();
        valueAnimator.setInterpolator(interpolator);
        valueAnimator
                .addUpdateListener(new VelocimeterAnimationListener(
                        VelocimeterView.this, null));
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                animating = true;
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Picks the bounce range from where currentValue lies relative to the target: 2 to
                // 13 when it is above, 0 to 5 otherwise, each over 200 ms.
                animating = false;
                if (bounceAnimator != null) {
                    if (currentValue > targetValue) {
                        bounceAnimator.setFloatValues(2.0f, 13.0f);
                        bounceAnimator.setDuration(200L);
                        bounceAnimator.start();
                    } else {
                        bounceAnimator.setFloatValues(0.0f, 5.0f);
                        bounceAnimator.setDuration(200L);
                        bounceAnimator.start();
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }
        });
        // Takes the interpolator that exists at setup; setProgress later replaces it only on
        // valueAnimator.
        bounceAnimator = new ValueAnimator();
        bounceAnimator.setInterpolator(interpolator);
        bounceAnimator
                .addUpdateListener(new VelocimeterUpdateListener(
                        VelocimeterView.this, null));
    }

    private void startAnimation() {
        if (valueAnimator != null) {
            // Offsets are reset before the direction is set; equal values count as clockwise.
            needle.resetOffsets();
            if (currentValue > targetValue) {
                needle.setClockwise(false);
            } else {
                needle.setClockwise(true);
            }
            // Runs from currentValue, not startValue, so a new animation begins wherever
            // currentValue was last set.
            valueAnimator.setFloatValues(currentValue, targetValue);
            valueAnimator.setDuration(animDuration);
            valueAnimator.start();
        }
    }

    public void setProgress(Interpolator interpolator) {
        this.interpolator = interpolator;
        if (valueAnimator != null) {
            valueAnimator.setInterpolator(interpolator);
        }
    }

    /**
     * Changes only the bound used by the setValue range checks; layers keep the maximum they
     * received when built.
     */
    public void setMax(int max) {
        this.maxValue = max;
    }

    public static void applyGauges(VelocimeterView velocimeterView, float value) {
        velocimeterView.updateGauges(value);
    }

    /**
     * Pushes one value into the needle, both arcs and both label sets, then calls onAngleChanged
     * with 0; updateNeedle passes other values to that same method.
     */
    private void updateGauges(float value) {
        needle.setAngle(value);
        outerRing.setSweepAngle(value);
        innerRing.setProgressAngle(value);
        tickLabels.setSpeed(value);
        labels.setSpeed(value);
        needle.onAngleChanged(0.0f);
    }

    public static void applyNeedle(VelocimeterView velocimeterView, float value) {
        velocimeterView.updateNeedle(value);
    }

    private void updateNeedle(float value) {
        needle.onAngleChanged(value);
    }

    public static void applyDial(VelocimeterView velocimeterView, float value) {
        velocimeterView.updateDial(value);
    }

    /**
     * Feeds bezel and both dial layers whatever the mode, so a mode switch finds them already in
     * step.
     */
    private void updateDial(float value) {
        bezel.setAngle(value);
        speedDial.setSpeed(value);
        scaleDial.setSpeed(value);
    }

    public int getMode() {
        return mode;
    }
}
