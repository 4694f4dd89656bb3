/*
 * Paints the gauge fill: a grey rectangle under a green pie-slice sector that starts at 125
 * degrees and sweeps by the current angle. The bounds come from onSizeChanged, and setAngle stores
 * a new sweep and requests a repaint.
 */
package zte.com.wilink.magicBox.netSpeedTest;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircleBackgroundView extends View{
	
	private int width;
	private int height;
	private float angle;
	
	private Context context;
	
	public CircleBackgroundView(Context context) {
		super(context);
		this.context = context;
	}
	
	public CircleBackgroundView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The bounds reach 20 px past each edge of the stored size, so the grey rectangle covers
		// the whole view and the sector's centre is the view's centre.
		RectF oval = new RectF(-20, -20, width+20, height+20);
		Paint paint = new Paint();
		paint.setColor(Color.parseColor("#bfbfbf"));
		canvas.drawRect(oval, paint);
		
		paint.setColor(Color.parseColor("#2eb166"));
		// Canvas angles run clockwise from the positive x-axis, so the sector starts lower left
		// and grows clockwise; useCenter true closes it as a wedge.
		canvas.drawArc(oval, 125, angle, true, paint);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		this.width = w;
		this.height = h;
	}
	
	public void setAngle(float angle){
		this.angle = angle;
		// invalidate schedules onDraw, so a changed angle shows on the next frame.
		this.invalidate();
	}
}
