package com.zensatra.media;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * A spinning arc on a rim, with a text in the middle (the hotspot scan screen's wait indicator).
 */
public class ProgressWheel extends View {
	private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF bounds = new RectF();
	private String text = "";
	private int spinSpeed = 2;
	private int angle = 0;
	private boolean spinning = false;

	public ProgressWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		barPaint.setStyle(Paint.Style.STROKE);
		barPaint.setStrokeWidth(10);
		rimPaint.setStyle(Paint.Style.STROKE);
		rimPaint.setStrokeWidth(10);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(28);
	}

	public void setSpinSpeed(int speed) {
		spinSpeed = speed;
	}

	public void setBarColor(int color) {
		barPaint.setColor(color);
		invalidate();
	}

	public void setRimShader(Shader shader) {
		rimPaint.setShader(shader);
		invalidate();
	}

	public void setText(String text) {
		this.text = text;
		invalidate();
	}

	public void startSpinning() {
		spinning = true;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float pad = barPaint.getStrokeWidth();
		bounds.set(pad, pad, getWidth() - pad, getHeight() - pad);
		canvas.drawArc(bounds, 0, 360, false, rimPaint);
		canvas.drawArc(bounds, angle - 90, 60, false, barPaint);
		canvas.drawText(text, getWidth() / 2f, getHeight() / 2f, textPaint);
		if (spinning) {
			angle = (angle + spinSpeed) % 360;
			postInvalidateDelayed(16);
		}
	}
}
