/*
 * Screen where a new lock pattern is drawn. When drawing ends and a security question already
 * exists, the points are saved to preferences. With no question yet, they are passed to
 * SecurityQuestionActivity so that the question is set up first.
 */
package com.zensatra.applock;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;

import com.zensatra.R;
import com.zensatra.os.NetAPP;
import com.zensatra.ui.main.BaseActivity;

import java.util.ArrayList;

import unnamed.Point2;
import unnamed.PointListener;

public class AppLockSetActivity extends BaseActivity implements PointListener {
	private TextView hintText;
	private boolean forgetPwd = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.drawpassword);
		hintText = (TextView) findViewById(R.id.text_set);
		forgetPwd = getIntent().getBooleanExtra("forget_pwd", false);
	}

	@Override
	public void onReset() {
		hintText.setText("请再次绘制图形密码");
	}

	/**
	 * 设置页面手势操作结束
	 */
	@Override
	public void onPointsUpdated(ArrayList<Point2> points) {
		SharedPreferences prefs = NetAPP.getInstance().getPreferences();
		String question = prefs.getString("question", null);
		if (question != null) {// 修改密码
			SharedPreferences.Editor editor = prefs.edit();
			// Stores the count under pointsize and each point under its index as "x&y"; e.g. three
			// points give keys "0", "1" and "2", with values such as "0&0".
			editor.putInt("pointsize", points.size());
			for (int i = 0; i < points.size(); i++) {
				editor.putString(i + "", points.get(i).x + "&" + points.get(i).y);
			}
			editor.commit();
			// When reached from the forgot-password flow, reopen the lock screen and clear the
			// activities above it, so that the new pattern is asked for.
			if (forgetPwd) {
				Intent intent = new Intent(this, AppLockBaseActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
			finish();
		} else {
			Intent intent = new Intent(this, SecurityQuestionActivity.class);
			intent.putParcelableArrayListExtra("points", points);
			startActivity(intent);
			finish();
		}
	}
}
