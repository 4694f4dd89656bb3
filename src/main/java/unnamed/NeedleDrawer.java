/*
 * Draws the gauge needle as a bitmap rotated about the view centre. The owner calls setCenter with
 * the view size, calls setAngle as the value moves, and calls draw each frame. Below 150 degrees a
 * second, resting bitmap is drawn in place of the active one.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;

public class NeedleDrawer {
    private Bitmap activeBitmap;
    private Bitmap inactiveBitmap;

    private int color;
    protected Paint paint;
    private Context context;

    /**
     * Starts just under 150, so draw shows the inactive bitmap until setAngle is first called.
     */
    private float angle = 149.9F;
    private int centerX;
    private int centerY;

    /**
     * 构造函数
     *
     * @param color        画笔颜色
     * @param initialAngle 未使用
     * @param context      Activity上下文
     */
    public NeedleDrawer(int color, float initialAngle, Context context) {
        this.color = color;
        this.context = context;
        loadBitmaps();
    }

    private void loadBitmaps() {
        this.activeBitmap = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.ic_launcher);
        this.inactiveBitmap = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.network_speed_about_head);
        initPaint();
    }

    private void initPaint() {
        // Colour and stroke matter little here because draw only paints bitmaps with this paint.
        paint = new Paint();
        paint.setColor(color);
        paint.setAntiAlias(true);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);//抗锯齿
        paint.setStrokeWidth((float) (1.0));
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * setter for {@code angle}.
     */
    public void setAngle(float angle) {
        this.angle = angle;
    }

    /**
     * 画图
     */
    public void draw(Canvas canvas) {
        canvas.save();//保存画布状态
        // The bitmap is drawn pointing straight up from the centre, and adding 90 turns it to the
        // given angle, measured clockwise from the positive x axis. For example, angle 150 rotates
        // the canvas by 240 and points the needle to the lower left.
        canvas.rotate(angle + 90.0F, (float) centerX, (float) centerY);//旋转画布，使指针随角度旋转
        // The filter turns on anti-aliasing and bitmap filtering for the rotated bitmap; restore()
        // below also undoes it.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));//绘画抗锯齿
        if (this.angle < 150.0F) //角度未到起点时
            canvas.drawBitmap(inactiveBitmap, centerX - activeBitmap.getWidth() / 2, centerY - activeBitmap.getHeight(), paint);//画图
        else //角度到达起点后
            canvas.drawBitmap(activeBitmap, centerX - activeBitmap.getWidth() / 2, centerY - activeBitmap.getHeight(), paint);//画图
        canvas.restore();//恢复画布状态
    }

    /**
     * The height comes before the width. The centre is half of each, rounded down, so a height of
     * 301 and a width of 400 give the centre (200, 150).
     */
    public void setCenter(int height, int width) {
        centerX = width / 2;
        centerY = height / 2;
    }
}
