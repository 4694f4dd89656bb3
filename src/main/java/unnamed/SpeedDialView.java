package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * Dial of the default scale: a thick arc from the dial start (150 degrees) up to the needle.
 */
public class SpeedDialView {
    private final Paint paint;
    private final int maxValue;
    private final int padding;
    private RectF bounds = new RectF();
    private float speed = 149.9F;

    public SpeedDialView(int color, int maxValue, Context context) {
        this.maxValue = maxValue;
        padding = (int) (20.0F * context.getResources().getDisplayMetrics().density);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth((int) (4.0F * context.getResources().getDisplayMetrics().density));
    }

    /**
     * Height comes first, then width.
     */
    public void setSize(int height, int width) {
        bounds = new RectF(padding, padding, width - padding, height - padding);
    }

    /**
     * The needle angle, 150 to maxValue degrees.
     */
    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void draw(Canvas canvas) {
        if (speed > 150) {
            canvas.drawArc(bounds, 150, Math.min(speed, maxValue) - 150, false, paint);
        }
    }
}
