/*
 * Draws five scale labels, from 0Kb/s to 100Mb/s, as text curved along consecutive arcs of an oval
 * inset from the view edges. It works like the other label drawer but splits the arcs differently.
 * setSize builds the paths and must come before draw. setSpeed sets the value that draw compares
 * against the thresholds 150, 210, 270, 330 and 390. A label is painted white once reached and in
 * the fixed hex colour before that.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

public class NetworkSpeedScaleLabels {
    private Paint paint;
    private Context context;
    private int color;

    private String zeroLabel = "0Kb/s";
    private String eightLabel = "8Mb/s";
    private String twentyLabel = "20Mb/s";
    private String fiftyLabel = "50Mb/s";
    private String hundredLabel = "100Mb/s";

    /**
     * Begins below the first threshold, so every label starts in the dim colour.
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
    /**
     * Pixel distance from each view edge to the text oval; it is set once in loadDimensions.
     */
    private int inset;

    public NetworkSpeedScaleLabels(int color, Context context) {
        this.context = context;
        this.color = color;
        loadDimensions();
        initPaint();
    }

    private void loadDimensions() {
        topPadding = DensityUtil.dip2px(15.0F, context);
        radiusOffset = DensityUtil.dip2px(20.0F, context);
        smallPadding = DensityUtil.dip2px(12.0F, context);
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

        // For a 500 px square view with a 150 px inset, the oval spans 150 to 350 on both axes.
        // Non-square views give an ellipse, which bends the text unevenly.
        RectF ova = new RectF(inset, inset, width - inset, height - inset);
        this.firstPath = new Path();
        // The arcs join end to end, clockwise from the positive x axis: 148 to 200, 200 to 260,
        // 260 to 315, 315 to 360, and 360 to 420. Their lengths differ so each label's text fits
        // its arc.
        this.firstPath.addArc(ova, 148.0F, 52.0F);//148.0F是弧的起始角，52.0F是扫过的角度
        this.secondPath = new Path();
        this.secondPath.addArc(ova, 200.0F, 60.0F);
        this.thirdPath = new Path();
        this.thirdPath.addArc(ova, 260.0F, 55.0F);
        this.fourthPath = new Path();
        this.fourthPath.addArc(ova, 315.0F, 45.0F);
        this.fifthPath = new Path();
        this.fifthPath.addArc(ova, 360.0F, 60.0F);
    }

    public void draw(Canvas canvas) {
        // The colour is reset before each label because one paint serves all five. For example, a
        // speed of 330 lights the first four labels but leaves 100Mb/s dim, since that one needs
        // 390.
        if (this.speed >= 150.0F)
            paint.setColor(Color.WHITE);
        else
            paint.setColor(Color.parseColor("#10A8A4"));
        canvas.drawTextOnPath(this.zeroLabel, this.firstPath, 0.0F, 0.0F, paint);
        if (this.speed >= 210.0F)
            paint.setColor(Color.WHITE);
        else
            paint.setColor(Color.parseColor("#10A8A4"));
        canvas.drawTextOnPath(this.eightLabel, this.secondPath, 0.0F, 0.0F, paint);
        if (this.speed >= 270.0F)
            paint.setColor(Color.WHITE);
        else
            paint.setColor(Color.parseColor("#10A8A4"));
        canvas.drawTextOnPath(this.twentyLabel, this.thirdPath, 0.0F, 0.0F, paint);
        if (this.speed >= 330.0F)
            paint.setColor(Color.WHITE);
        else
            paint.setColor(Color.parseColor("#10A8A4"));
        canvas.drawTextOnPath(this.fiftyLabel, this.fourthPath, 0.0F, 0.0F, paint);
        if (this.speed >= 390.0F)
            paint.setColor(Color.WHITE);
        else
            paint.setColor(Color.parseColor("#10A8A4"));
        // Text starts at the beginning of its path with zero horizontal and vertical offset.
        canvas.drawTextOnPath(this.hundredLabel, this.fifthPath, 0.0F, 0.0F, paint);
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    /**
     * The height precedes the width. The paths depend on the full size, so this must be called
     * again whenever the view size changes.
     */
    public void setSize(int height, int width) {
        this.width = width;
        this.height = height;
        centerX = width / 2;//中心X坐标
        centerY = height / 2;//中心y坐标
        initPaths();
    }
}
