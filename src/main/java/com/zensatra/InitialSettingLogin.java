/*
 * Collects a router login name and password, sends them as CPELoginID and CPELoginPW in command
 * 5001, and on a successful reply stores them through NetAPP and LoginManager. The next screen
 * depends on NetAPP's isInitialSettingDone: InitialSettingAnotherBackupActivity when it is true,
 * InitialSettingActivity when it is false, and this screen is left via onBackPressed in both
 * cases. The back button opens HomeActivity instead.
 */
package com.zensatra;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.zensatra.os.NetAPP;
import com.zensatra.ui.main.BaseActivity;
import com.zensatra.ui.main.HomeActivity;

import java.util.HashMap;

import unnamed.CommandDispatcher;
import unnamed.CommandResult;
import unnamed.AppUtil;
import unnamed.LoginManager;
import unnamed.MapCallback;

/*
 * 初始化 登录。
 *  验证路由器名称和 密码。
 */

public class InitialSettingLogin extends BaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_initial_setting_login);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		initViews();
	}

	EditText loginIdEdit, loginPwEdit;

	private void initViews() {
		Button actionButton = (Button) findViewById(R.id.setting_check_action_button_2);
		actionButton.setOnClickListener(clickListener);
		Button backButton = (Button) findViewById(R.id.setting_check_back_button_2);
		backButton.setOnClickListener(clickListener);
		loginIdEdit = (EditText) findViewById(R.id.setting_login_username_edit);
		loginPwEdit = (EditText) findViewById(R.id.setting_login_password_edit);
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.setting_check_action_button_2: {
				String loginID = loginIdEdit.getText().toString();
				String loginPW = loginPwEdit.getText().toString();
				// If either field is empty, a toast is shown and the method returns before any
				// command is sent.
				if (loginID.equals("") || loginPW.equals("")) {
					AppUtil.showShortToast("路由器名称、密码不能为空");
					return;
				}

				HashMap<String, String> param = new HashMap<String, String>();
				param.put("CPELoginID", loginIdEdit.getText().toString());
				param.put("CPELoginPW", loginPwEdit.getText().toString());
				// 使用账号密码登录
				CommandDispatcher.getInstance().sendMapCommand(null, 5001, param,
						responseListener);
			} 
			break;
			case R.id.setting_check_back_button_2: {
				
//				go back to Home screen
				Intent intent = new Intent(InitialSettingLogin.this,
						HomeActivity.class);
				overridePendingTransition(
						R.anim.base_slide_from_top_to_center,
						R.anim.base_slide_from_center_to_bottom);
				startActivity(intent);
				onBackPressed();
			} 
			break;
			default:
				break;
			}
		}
	};

	/**
	 * Handles only command 5001; any other id falls through to default and does nothing.
	 */
	MapCallback responseListener = new MapCallback() {

		@Override
		public void onResult(int apiCallId, CommandResult result) {
			switch (apiCallId) {

			case 5001: {
				if (result.success) {
					
					// saveSettings reads the edit fields again, so it stores whatever they hold
					// when the reply arrives, not necessarily what was sent.
					saveSettings();
					
					// Both branches start the next screen, set the same transition and then leave
					// this one.
					if(NetAPP.getInstance().isInitialSettingDone()){
//						if already set up, go to the connection type detection
						Intent intent = new Intent(
								InitialSettingLogin.this,
								InitialSettingAnotherBackupActivity.class);
						startActivity(intent);
						overridePendingTransition(
								R.anim.base_slide_from_top_to_center,
								R.anim.base_slide_from_center_to_bottom);
						onBackPressed();
						
					}else{
						Intent intent = new Intent(
								InitialSettingLogin.this,
								InitialSettingActivity.class);
						startActivity(intent);
						overridePendingTransition(
								R.anim.base_slide_from_top_to_center,
								R.anim.base_slide_from_center_to_bottom);
						onBackPressed();
					}
				}else{
					AppUtil.showShortToast("登录失败，请重新登录");
				}


			}	break;

			default:
				break;
			}
		}// End onResult

	};//End MapCallback
	
	/**
	 * Writes the id and password into NetAPP, marks the session as logged in, then calls
	 * LoginManager.saveUserLoginInfo once the NetAPP values are in place.
	 */
	protected void saveSettings() {
		NetAPP.getInstance().setLoginId(loginIdEdit.getText().toString());
		NetAPP.getInstance().setLoginPassword(loginPwEdit.getText().toString());
		NetAPP.getInstance().setLoggedIn(true);
		LoginManager.saveUserLoginInfo();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

}
