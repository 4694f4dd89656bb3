/*
 * Checks a drawn pattern against the one saved in the app preferences. The constructor rebuilds
 * correctPattern from "pointsize" and the indexed "x&y" strings. onPatternCompleted requires the
 * same length and the same x and y at every position in order. A full match calls onUnlocked on
 * the hosting context. Any other drawing shows an error toast and highlight, then clears itself
 * after 500 ms.
 */
package com.zensatra.applock;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;

import com.zensatra.os.NetAPP;

import java.util.ArrayList;

import unnamed.AppUtil;
import unnamed.Point2;
import unnamed.UnlockListener;

public class UnLockPatternView extends LockPatternView {
	private UnlockListener listener = null;
	private ArrayList<Point2> correctPattern = new ArrayList<Point2>();
    

	public UnLockPatternView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The hosting context must implement UnlockListener, or this cast throws
		// ClassCastException.
		listener = (UnlockListener) context;
		SharedPreferences prefs = NetAPP.getInstance().getAppPreferences();
		// The default is 0 when no pattern was saved, which leaves correctPattern empty, so only
		// an empty drawn pattern would have a matching size.
		int pointsize=prefs.getInt("pointsize", 0);
		// 读取保存的 "x&y" 形式的点
		for (int i=0;i<pointsize;i++){
			String pointstring = prefs.getString(""+i, "");
			// For example, "2&3" splits into "2" and "3" and becomes Point2(2,3); both parts must
			// be decimal integers for parseInt.
			String[] array= pointstring.split("&");
			int temp0=Integer.parseInt(array[0]);
			int temp1=Integer.parseInt(array[1]);
			correctPattern.add(new Point2(temp0,temp1));
		}

	}

	@Override
	protected void onPatternCompleted() {
		this.patternComplete = true;
		if (pattern.size() == correctPattern.size()) {
			int pointSize = pattern.size();
			int c = 0;
			// c counts the leading points that match, and the loop stops at the first mismatch.
			// With four points whose third differs, c ends at 2, not 4, and the pattern is
			// rejected.
			for (int i = 0; i < pointSize; i++) {
				if (pattern.get(i).x == correctPattern.get(i).x
						&& pattern.get(i).y == correctPattern.get(i).y)
					c++;
				else
					break;
			}
			if (pointSize == c)
				listener.onUnlocked();
			else {
				AppUtil.showShortToast ("密码不正确");
				paint.setColor(-2289391);
				this.highlightPath(pattern,defaultHighlight);
				this.handler.postDelayed(new Runnable() {
					public void run() {
						if (patternComplete == true) {
							clearPattern();
							invalidate();
						}
					}
				}, 500);
			}
		} else {
			AppUtil.showShortToast ("密码不正确");
			paint.setColor(-2289391);
			this.highlightPath(pattern,defaultHighlight);
			this.handler.postDelayed(new Runnable() {
				public void run() {
					if (patternComplete == true) {
						clearPattern();
						invalidate();
					}
				}
			}, 500);
		}
	}

}
