/*
 * Draws the static ring of 60 small rounded ticks, 4 degrees apart, around the view centre.
 * setSize computes the centre and builds the single tick rectangle, which draw reuses by rotating
 * the canvas between ticks, so setSize must run before draw.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class TickRingDrawer {
    private float tickHeight;
    private float tickWidth;
    private int tickTop;
    private float tickRadius;
    private Paint paint;
    private Context context;
    private RectF tickRect;
    private int color;

    private int centerX;
    private int centerY;

    public TickRingDrawer(int color, Context context) {
        this.context = context;
        this.color = color;
        loadDimensions();
        initPaint();
    }

    /**
     * Converts dp to px by the display density without rounding, for the fractional tick width,
     * height and corner radius.
     */
    private float dpToPx(float dp, Context context) {
        float scale = context.getResources().getDisplayMetrics().density;
        return dp * scale;
    }

    private void loadDimensions() {
        tickTop = DensityUtil.dip2px(28,this.context);//刻度顶边距View顶边的距离
        tickWidth = dpToPx(2.4f, context);//小刻度宽
        tickHeight = dpToPx(8.0f, context);//小刻度高
        tickRadius = dpToPx(1f, context);//小刻度圆角半径
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * Before rotation the rectangle is a vertical bar hanging down from tickTop, with its left
     * edge at centerX.
     */
    private void initTickRect() {
        tickRect = new RectF();
        tickRect.left = centerX;
        tickRect.top = tickTop;
        tickRect.right = (float) centerX + tickWidth;
        tickRect.bottom = tickTop + tickHeight;
    }

    public void draw(Canvas canvas) {
        canvas.save();//保存画布状态
        // Starting at -120 from straight up puts the first tick at the lower left. Sixty steps of
        // 4 degrees reach +116, leaving an open gap around the bottom.
        canvas.rotate((float) -120, (float) centerX, (float) centerY);//旋转画布到起始刻度
        for (int i = 0; i < 60; i++) {//旋转画60条刻度
            canvas.drawRoundRect(tickRect, tickRadius, tickRadius, paint);//画图
            canvas.rotate((float) 4, (float) centerX, (float) centerY);//使画布旋转
        }
        // Restoring removes all 60 rotations at once, so the next drawer starts from an unrotated
        // canvas.
        canvas.restore();//恢复画布状态
    }

    /**
     * The height precedes the width. The tick rectangle is rebuilt because its position depends on
     * centerX.
     */
    public void setSize(int height, int width) {
        centerX = width / 2;//中心X坐标
        centerY = height / 2;//中心y坐标
        initTickRect();
    }
}
