/*
 * Draws a growing arc that starts at 150 degrees and sweeps clockwise by the sweep angle minus
 * 158, so nothing shows until the sweep angle passes 158. The owner calls setSize to build the
 * padded bounds, setSweepAngle as the value changes, and draw each frame.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;

public class SpeedLimitArcDrawer {
    private int width;
    private int height;
    private int color;
    private float scale;
    private Context context;
    protected Paint paint;
    private RectF bounds;

    private int strokeWidth;
    private int padding;

    private int startAngle = 150;//起始角度
    /**
     * Starts at 0, so draw paints nothing until setSweepAngle raises it above 158.
     */
    private float sweepAngle = 0.0f;//当前角度


    /**
     * SpeedLimitArcDrawer构造函数
     *
     * @param color   颜色
     * @param scale   缩放
     * @param context Activity的上下文
     */
    public SpeedLimitArcDrawer(int color, float scale, Context context) {
        this.color = color;
        this.scale = scale;
        this.context = context;
        loadDimensions();
        init();
    }

    /**
     * 获取需要的尺寸
     */
    private void loadDimensions() {
        strokeWidth = DensityUtil.dip2px((float) 1.0, context);
        padding = DensityUtil.dip2px((float) 12.0, context);
    }

    /**
     * 实例化*Drawer
     */
    private void init() {
        initPaint();
    }

    /**
     * 实例化paint
     */
    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
    }

    /**
     * 实例化RectF bounds
     */
    private void initBounds() {
        int padding = this.padding;
        bounds = new RectF();
        // The arc follows the view rectangle inset by padding; a non-square view gives an
        // elliptical arc.
        bounds.set(padding, padding, width - padding, height - padding);
    }

    /**
     * 画图
     */
    public void draw(Canvas canvas) {
        // For example, a sweep angle of 200 draws from 150 through 42 degrees, ending at 192. At
        // 158 or below, draw returns without touching the canvas, including its draw filter.
        if (sweepAngle > 158) {
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, 3));//绘画抗锯齿
            canvas.drawArc(bounds, startAngle, sweepAngle - 158, false, paint);//画当前角度的圆弧
        }
    }

    /**
     * The height is passed before the width, and the bounds depend on both.
     */
    public void setSize(int height, int width) {
        this.width = width;
        this.height = height;
        initBounds();
    }

    /**
     * setter for {@code sweepAngle}.
     */
    public void setSweepAngle(float sweepAngle) {
        this.sweepAngle = sweepAngle;
    }
}
