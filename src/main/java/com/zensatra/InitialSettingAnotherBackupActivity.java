/*
 * Drives a screen that detects the router's uplink type and then applies it, sending numbered map
 * commands through CommandDispatcher with every reply arriving in the single responseListener,
 * which switches on the command id. Detection sends command 5524 first. It then polls command 5525
 * from background threads every detectDelay milliseconds until WanStatus reports completion or
 * detectCount reaches 5. The WanType in that reply sets detectState and the visible panel, and the
 * action button reads detectState to either restart detection or send 5514. A successful 5514 is
 * followed by 5506 in state 0, or by 5503 carrying the saved username and password in state 1. One
 * shared progressDialog field is replaced at each step and dismissed by the handlers that end a
 * step.
 */
package com.zensatra;

import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zensatra.ui.main.BaseActivity;

import java.util.HashMap;

import unnamed.CommandDispatcher;
import unnamed.CommandResult;
import unnamed.AppUtil;
import unnamed.MapCallback;

/**
 * <p>
 * 检测上网方式。
 *  step1:自动获取设置。
 *  step2:设置拨号的宽带账号。
 *  step3:检测失败的处理。
 */
public class InitialSettingAnotherBackupActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_initial_setting_other_backup);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		//		don't show the ime automatically for avoiding the bad experience
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		// initViews ends by starting detection, so detection begins as soon as the screen is
		// created.
		initViews();
	}

	/**
	 * Views are bound before startDetection because the replies to its commands write into
	 * statusText, the layouts and actionButton.
	 */
	private void initViews() {
		
		statusText 	= (TextView) findViewById(R.id.setting_check_status_text_2);
		
		initTopViews();

		initButtons();

		startDetection();
		
		
	}
	
	/**
	 * Resets detectCount so that a retry gets the full five polls again, shows a progress dialog
	 * and sends 5524 with no parameters. It is called from initViews and from the action button
	 * while detectState is -1.
	 */
	final void startDetection(){
		detectCount = 0;
		progressDialog = ProgressDialog.show(this, "正在处理", "正在为您检测上联拨号方式，请耐心等待...");
		progressDialog.show();
		// 开始自动检测
		CommandDispatcher.getInstance().sendMapCommand(null, 5524, null, responseListener);
	}

	/**
	 * All three clickable views share clickListener, which dispatches on view id; detailText
	 * starts hidden, so the first toggle reveals it.
	 */
	private void initButtons() {

		actionButton = (Button) findViewById(R.id.setting_check_action_button_2);
		actionButton.setOnClickListener(clickListener);

		Button backButton = (Button) findViewById(R.id.setting_check_back_button_2);
		backButton.setOnClickListener(clickListener);
		
		detailToggleLayout = (RelativeLayout) findViewById(R.id.setting_check_show_detail_button);
		detailToggleLayout.setOnClickListener(clickListener);
		
		detailText = (TextView) findViewById(R.id.setting_check_exception_detail_2);
		detailText.setVisibility(View.GONE);
		
		detailArrow = (ImageView) findViewById(R.id.setting_check_show_detail_arrow);

		usernameEdit = (EditText) findViewById(R.id.setting_check_username_edittext);
		passwordEdit = (EditText) findViewById(R.id.setting_check_password_edittext);

	}
	
	/**
	 * Both result panels start hidden; a 5525 reply with WanType 3 reveals dhcpLayout and one with
	 * WanType 4 reveals accountLayout.
	 */
	private void initTopViews(){
		accountLayout 		= (RelativeLayout) findViewById(R.id.setting_check_account_layout);
		accountLayout.setVisibility(View.GONE);
		
		dhcpLayout	= (RelativeLayout) findViewById(R.id.setting_check_layout_dhcp);
		dhcpLayout.setVisibility(View.GONE);
	}
	
	RelativeLayout accountLayout, dhcpLayout;
	EditText usernameEdit, passwordEdit;
	
	private RelativeLayout detailToggleLayout;
	
	TextView detailText;
	
	ImageView detailArrow;

	TextView statusText;
	
	Button actionButton;

	// -1：重新检测，0：动态获取IP，1：宽带拨号
	int detectState = -1;
	/**
	 * Pause in milliseconds before each 5525 poll; with the five-poll cap, detection sleeps at
	 * most 5 × 2000 = 10 seconds in total before it gives up.
	 */
	int detectDelay = 2000;
	/**
	 * Overwritten by each ProgressDialog.show call, so the handlers dismiss whichever dialog is
	 * current and null-check it first.
	 */
	ProgressDialog progressDialog = null;

	/**
	 * Captured from the edit fields when the action button is pressed in state 1 and read later by
	 * the 5514 handler to build the 5503 parameters.
	 */
	String username;
	String password;

	/**
	 * Count of 5525 polls sent so far; each background thread increments it just before sending,
	 * and the 5525 handler compares it to 5.
	 */
	int detectCount = 0;

	/**
	 * Back returns at once, and unknown ids return without toggling; the detail row and the action
	 * button both fall through to the visibility flip at the end.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.setting_check_show_detail_button:
					break;
				
				case R.id.setting_check_back_button_2: {
					onBackPressed();
				} return;
				case R.id.setting_check_action_button_2: {
					// detectState comes from the last WanType reply: -1 restarts detection, while
					// 0 and 1 send 5514 first and leave the actual save to the 5514 reply.
					switch (detectState) {
						case -1:{
							startDetection();
						} break;
						case 0: {
							progressDialog = ProgressDialog.show(InitialSettingAnotherBackupActivity.this, "正在处理", "请耐心等待...");
							CommandDispatcher.getInstance().sendMapCommand(null, 5514, null, responseListener);
						} break;
						
						case 1: {
							username = usernameEdit.getText().toString();
							password = passwordEdit.getText().toString();
							// If either field is empty, a toast is shown and no dialog or command
							// follows, so the user stays in state 1.
							if (username.equals("") || password.equals("")) {
								AppUtil.showShortToast("宽带账号或 密码不能为空");
							} else {
								progressDialog = ProgressDialog.show(InitialSettingAnotherBackupActivity.this, "正在处理", "请耐心等待...");
								CommandDispatcher.getInstance().sendMapCommand(null, 5514, null, responseListener);
							}

						} break;

						default:
							break;
					}
				} break;

				default:
					return;
			}
			
			// 详情按钮和操作按钮都会切换详情的显示
			if (detailText.getVisibility() == View.GONE) {
				detailText.setVisibility(View.VISIBLE);
				detailArrow.setImageDrawable(getResources().getDrawable(R.drawable.detail_arrow_expand));
			} else {
				detailText.setVisibility(View.GONE);
				detailArrow.setImageDrawable(getResources().getDrawable(R.drawable.detail_arrow));
			}
		}
	};

	/**
	 * Callback for every command this screen sends; the flow advances by sending the next command
	 * from inside this switch, so its cases form a chain rather than independent handlers.
	 */
	MapCallback responseListener = new MapCallback() {

		@Override
		public void onResult(int apiCallId, final CommandResult result) {
			
			switch (apiCallId) {
				case 5524: {// 开始自动检测
					if (result.success) {
						System.out.println("-----GPF-----atuo detect sucess");
						// The poll runs on a new thread so that sleeping does not block the thread
						// delivering this reply.
						new Thread(){
							@Override
							public void run() {
								try {
									sleep(detectDelay);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								detectCount++;
								CommandDispatcher.getInstance().sendMapCommand(null, 5525,
										null, responseListener);
							}
						}.start();
					} else {
						if (progressDialog != null) {
							progressDialog.dismiss();
						}
						System.out.println("-----GPF-----atuo detect fail");
					}

					} break;
					
					case 5525: {// 获取上网状态
						if (result.success) {
							System.out.println("-----GPF-----get net type success");
								// Only the first row is read; WanStatus and WanType are parsed
								// with Integer.parseInt, so a missing or non-numeric value throws
								// NumberFormatException.
								HashMap<String, String> map = result.rows.get(0);
								int wanStatus = Integer.parseInt(map.get("WanStatus"));
								switch (wanStatus) {
								case 0: {// 正在检测进行
									// Example: the 5524 thread sends poll 1, and polls 1 to 4 that
									// return status 0 each schedule another; when poll 5 still
									// returns 0, detectCount is 5, so polling stops with the
									// dialog dismissed and the status text unchanged.
									if (detectCount >= 5) {// 达到五次后停止检测
										if (progressDialog != null) {
											progressDialog.dismiss();
										}
										System.out.println("-----GPF----detect count = 5");
									} else {// 未到五次，在循环，2s一次。
										new Thread() {
											@Override
											public void run() {
												try {
													sleep(detectDelay);
												} catch (InterruptedException e) {
													e.printStackTrace();
												}
												detectCount++;
												System.out.println("-----GPF----get net type fail, detect again, count="+detectCount);
												CommandDispatcher.getInstance().sendMapCommand(null,5525,null, responseListener);
											}
										}.start();
									}
								}break;
									
								case 1: {// 已经检测完成，显示拨号结果
										if (progressDialog != null) {
											progressDialog.dismiss();
										}
										String wan_type = map.get("WanType");
										System.out.println("-------GPF----type="+ wan_type);
										// WanType 0, 1 and 2 leave detectState at -1 so the button
										// retries; 3 selects the state-0 path, 4 selects the
										// state-1 account path, and any other value changes
										// nothing on screen.
										switch (Integer.parseInt(wan_type)) {
											case 0: {
												statusText.setText("网络异常，请检查WAN口网线是否连接正确!");
												actionButton.setText("重试");
												detectState = -1;
											} break;
											case 1: {
												statusText.setText("网络异常！");
												actionButton.setText("重试");
												detectState = -1;
											} break;
											case 2: {
												statusText.setText("您的路由器WAN口网线未插，请插入WAN口网线！");
												actionButton.setText("重试");
												detectState = -1;
											} break;
											case 3: {
												statusText.setText("检测到您家路由器的上网方式为：动态获取IP，请点击完成进行设置");
												actionButton.setText("完成");
												dhcpLayout.setVisibility(View.VISIBLE);
												accountLayout.setVisibility(View.GONE);
												detectState = 0;
											} break;
												 
											case 4: {// PPPoE连接
												statusText.setText("检测到您家路由器的上网方式为：宽带拨号方式，请输入账号密码并点击完成");
												actionButton.setText("完成");
												accountLayout.setVisibility(View.VISIBLE);
												dhcpLayout.setVisibility(View.GONE);
												detectState = 1;
											} break;

											default:
												break;
										}
									} break;

								default:
									break;
								}
						} else {
							if (progressDialog != null) {
								progressDialog.dismiss();
							}
							System.out.println("----GPF-----auto detect cmd fail");
						}
					} break;
					
					
					case 5514: {
						if (result.success) {
							// detectState still holds the value it had at click time: state 0 goes
							// straight to 5506 and keeps the current dialog, while state 1 swaps
							// the dialog and sends 5503 with UserName and Password.
							switch (detectState) {
								case 0: {
									CommandDispatcher.getInstance().sendMapCommand(null, 5506, null, responseListener);
								} break;
								case 1: {
									if (progressDialog != null) {
										progressDialog.dismiss();
									}
									progressDialog = ProgressDialog.show(InitialSettingAnotherBackupActivity.this,"正在处理", "请耐心等待...");
									HashMap<String, String> param = new HashMap<String, String>();
									param.put("UserName", username);
									param.put("Password", password);
									CommandDispatcher.getInstance().sendMapCommand(null, 5503,
									param, responseListener);
								} break;
								default:
									break;
							}
						} else {
							if (progressDialog != null) {
								progressDialog.dismiss();
							}
							AppUtil.showShortToast("设置错误，请重新设置");
						}

						} break;
						// On success the screen is left via onBackPressed; on failure the user
						// stays here, and pressing the button again repeats the state-1 path.
						case 5503: {// 保存宽带账号
							if (progressDialog != null) {
								progressDialog.dismiss();
							}
							if (result.success) {
							//保存成功后，返回上一页面
								onBackPressed();

							} else {
								AppUtil.showShortToast("设置错误，请重新设置");
							}
							} break;
							
							// Last step of the state-0 path; on failure it logs result.message and
							// shows the same toast as 5503.
							case 5506: {
								if (progressDialog != null) {
									progressDialog.dismiss();
								}
								if (result.success) {
									onBackPressed();
								} else {
									System.out.println("------GPF-----error code=" + result.message);
									AppUtil.showShortToast("设置错误，请重新设置");
								}
								
							} break;
							
							default:
								break;
		}
			
		}// End onResult
			
	};// End MapCallback

	/**
	 * Only delegates; it is called by the back button and after a successful 5503 or 5506 to leave
	 * this screen.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

}
