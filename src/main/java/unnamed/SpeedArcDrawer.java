/*
 * Draws the gauge's outer arc in one of two modes. While the progress angle is below 150 it draws
 * five fixed segments. Otherwise it draws one arc from 8 degrees past the progress angle up to
 * maxAngle, so the arc shrinks as progress advances. setSize must run before draw, since draw
 * needs the bounds that setSize builds.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;

public class SpeedArcDrawer {
    private int width;
    private int height;
    private int color;
    private float scale;
    private Context context;
    protected Paint paint;
    private RectF bounds;

    private int strokeWidth;
    private int padding;

    /**
     * The end of the dial in degrees; 390 is the same direction as 30, at the lower right.
     */
    private float maxAngle = 390.0F;//总角度
    /**
     * Starts under 150, so the segmented ring shows until setProgressAngle moves it.
     */
    private float progressAngle = 149.9F;//当前角度
    /**
     * SpeedArcDrawer构造函数
     *
     * @param color   颜色
     * @param scale   缩放
     * @param context Activity的上下文
     */
    public SpeedArcDrawer(int color, float scale, Context context) {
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
        // The bounds are the view rectangle shrunk by padding on each side, and the arc is stroked
        // along that ellipse.
        bounds.set(padding, padding, width - padding, height - padding);
    }

    /**
     * 画图
     */
    public void draw(Canvas canvas) {
        // Flag value 3 combines ANTI_ALIAS_FLAG (1) and FILTER_BITMAP_FLAG (2), the same pair the
        // needle drawer names.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, 3));//绘画抗锯齿
        if (progressAngle < 150) {
            // The segments cover 150 to 173, 187 to 233, 247 to 293, 307 to 353 and 367 to 390.
            // This leaves 14-degree gaps centred on 180, 240, 300 and 360.
            canvas.drawArc(bounds, 150, 23, false, paint);
            canvas.drawArc(bounds, 187, 46, false, paint);
            canvas.drawArc(bounds, 247, 46, false, paint);
            canvas.drawArc(bounds, 307, 46, false, paint);
            canvas.drawArc(bounds, 367, 23, false, paint);
        } else if (maxAngle - progressAngle > 8) {
            canvas.drawArc(bounds, maxAngle, -(maxAngle - progressAngle - 8), false, paint);//画当前角度的圆弧
        }
    }


    /**
     * The height comes first; the bounds are rebuilt from the new size with the same padding.
     */
    public void setSize(int height, int width) {
        this.width = width;
        this.height = height;
        initBounds();
    }

    /**
     * setter for {@code progressAngle}.
     *
     * @param progressAngle 当前角度
     */
    public void setProgressAngle(float progressAngle) {
        this.progressAngle = progressAngle;
    }
}
