/*
 * Shows the same update prompt as the forced variant, built on the generic system_dialog layout.
 * It shows the title and footer areas and inflates listview_dialog_update as the message view.
 * That view holds the intent's "message" extra and replaces whatever message_layout held. The ok
 * and cancel buttons get their text, backgrounds and visibility set in code. OK sends command 101
 * with the "link" extra through CommandDispatcher. Cancel sets the needs-update flag in
 * UpdateChecker and clears UpdateChecker2.isChecking. Both then finish the activity.
 */
package com.zensatra.systemdialog.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import com.zensatra.R;

import unnamed.CommandDispatcher;
import unnamed.UpdateChecker;
import unnamed.UpdateChecker2;

public class UpdateDialogActivity extends Activity {
	private  LinearLayout titleLayout, messageLayout;
	// 底部的布局
	private LinearLayout footerLayout;
	/**
	 * Read later by the ok listener; null when the intent has no "link" extra.
	 */
	String link;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 无标题栏
		setContentView(R.layout.system_dialog);
		Intent intent = getIntent();
		titleLayout = (LinearLayout) findViewById(R.id.title_layout);
		titleLayout.setVisibility(View.VISIBLE);
		footerLayout = (LinearLayout) findViewById(R.id.footer_layout);
		footerLayout.setVisibility(View.VISIBLE);
		
		// The inflated root is cast to TextView, so listview_dialog_update must have a TextView
		// root or this line throws ClassCastException.
		View alertView=(TextView) LayoutInflater.from(this).inflate(R.layout.listview_dialog_update, null);
		((TextView) alertView).setText(intent.getStringExtra("message"));
		
		// Inflating with a null parent drops the root's XML layout size attributes, so
		// wrap_content params are set explicitly before adding the view.
		alertView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		messageLayout = (LinearLayout) findViewById(R.id.message_layout);
		//添加子View之前，先把原有的其他view都移除
		messageLayout.removeAllViewsInLayout();
		// The message view is added only after removeAllViewsInLayout, so message_layout ends up
		// holding just this view.
		messageLayout.addView(alertView);
		

		TextView title = (TextView) findViewById(R.id.title);
		title.setText("发现新版本现在升级吗？");

		link = intent.getStringExtra("link");
		
		Button okButton = (Button) findViewById(R.id.ok);
		okButton.setText("确定");
		okButton.setVisibility(View.VISIBLE);
		// Text, visibility and background are set in code, so the layout's own values for these
		// buttons are overridden.
		okButton.setBackgroundResource(R.drawable.dialog_btn_selector);
		okButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				ArrayList<NameValuePair> list = new ArrayList<NameValuePair>();
				list.add(new BasicNameValuePair("TermianlVerLink", link));
					CommandDispatcher.getInstance().sendPairCommand(
						null, 101, list,
						new UpdateChecker2(null));
				finish();
			}

		});
		
		// Shown in addition to footer_layout, which was made visible earlier.
		findViewById(R.id.footerbtn_layout).setVisibility(View.VISIBLE);
		
		Button cancelButton = (Button) findViewById(R.id.cancel);
		cancelButton.setText("取消");
		cancelButton.setVisibility(View.VISIBLE);
		cancelButton.setBackgroundResource(R.drawable.dialog_btn_selector2);
		cancelButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// 由于用户没有升级，因此设置为需要升级
				UpdateChecker.setVersionNeedUpdate(true);
				// Without this reset, isChecking stays true after the user declines.
				UpdateChecker2.isChecking = false;
				finish();
			}
		});

	}
	
}
