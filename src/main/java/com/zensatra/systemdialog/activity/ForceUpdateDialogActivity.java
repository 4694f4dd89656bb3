/*
 * Shows a title-less update prompt filled from the launching intent's "message" and "link" extras.
 * Accepting sends command 101 with the link through CommandDispatcher, passing a new
 * UpdateChecker2, then closes. Declining sets the needs-update flag in UpdateChecker, clears
 * UpdateChecker2.isChecking, then closes. The layout's R.id.cancel button is hidden, leaving only
 * these two choices.
 */
package com.zensatra.systemdialog.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import com.zensatra.R;

import unnamed.CommandDispatcher;
import unnamed.UpdateChecker;
import unnamed.UpdateChecker2;

public class ForceUpdateDialogActivity extends Activity {

	/**
	 * A field because the click listener reads it; it is null when the intent carries no "link"
	 * extra.
	 */
	String link;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 无标题栏
		setContentView(R.layout.dialog_system_force_update);
		Intent intent = getIntent();
		TextView title = (TextView) findViewById(R.id.textview_system_dialog_title);
		title.setText("发现新版本现在升级吗？");

		TextView message = (TextView) findViewById(R.id.textview_system_dialog_message);
		message.setText(intent.getStringExtra("message"));
		link = intent.getStringExtra("link");
		Button forceButton = (Button) findViewById(R.id.button_force_update);
		forceButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				ArrayList<NameValuePair> list = new ArrayList<NameValuePair>();
				// The key is sent exactly as spelled here, so editing it changes what command 101
				// carries.
				list.add(new BasicNameValuePair("TermianlVerLink", link));
				CommandDispatcher.getInstance().sendPairCommand(
						null, 101, list,
						new UpdateChecker2(null));
				finish();
			}

		});
		((Button) findViewById(R.id.cancel)).setVisibility(View.GONE);
		Button cancelButton = (Button) findViewById(R.id.button_cancel_update);
		cancelButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// 由于用户没有升级，因此设置为需要升级
				UpdateChecker.setVersionNeedUpdate(true);
				// Resetting the static flag here matters: if it is skipped, isChecking stays true
				// after the dialog has closed.
				UpdateChecker2.isChecking = false;
				finish();

			}

		});

	}
}
