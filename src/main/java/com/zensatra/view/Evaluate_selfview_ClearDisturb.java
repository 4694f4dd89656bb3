package com.zensatra.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The channel page's picture: the phone's router in the middle with the two strongest interfering
 * networks around it, each ring as wide as that network's signal level (0 to 5).
 */
public class Evaluate_selfview_ClearDisturb extends View {

	private Paint paint;
	private String selfName;
	private String selfModel;
	private int viewWidth;
	private int padding;
	private int selfLevel;
	private int neighbourLevel;
	private String neighbourSsid;
	private int otherLevel;
	private String otherSsid;

	public Evaluate_selfview_ClearDisturb(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	}

	public void setPara(String selfName, String selfModel, int viewWidth, int padding) {
		this.selfName = selfName;
		this.selfModel = selfModel;
		this.viewWidth = viewWidth;
		this.padding = padding;
		postInvalidate();
	}

	/**
	 * neighbourLevel is the weighted level of the network on the router's own channel, otherLevel
	 * that of the strongest one on a nearby channel; 0 and null where there is none.
	 */
	public void setRouter(int selfLevel, int neighbourLevel, String neighbourSsid, int otherLevel,
			String otherSsid) {
		this.selfLevel = selfLevel;
		this.neighbourLevel = neighbourLevel;
		this.neighbourSsid = neighbourSsid;
		this.otherLevel = otherLevel;
		this.otherSsid = otherSsid;
		postInvalidate();
	}

	/** How much the neighbours disturb the router: the stronger of their two levels. */
	public int getDisturbLevel() {
		return Math.max(neighbourLevel, otherLevel);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (paint == null) {
			return;
		}
		int w = viewWidth > 0 ? viewWidth : getWidth();
		float cx = w / 2f;
		float cy = w / 2f;
		float step = Math.max(1, (w / 2f - padding) / 6f);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.rgb(99, 177, 34));
		canvas.drawCircle(cx, cy, step * Math.max(1, selfLevel), paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(3f);
		if (neighbourSsid != null) {
			paint.setColor(Color.RED);
			canvas.drawCircle(cx - step * 2, cy, step * Math.max(1, neighbourLevel), paint);
			canvas.drawText(neighbourSsid, padding, cy - step * 2, paint);
		}
		if (otherSsid != null) {
			paint.setColor(Color.rgb(255, 165, 0));
			canvas.drawCircle(cx + step * 2, cy, step * Math.max(1, otherLevel), paint);
			canvas.drawText(otherSsid, cx, cy + step * 3, paint);
		}
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.BLACK);
		if (selfName != null) {
			canvas.drawText(selfName, cx - step, cy, paint);
		}
		if (selfModel != null) {
			canvas.drawText(selfModel, cx - step, cy + step, paint);
		}
	}

	public void release() {
		paint = null;
	}
}
