/*
 * Draws a marker of three concentric oval dots around a fixed center, plus an optional triangular
 * arrow pointing along an angle. The constructor sizes the dots and the arrow from one size value.
 * setState recolors the three layers from parallel color tables indexed by state. setAngle
 * rebuilds the arrow path, and NaN means no arrow. draw paints the layers in ORDER and the arrow
 * last, using the shared paint whose color setState sets.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

public class DotDrawable extends Drawable {
	
    /**
     * Indexed by state 0–4 in setState; within this class, index 5 is read only by the constructor
     * as the default stored color.
     */
    public static final int[] ACTIVE_COLORS = { 0xff999999, 0xff55a3dc, 0xff00cccc, 0xff1111ff, 0xffdd1111,
            0xff999999 };
    public static final int[] ERROR_COLORS = { 0xffe9e9e9, 0xff55a3dc, 0xff00cccc, 0xff1111ff, 0xffdd1111,
            0xff999999 };
    public static final int[] HIGHLIGHT_COLORS = { 0xffe9e9e9, 0xffdae3e8, 0xfff9b9b3, 0xff7fa1fa, 0xfff9b9b3,
            0xff999999 };
    /**
     * Diameter fractions of size for dots 0, 1 and 2; size 100 gives radii 47, 45 and 18 after int
     * truncation.
     */
    public static final float[] SCALE_FACTORS = { 0.95f, 0.9f, 0.36f };
    public static final int[] BORDER_COLORS = { 0xffa8a8a8, 0xffe9e9e9, 0xffe9e9e9 };
    /**
     * Draw order of the dots: the largest is drawn first, so the smaller ones stay visible on top
     * of it.
     */
    public static final int[] ORDER = { 0, 1, 2 };
    
    protected Point2 center;
    protected Paint paint;
    
    protected ShapeDrawable[] dots = new ShapeDrawable[3];
    
    protected int state;
    protected int color;
    
    protected Path arrowPath;
    /**
     * Arrow direction in radians; NaN means draw skips the arrow, whatever arrowPath holds.
     */
    protected float angle;
    protected float arrowLength;
    protected float arrowBase;
    protected float arrowHalfWidth;
	
	public DotDrawable(float size, Point2 center) {
		this.center = center;
		this.state = 0;
		// Starting at NaN keeps draw from using arrowPath, which stays null until setAngle
		// receives a real angle.
		this.angle = Float.NaN;
		// Stored color used by setState when the state is 5.
		setColor2(ACTIVE_COLORS[5]);
		paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		layoutDots(size, center);
	}

	@Override
	public void draw(Canvas canvas) {
		for (int i = 0; i < 3; i++) {
			dots[ORDER[i]].draw(canvas);
		}
		if(!Float.isNaN(angle)) {
			canvas.drawPath(arrowPath, paint);
		}
	}
	
	/**
	 * Creates the three oval layers centered on center and derives the arrow dimensions from
	 * radius = size * 0.9; with size 100, radius is 90, and the tip distance, base distance and
	 * half width are 40.5, 27 and 13.5.
	 */
	private void layoutDots(float size, Point2 center) {
		for (int i = 0; i < 3; i++) {
			dots[i] = new ShapeDrawable(new OvalShape());
			Paint p = dots[i].getPaint();
			p.setColor(BORDER_COLORS[i]);
			p.setFlags(Paint.ANTI_ALIAS_FLAG);
			// The int cast truncates the radius, and the bounds span 2r around the center.
			int r = (int) (SCALE_FACTORS[i] * size / 2.0f);
			dots[i].setBounds(center.x - r, center.y - r,
					center.x + r, center.y + r);
		}
		float radius = size * SCALE_FACTORS[1];
		arrowLength = radius / 2.0f * 0.9f;
        arrowBase = radius / 2.0f * 0.6f;
        arrowHalfWidth = radius / 2.0f * 0.3f;
	}

	// state 5 keeps the stored color, state 0 also hides the arrow
	public void setState(int state) {
		// Each layer takes its color from a different table at the same index; a state outside 0–5
		// throws ArrayIndexOutOfBoundsException.
		int c = this.color;
		if(state != 5)
			c = ACTIVE_COLORS[state];
		dots[0].getPaint().setColor(c);
		
		c = this.color;
		if(state != 5)
			c = HIGHLIGHT_COLORS[state];
		dots[1].getPaint().setColor(c);
		
		c = this.color;
		if(state != 5)
			c = ERROR_COLORS[state];
		dots[2].getPaint().setColor(c);
		
		// The arrow paint gets the last color computed, so the arrow matches the innermost dot.
		paint.setColor(c);
		
		if(state == 0)
		{
			setAngle(Float.NaN);
		}
		this.state = state;
	}

	/**
	 * Builds a closed triangle: the tip lies arrowLength from the center, opposite the angle's
	 * direction because the offsets are subtracted, and the two base corners lie arrowBase back
	 * and arrowHalfWidth to each side. With angle 0 and size 100, the tip is at (cx-40.5, cy) and
	 * the corners are at (cx-27, cy∓13.5).
	 */
	public void setAngle(float angle) {
		if(!Float.isNaN(angle)) {
			float arrowX = this.center.x - (arrowLength * (float) Math.cos(angle));
            float arrowY = this.center.y - (arrowLength * (float) Math.sin(angle));
            float arrowBaseX = this.center.x - (arrowBase * (float) Math.cos(angle));
            float arrowBaseY = this.center.y - (arrowBase * (float) Math.sin(angle));
            float leftX = arrowBaseX - (arrowHalfWidth * (float) Math.cos(angle + Math.PI / 2));
            float leftY = arrowBaseY - (arrowHalfWidth * (float) Math.sin(angle + Math.PI / 2));
            float rightX = arrowBaseX - (arrowHalfWidth * (float) Math.cos(angle - Math.PI / 2));
            float rightY = arrowBaseY - (arrowHalfWidth * (float) Math.sin(angle - Math.PI / 2));
            Path path = new Path();
            path.moveTo(arrowX, arrowY);
            path.lineTo(leftX, leftY);
            path.lineTo(rightX, rightY);
            path.lineTo(arrowX, arrowY);
            this.arrowPath = path;
		}
		// NaN is stored without clearing arrowPath; draw checks angle, not the path.
		this.angle = angle;
	}
	
	public Point2 getCenter() {
		return center;
	}
	
	public void setColor2(int c) {
		color = c;
	}

	/**
	 * Reports the outer layer's opacity on behalf of all three layers.
	 */
	@Override
	public int getOpacity() {
		return dots[0].getOpacity();
	}

	/**
	 * Alpha and color filters reach the dot layers only; the arrow paint is not changed.
	 */
	@Override
	public void setAlpha(int alpha) {
		for(int i=0; i<3; i++) {
			dots[i].setAlpha(alpha);
		}
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		for(int i=0; i<3; i++) {
			dots[i].setColorFilter(cf);
		}
	}
}
