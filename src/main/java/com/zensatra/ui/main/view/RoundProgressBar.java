/*
 * Draws a 260-degree ring track and, on top of it, an arc in the progress color whose length is
 * proportional to progress/max. The constructor loads the colors and the stroke width from
 * resources. The color and width setters only take effect on the next draw, while setProgress also
 * requests a redraw.
 */
package com.zensatra.ui.main.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.zensatra.R;

import unnamed.DensityUtil;

public class RoundProgressBar extends View {

	private Paint paint = new Paint();
	private RectF arcRect;

	private int max = 100;
	private int progress = 0;

	private int circleColor;
	private int circleProgressColor;
	private float roundWidth;

	public RoundProgressBar(Context context) {
		this(context, null);
	}

	public RoundProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);

	}

	public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super( context, attrs, defStyle );
		// 颜色和宽度
		circleColor = context.getResources().getColor(R.color.fill_gray_circle);
		circleProgressColor = context.getResources().getColor(R.color.main_green);
		roundWidth = DensityUtil.dip2px( 1.0F,context );
		// 数据
		arcRect = new RectF();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// The stroke is centered on the arc path, so the rectangle is inset by twice the stroke
		// width to keep the whole stroke inside the view bounds.
		arcRect.set( roundWidth *2, roundWidth*2, getWidth() - roundWidth*2, getHeight() - roundWidth*2 );

		paint.setColor( circleColor );
		paint.setStyle( Paint.Style.STROKE );
		paint.setStrokeWidth( roundWidth );
		paint.setAntiAlias( true );

		// The arc starts at 140 degrees (measured clockwise from 3 o'clock) and sweeps 260
		// degrees, leaving a 100-degree gap at the bottom.
		canvas.drawArc( arcRect, 140, 260, false, paint );

		paint.setColor( circleProgressColor );
		// Integer arithmetic: progress 50 with max 100 gives 50*260/100 = 130 degrees, and
		// progress 33 gives 8580/100 = 85 after truncation.
		canvas.drawArc( arcRect, 140, progress * 260 / max , false, paint );

	}

	public synchronized void setMax(int max) {
		if (max >= 0) {
			this.max = max;
		} else {
			throw new IllegalArgumentException("max not less than 0");
		}
	}

	public synchronized void setProgress(int progress) {
		if (progress >= 0) {
			// Values above max are clamped, so progress 150 with max 100 is stored as 100.
			if(progress > max){
				progress = max;
			}
			if (progress <= max) {
				this.progress = progress;
				// postInvalidate lets this be called from a non-UI thread.
				postInvalidate();
			}

		} else {
			throw new IllegalArgumentException("progress not less than 0");
		}
	}

	public void setCricleColor(int cricleColor) {
		this.circleColor = cricleColor;
	}

	public void setCricleProgressColor(int cricleProgressColor) {
		this.circleProgressColor = cricleProgressColor;
	}

	public void setRoundWidth(float roundWidth) {
		this.roundWidth = roundWidth;
	}


}
