/*
 * Draws the highlighted ticks of the dial, from the first tick up to the one the angle has
 * reached, each tick a rounded bar rotated about the view centre. Tick index i lies at 150 + 4i
 * degrees, the same layout as the static tick ring. The ticks nearest the current one are
 * shortened by the values in offsets, which draw, resetOffsets and setClockwise rewrite, so the
 * leading ticks change length from frame to frame. The clockwise flag chooses between a forward
 * and a reverse pattern.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class SpokeRingDrawer {
    private float barWidth;
    private float cornerRadius;
    /**
     * The amounts taken off the full tick length: index 0 applies to the first tick drawn, index 1
     * to the next, and index 2 to every older tick.
     */
    private float[] offsets = new float[3];
    private int top;
    private float restOffset;
    private float baseOffset;
    private float extendedOffset;
    private float reverseStartOffset;
    private float midOffset;
    private float peakOffset;
    private float startOffset;
    /**
     * The tick index seen on the last draw. Starting at -1 makes the first draw always count as
     * reaching a new tick.
     */
    private int activeIndex = -1;
    protected Paint paint;
    private Context context;
    private int color;
    private float angle = 149.9F;
    private boolean clockwise = true;
    private int centerX;
    private int centerY;
    private float radiusDp;

    /**
     * 构造函数
     *
     * @param color    刻度的颜色
     * @param radiusDp 未使用
     * @param context  Activity上下文
     */
    public SpokeRingDrawer(int color, float radiusDp, Context context) {
        this.color = color;
        this.radiusDp = radiusDp;
        this.context = context;
        initSizes();
        init();
    }

    /**
     * Multiplies by the display density with no rounding; for example, 2.4 dp at density 3 gives
     * 7.2 px.
     */
    private float dpToPx(float dp, Context context) {
        float scale = context.getResources().getDisplayMetrics().density;
        return dp * scale;
    }

    /**
     * 获取需要的尺寸
     */
    private void initSizes() {
        top = DensityUtil.dip2px(28,context);//刻度顶边距View顶边的距离
        cornerRadius= dpToPx(1.0F,context);//小刻度圆角半径
        barWidth = dpToPx(2.4F,context);//小刻度宽
        // 以下为刻度长度的缩减量，peakOffset为刻度的完整长度
        restOffset= dpToPx(0.0F,context);
        baseOffset= dpToPx(1.0F,context);
        extendedOffset = dpToPx(6.0F,context);
        reverseStartOffset = dpToPx(1.5F,context);
        midOffset= dpToPx(4.5F,context);
        // The full tick length is 14 dp. A tick's drawn length is this minus its offset, so offset
        // 4.5 dp gives 9.5 dp and offset 14 dp gives zero.
        peakOffset= dpToPx(14.0F,context);
        startOffset= dpToPx(2.5F,context);

        offsets[0] = restOffset;
        offsets[1] = baseOffset;
        offsets[2] = extendedOffset;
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
        paint.setAntiAlias(true);//抗锯齿
        paint.setColor(color);//颜色设置
        paint.setStyle(Paint.Style.FILL);//填充样式
    }

    private void refreshGeometry() {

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

        if (!(this.angle < 150.0F)) {
            canvas.save();//保存画布状态
                if (clockwise) {
                    // The float is cut to an int before dividing by 4. For example, angle 171.5
                    // gives 21, then 5, so ticks 5 down to 0 are drawn.
                    int i = (int)(angle - 150) / 4;
                    // On the first frame at a new tick, the tick behind the current one is
                    // shortened by 4.5 dp; on later frames at the same tick it is shortened by 6
                    // dp, matching the older ticks.
                    if (i == activeIndex) //正常流程
                        offsets[1] = extendedOffset;
                    else {
                        activeIndex = i;
                        offsets[1] = midOffset;
                    }
                    // A rotation of -120 from straight up is the 150-degree direction, and each
                    // index adds 4. The loop then steps back 4 degrees per tick.
                    canvas.rotate((float) (-120 + activeIndex * 4), (float) centerX, (float) centerY);//旋转画布到当前刻度
                    for (int k = 0,j = activeIndex; j >= 0; j--,k++) {//从当前刻度往回逐条画
                        // Clamping k at 2 means only the first two ticks drawn get their own
                        // offsets; all the rest share offsets[2].
                        k=k>2?2:k;
                        RectF tickRect = new RectF();
                        tickRect.left = (float) centerX;
                        tickRect.top = (float) top;
                        tickRect.right = (float) centerX + barWidth;
                        tickRect.bottom = (float) top + peakOffset - offsets[k];
                        canvas.drawRoundRect(tickRect, cornerRadius, cornerRadius, paint);//画图
                        canvas.rotate(-4.0F, (float) centerX, (float) centerY);//使画布旋转
                    }
                } else {
                    int i = (int)(angle - 150) / 4;
                    // In reverse, drawing starts one tick ahead of the current one. That leading
                    // tick is 11.5 dp long on the first frame at a new index and shrinks to zero
                    // on later frames.
                    if (i == activeIndex) //正常流程
                        offsets[0] = peakOffset;
                    else {
                        activeIndex = i;
                        offsets[0] = startOffset;
                    }
                    // The extra 4 degrees points the canvas at the tick after the current one,
                    // where the reverse loop starts.
                    canvas.rotate((float) (-120 + activeIndex * 4 + 4), (float) centerX, (float) centerY);//旋转画布到当前刻度的下一条
                    // The loop runs from activeIndex + 1 down to 0, so it draws activeIndex + 2
                    // ticks.
                    for (int k = 0,j = activeIndex + 1; j >= 0; j--,k++) {//从下一条刻度往回逐条画
                        k=k>2?2:k;
                        RectF tickRect = new RectF();
                        tickRect.left = (float) centerX;
                        tickRect.top = (float) top;
                        tickRect.right = (float) centerX + barWidth;
                        tickRect.bottom = top + peakOffset - offsets[k];
                        canvas.drawRoundRect(tickRect, cornerRadius, cornerRadius, paint);//画图
                        canvas.rotate(-4.0F, (float) centerX, (float) centerY);//使画布旋转
                    }
                }
            // Restoring undoes every rotation from the loop, so later drawers see an unrotated
            // canvas.
            canvas.restore();//恢复画布状态
        }
    }

    /**
     * The height comes before the width; only the centre is kept, rounded down by integer
     * division.
     */
    public void setSize(int height, int width) {
        centerX = width / 2;//中心X坐标
        centerY = height / 2;//中心y坐标
        refreshGeometry();
    }

    public void onAngleChanged(float f) {

    }

    /**
     * 重置刻度缩减量
     */
    public void resetOffsets() {
        // These are the forward-mode lengths: the current tick at full length, the one behind it
        // shortened by 1 dp, and the older ones by 6 dp until draw rewrites offsets[1].
        offsets[0] = restOffset;
        offsets[1] = baseOffset;
        offsets[2] = extendedOffset;
    }

    /**
     * 顺时针 逆时针
     * @param clockwise 是否顺时针
     */
    public void setClockwise(boolean clockwise) {
        this.clockwise = clockwise;
        // Only switching to reverse rewrites the offsets. Going back to clockwise leaves them as
        // they are until resetOffsets is called.
        if (!clockwise) {
            offsets[0] = reverseStartOffset;
            offsets[1] = restOffset;
            offsets[2] = extendedOffset;
        }
    }
}
