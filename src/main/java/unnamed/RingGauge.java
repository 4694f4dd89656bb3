package unnamed;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.Locale;

/**
 * Centre of the speedometer: the measured rate as a number with its unit, inside a ring that
 * follows the needle.
 */
public class RingGauge {
    private final Paint ringPaint;
    private final Paint numberPaint;
    private final Paint unitPaint;
    private RectF bounds = new RectF();
    private final int padding;
    private int centerX;
    private int centerY;
    private float angle = 149.9F;
    private String number = "0";
    private String unit = "Kb/s";
    private ValueAnimator animator;

    /**
     * @param numberSize text size of the rate, in pixels
     * @param unitSize   text size of its unit, in pixels
     */
    public RingGauge(int color, Context context, float numberSize, float unitSize) {
        padding = (int) (40.0F * context.getResources().getDisplayMetrics().density);
        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setColor(color);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth((int) (2.0F * context.getResources().getDisplayMetrics().density));
        numberPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        numberPaint.setColor(color);
        numberPaint.setTextAlign(Paint.Align.CENTER);
        numberPaint.setTextSize(numberSize);
        unitPaint = new Paint(numberPaint);
        unitPaint.setTextSize(unitSize);
    }

    /**
     * Height comes first, then width.
     */
    public void setSize(int height, int width) {
        centerX = width / 2;
        centerY = height / 2;
        bounds = new RectF(padding, padding, width - padding, height - padding);
    }

    /**
     * Moves the ring to the needle angle and shows the rate.
     *
     * @param target needle angle, 150 to 390 degrees
     * @param speed  bytes per second; shown in Kb/s, or Mb/s from 1024 Kb/s on
     */
    public void animateTo(float target, long speed) {
        long kbps = speed * 8 / 1024;
        if (kbps >= 1024) {
            number = String.format(Locale.US, "%.1f", kbps / 1024.0);
            unit = "Mb/s";
        } else {
            number = String.valueOf(kbps);
            unit = "Kb/s";
        }
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(angle, Math.max(149.9F, Math.min(target, 390F)));
        animator.setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                angle = (Float) animation.getAnimatedValue();
            }
        });
        animator.start();
    }

    public void draw(Canvas canvas) {
        if (angle > 150) {
            canvas.drawArc(bounds, 150, angle - 150, false, ringPaint);
        }
        canvas.drawText(number, centerX, centerY, numberPaint);
        canvas.drawText(unit, centerX, centerY + unitPaint.getTextSize() * 1.5f, unitPaint);
    }
}
