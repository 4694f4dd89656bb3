/*
 * Updates a VelocimeterView on every animation frame. It pushes each animated float into the view
 * through the view's static helpers and then invalidates the view so it redraws.
 */
package unnamed;

import android.animation.ValueAnimator;

import com.zensatra.ui.main.view.velocity.VelocimeterView;

public class VelocimeterAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    final VelocimeterView view;

    private VelocimeterAnimationListener(VelocimeterView velocimeterView)
    {
        this.view = velocimeterView;
    }

    /**
     * The second argument is not read; this public constructor just delegates to the private one.
     */
    public VelocimeterAnimationListener(VelocimeterView view, VelocimeterAnimationListener listener){
        this(view);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator){
        // The cast expects a Float value, as an ofFloat animator gives; any other type throws
        // ClassCastException.
        Float animatedValue = (Float)valueAnimator.getAnimatedValue();//动画当前值
        VelocimeterView.applyGauges(this.view, animatedValue.floatValue());
        VelocimeterView.setCurrentValue(this.view, animatedValue);
        VelocimeterView.applyDial(view, animatedValue);
        VelocimeterView.setStartValue(view, animatedValue);
        this.view.invalidate();
    }

}
