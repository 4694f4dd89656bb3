/*
 * Screen where the user enters the router admin name and password, or skips setup. Both buttons
 * share one ButtonClickListener. Package-private fields hold the state shared with
 * LoginResultListener and the dialog listeners: inputs, captured credentials, dialogs, the cancel
 * flag and counters.
 */
package com.zensatra.initialsetting;

import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zensatra.R;
import com.zensatra.ui.main.BaseActivity;

import unnamed.ConfirmDialog;
import unnamed.ResultListener;

public class StartInitialSettingActivity extends BaseActivity {

	EditText adminNameInput = null;
	EditText adminPasswordInput = null;
	private Button loginButton = null;
	private Button skipButton = null;
	/**
	 * Null whenever no progress dialog is open; every dismissal in the package also nulls it,
	 * which keeps the null checks valid.
	 */
	ConfirmDialog progressDialog = null;
	/**
	 * Single slot for the latest info dialog; the dialog listeners dismiss whatever it holds when
	 * clicked.
	 */
	Dialog dialog;
	boolean cancelled = false;
	/**
	 * Counts 2001/2008 rechecks and serves as a one-step flag for 2003/2004; case 1001 resets it.
	 */
	int retryCount = 0;
	String password = null;
	int hostIndex = 0;
	String userName = null;
	private View.OnClickListener buttonListener = new ButtonClickListener(this);

	public ResultListener loginCallback = new LoginResultListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.initial_start_layout);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		initViews();
	}

	public void initViews() {
		adminNameInput = (EditText) findViewById(R.id.homenetwork_username);
		adminPasswordInput = (EditText) findViewById(R.id.homenetwork_password);
		skipButton = (Button) findViewById(R.id.homelogin_skip);
		skipButton.setOnClickListener(this.buttonListener);
		loginButton = (Button) findViewById(R.id.home_init_pppoe_login);
		loginButton.setOnClickListener(this.buttonListener);
		TextView textview = (TextView) findViewById(R.id.welcome_description);
		SpannableString span = new SpannableString(this.getString(R.string.welcome_description));
		// 说明文字中的一段显示为红色
		span.setSpan(new RedLinkSpan(this), 120, 157, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		textview.setText(span);
	}

	public void closeScreen() {
		super.onBackPressed();
	}
}
