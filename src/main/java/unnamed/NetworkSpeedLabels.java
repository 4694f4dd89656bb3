/*
 * Draws five speed labels, from 0Kb/s up to 2Mb/s, as text bent along consecutive arcs of an oval
 * inset from the view edges. setSize must run before the first draw because it builds the arc
 * paths from the view size. draw then paints each label white once the speed reaches that label's
 * threshold, and in a fixed hex colour otherwise. The thresholds are 150, 210, 270, 330 and 390,
 * in the same angle terms as the dial's other drawers.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

public class NetworkSpeedLabels {
    private Paint paint;
    private Context context;
    private int color;

    private String zeroLabel = "0Kb/s";
    private String fiftyLabel = "50Kb/s";
    private String hundredLabel = "100Kb/s";
    private String oneFiftyLabel = "150Kb/s";
    private String twoMegLabel = "2Mb/s";

    /**
     * Starts just under the first threshold, so all labels draw in the dim colour until setSpeed
     * is called.
     */
    private float speed = 149.9F;
    private int width;
    private int height;
    private int topPadding;
    private int radiusOffset;
    private int smallPadding;
    private int textSize;
    private int centerX;
    private int centerY;
    private Path firstPath;
    private Path secondPath;
    private Path thirdPath;
    private Path fourthPath;
    private Path fifthPath;
    private int inset;

    public NetworkSpeedLabels(int color, Context context) {
        this.context = context;
        this.color = color;
        loadDimensions();
        initPaint();
    }

    private void loadDimensions() {
        topPadding = DensityUtil.dip2px(15.0F, context);
        radiusOffset = DensityUtil.dip2px(20.0F, context);
        smallPadding = DensityUtil.dip2px(12.0F, context);
        // This is the gap between each view edge and the oval the text follows. Together with
        // textSize, it is the only dimension the drawing code reads.
        inset = DensityUtil.dip2px(52.0F, context);
        textSize = DensityUtil.dip2px(12.0F, context);
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);//抗锯齿
        paint.setColor(color);//颜色设置
        paint.setStyle(Paint.Style.FILL);//填充样式
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTextSize(textSize);
    }

    private void initPaths() {

        // The oval is the view rectangle shrunk by inset on every side. For example, a 600 px
        // square view with an inset of 150 px gives an oval spanning 150 to 450 on both axes.
        RectF ova = new RectF(inset, inset, width - inset, height - inset);
        this.firstPath = new Path();
        // The arcs run clockwise from the positive x axis and follow on from each other: 148 to
        // 198, then 200 to 260, 260 to 320, 320 to 370, and 370 to 430. They walk from the lower
        // left over the top to the lower right; 370 is the same direction as 10.
        this.firstPath.addArc(ova, 148.0F, 50.0F);//148.0F是弧的起始角，50.0F是扫过的角度
        this.secondPath = new Path();
        this.secondPath.addArc(ova, 200.0F, 60.0F);
        this.thirdPath = new Path();
        this.thirdPath.addArc(ova, 260.0F, 60.0F);
        this.fourthPath = new Path();
        this.fourthPath.addArc(ova, 320.0F, 50.0F);
        this.fifthPath = new Path();
        this.fifthPath.addArc(ova, 370.0F, 60.0F);
    }

    public void draw(Canvas canvas) {
        // The paint is shared, so its colour is set again before every label. For example, a speed
        // of 275 passes the first three thresholds and lights 0Kb/s, 50Kb/s and 100Kb/s.
        if (this.speed >= 150.0F)
            paint.setColor(Color.WHITE);
        else
            paint.setColor(Color.parseColor("#10A8A4"));
        canvas.drawTextOnPath(this.zeroLabel, this.firstPath, 0.0F, 0.0F, paint);
        if (this.speed >= 210.0F)
            paint.setColor(Color.WHITE);
        else
            paint.setColor(Color.parseColor("#10A8A4"));
        canvas.drawTextOnPath(this.fiftyLabel, this.secondPath, 0.0F, 0.0F, paint);
        if (this.speed >= 270.0F)
            paint.setColor(Color.WHITE);
        else
            paint.setColor(Color.parseColor("#10A8A4"));
        canvas.drawTextOnPath(this.hundredLabel, this.thirdPath, 0.0F, 0.0F, paint);
        if (this.speed >= 330.0F)
            paint.setColor(Color.WHITE);
        else
            paint.setColor(Color.parseColor("#10A8A4"));
        canvas.drawTextOnPath(this.oneFiftyLabel, this.fourthPath, 0.0F, 0.0F, paint);
        if (this.speed >= 390.0F)
            paint.setColor(Color.WHITE);
        else
            paint.setColor(Color.parseColor("#10A8A4"));
        // The text starts at the beginning of each arc with no offset, so it reads clockwise along
        // the oval.
        canvas.drawTextOnPath(this.twoMegLabel, this.fifthPath, 0.0F, 0.0F, paint);
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    /**
     * The height comes before the width. Rebuilding the paths here is what makes a new size show
     * on the next draw; centerX and centerY are only stored.
     */
    public void setSize(int height, int width) {
        this.width = width;
        this.height = height;
        centerX = width / 2;//中心X坐标
        centerY = height / 2;//中心y坐标
        initPaths();
    }
}
