/*
 * Draws a progress bar by showing the foreground bitmap only up to a width proportional to the
 * progress, over a background drawable. setWH must be called first, since measuring and clipping
 * use those sizes; above 99 the whole bar is shown as the background instead.
 */
package com.zensatra.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.zensatra.R;

public class LinearProgressbar extends View {

	private float progressWidth;
	private int width;
	private int height;
	private Bitmap progressBitmap;
	private Context context;

	public LinearProgressbar(Context context) {
		this(context, null);
	}

	public LinearProgressbar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		setBackgroundResource(R.drawable.myprogress_background);

		if (progressBitmap != null)
			progressBitmap.recycle();
		progressBitmap = BitmapFactory.decodeResource(this.context.getResources(),
				R.drawable.myprogress);
	}

	public void setWH(int w, int h) {
		width = w;
		height = h;
	}

	public void setProgress(float searchDevicesProgress) {
		if (searchDevicesProgress > 99) {
			setBackgroundResource(R.drawable.myprogress);
		} else {
			// Percent to pixels: with width 200 and progress 50, this gives (200/100) × 50 = 100.
			progressWidth = (width / 100f) * searchDevicesProgress;
			invalidate();
		}
	}

	public final void resetProgress() {
		progressWidth = 0;
		setBackgroundResource(R.drawable.myprogress_background);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.save();
		// Only the filled part of the bitmap stays visible.
		canvas.clipRect(0, 0, progressWidth, height);
		canvas.drawBitmap(progressBitmap, 0, 0, null);
		canvas.restore();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Ignores the parent's constraints, so the size is zero until setWH is called.
		setMeasuredDimension(width, height);
	}
}
