/*
 * Walks the user through first-time network setup of a router. onCreate sends command 1020 through
 * CommandDispatcher, and the reply can raise a LAN-IP conflict warning that leads to command 1225.
 * The user picks wired or WiFi mode, fills in the inputs and confirms in a dialog; that sends
 * 1219, 1221 or 1223 with a list of key/value PeerProfile entries. Each send shows the shared
 * progressDialog, and responseListener dismisses it when the reply arrives. A successful setting
 * reply starts WifiConnectTask2.
 */
package com.zensatra.initialsetting;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zensatra.R;
import com.zensatra.os.NetAPP;
import com.zensatra.ui.main.BaseActivity;
import com.zensatra.ui.main.HomeActivity;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.CommandDispatcher;
import unnamed.ContinueDialog;
import unnamed.DeviceInfo2;
import unnamed.FuzzyMatchCollector;
import unnamed.AppUtil;
import unnamed.PeerProfile;
import unnamed.ResultListener;
import unnamed.RouterConfig;
import unnamed.ScanManager;
import unnamed.TxtRecord;
import unnamed.WifiConnectTask2;

public class InitialSettingStartActivity extends BaseActivity {
	/**
	 * Single shared progress dialog: each send assigns a new one, and every case of
	 * responseListener that handles a reply dismisses it and nulls it before looking at the
	 * result.
	 */
	ProgressDialog progressDialog;
	private RelativeLayout routerModeButton = null;
	private RelativeLayout wifiModeButton = null;
	RelativeLayout advancedPanel = null;
	RelativeLayout toggleRow = null;
	RelativeLayout fieldsRow = null;
	View divider = null;
	RelativeLayout bandwidthRow = null;
	RelativeLayout ipRow = null;
	TextView hintText = null;
	ImageView expandIcon = null;
	ImageView wiredIcon = null;
	ImageView wifiIcon = null;

	/**
	 * True while the advanced panel is open; the advanced-row toggle flips it, and choosing router
	 * mode resets it to false.
	 */
	boolean expanded = false;
	/**
	 * Selects both the validation rules and the payload built on confirm: true needs only the WiFi
	 * password, false also needs the broadband account and password.
	 */
	boolean wifiMode = false;

	EditText accountInput = null;
	EditText passwordInput = null;
	EditText wifiPasswordInput = null;

	/**
	 * Filled from ScanManager.getSsid() when the user confirms, before any setting command is
	 * sent; read from outside through getDeviceKey.
	 */
	String deviceKey = null;
	/**
	 * Copy of the WiFi password taken just before a setting command is sent; read from outside
	 * through getLastWifiPassword.
	 */
	String lastWifiPassword = null;
	/**
	 * Never read or written inside this class except through the static setConfigPending and
	 * isConfigPending.
	 */
	private boolean configPending = false;

	WifiConnectTask2 wifiConnectTask = null;

	private Button confirmButton = null;
	private Button cancelButton = null;

	/**
	 * Conflict warning built by the 1020 reply handler; its buttons dismiss it through this field.
	 */
	ContinueDialog warningDialog = null;
	Dialog confirmDialog = null;

	/**
	 * Handles the replies to every command this activity sends, switching on the action code the
	 * dispatcher reports; codes with no case are ignored.
	 */
	ResultListener responseListener = new ResultListener() {
		@Override
		public void onResult(int action, DeviceInfo2 deviceInfo) {
			switch (action) {
			case 1020:
				// Dismissed first so the spinner closes even on the failure path that returns just
				// below.
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				// A null result counts as lost contact: the user is told to check the network and
				// log in, the app's login state and RouterConfig's update flag are cleared, and no
				// further handling runs.
				if (deviceInfo == null) {
					AppUtil.showShortToast("请先检查网络连接,并登录设备！");
					NetAPP.getInstance().setLoginState(false);

					RouterConfig.setUpdateFlag(false);
					return;
				}

				if (deviceInfo.enabled) {
					// A key missing from this map leaves message and errorCode as empty strings,
					// so the equals checks below can never see null.
					HashMap<String, TxtRecord> items = deviceInfo
							.getRecords(1);
					String message = "";
					String errorCode = "";

					// The warning conditions depend on the net type. For this type, MESSAGE "1"
					// together with ERRORCODE "11" is enough; other types use the branch below.
					if ("Tenda".equals(RouterConfig.getNetType())) {
						if (items != null) {
							if (items.get("MESSAGE") != null) {
								message = items.get("MESSAGE").getLabel();
							}
							if (items.get("ERRORCODE") != null) {
								errorCode = items.get("ERRORCODE").getLabel();
							}
							// For example, MESSAGE "1" with ERRORCODE "12" shows nothing, and
							// setup simply goes on with the normal inputs.
							if (message.equals("1") && errorCode.equals("11")) {
								warningDialog = new ContinueDialog(
										InitialSettingStartActivity.this,
										"温馨提示",
										"您路由器网关IP地址可能存在冲突，LAN口IP地址将自动改为192.168.1.1,设置后路由器会自动重启，请您耐心等待！")
										.setPositiveListener(
												new OnClickListener() {
													@Override
													public void onClick(
															View v) {
														CommandDispatcher
																.getInstance()
																.sendItemCommand(
																		InitialSettingStartActivity.this,
																		1225,
																		null,
																		responseListener);
														progressDialog = ProgressDialog.show(
																InitialSettingStartActivity.this,
																"正在设置IP...", "请稍候...",
																true, false);
														warningDialog
																.dismiss();
													}
												}).setCancelListener(
												new OnClickListener() {
													@Override
													public void onClick(
															View v) {
														warningDialog
																.dismiss();
													}
												});
								warningDialog.setCanceledOnTouchOutside(true);
								// The dialog is built even when the activity is finishing, but it
								// is shown only while the activity is still active, because
								// showing a dialog on a finishing activity can fail.
								if (!InitialSettingStartActivity.this
										.isFinishing()) {
									warningDialog.show();
								}
							}
						}
					} else {
						if (items != null) {
							if (items.get("MESSAGE") != null) {
								message = items.get("MESSAGE").getLabel();
							}
							if (items.get("ERRORCODE") != null) {
								errorCode = items.get("ERRORCODE").getLabel();
							}
							String outGoingLanIp = "";
							if (items.get("CPEOutBandIP") != null) {
								outGoingLanIp = items.get("CPEOutBandIP")
										.getLabel();
							}
							// For other net types, all three must hold: CPEOutBandIP absent or
							// empty, MESSAGE "2" and ERRORCODE "11". Any CPEOutBandIP value
							// suppresses the warning.
							if (outGoingLanIp.equals("")
									&& message.equals("2")
									&& errorCode.equals("11")) {
								warningDialog = new ContinueDialog(
										InitialSettingStartActivity.this,
										"温馨提示",
										"您路由器网关IP地址可能存在冲突，LAN口IP地址将自动改为192.168.1.1,设置后路由器会自动重启，请您耐心等待！")
										.setPositiveListener(
												new OnClickListener() {
													@Override
													public void onClick(
															View v) {
														CommandDispatcher
																.getInstance()
																.sendItemCommand(
																		InitialSettingStartActivity.this,
																		1225,
																		null,
																		responseListener);
														progressDialog = ProgressDialog.show(
																InitialSettingStartActivity.this,
																"正在设置IP...", "请稍候...",
																true, false);
														warningDialog
																.dismiss();
													}
												}).setCancelListener(
												new OnClickListener() {
													@Override
													public void onClick(
															View v) {
														warningDialog
																.dismiss();
													}
												});
								warningDialog.setCanceledOnTouchOutside(true);
								if (!InitialSettingStartActivity.this
										.isFinishing()) {
									warningDialog.show();
								}
							}
						}

					}

				}

				break;
			// The replies to all three setting commands sent from the confirm dialog share this
			// handling.
			case 1219:
			case 1221:
			case 1223:
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}

				if (deviceInfo == null) {
					AppUtil.showShortToast("请先检查网络连接,并登录设备！");
					NetAPP.getInstance().setLoginState(false);

					RouterConfig.setUpdateFlag(false);
					return;
				}
				// On success, a WifiConnectTask2 is started and a new progress dialog is shown for
				// it. Nothing in this listener dismisses that dialog.
				if (deviceInfo.enabled) {
					// The outcome, "Y" here and "E" in the failure branch, is saved to
					// FuzzyMatchCollector only while RouterConfig.cookieReady is set.
					if (RouterConfig.cookieReady) {
						FuzzyMatchCollector.getInstance().saveData(14, "Y");
					}
					// for setting done
					wifiConnectTask = new WifiConnectTask2(
							InitialSettingStartActivity.this);
					wifiConnectTask.execute();
					progressDialog = ProgressDialog.show(
							InitialSettingStartActivity.this, "正在连接WiFi...",
							"请稍候...", true, false);
				} else {
					if (RouterConfig.cookieReady) {
						FuzzyMatchCollector.getInstance().saveData(14, "E");
					}
					AppUtil.showShortToast("设置网络连接信息失败！");
				}

				break;
			// Reply to the conflict-fix command sent from the warning dialog.
			case 1225:
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}

				if (deviceInfo == null) {
					AppUtil.showShortToast("请先检查网络连接,并登录设备！");
					NetAPP.getInstance().setLoginState(false);

					RouterConfig.setUpdateFlag(false);
					return;
				}

				// Runs only when deviceInfo.enabled is set. It stores the address that the
				// conflict warning announces.
				if (deviceInfo.enabled) {
					// Only an enabled reply changes the stored address; a disabled one just closes
					// the spinner.
					RouterConfig.setIpAddress("192.168.1.1");
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * These static accessors give code outside the activity access to one instance's fields; they
	 * read and write the fields directly.
	 */
	public static ProgressDialog getProgressDialog(
			InitialSettingStartActivity m) {
		return m.progressDialog;
	}

	public static String getDeviceKey(InitialSettingStartActivity m) {
		return m.deviceKey;
	}

	public static String getLastWifiPassword(InitialSettingStartActivity m) {
		return m.lastWifiPassword;
	}

	public static void setConfigPending(InitialSettingStartActivity m,
			boolean flag) {
		m.configPending = flag;
	}

	public static boolean isConfigPending(InitialSettingStartActivity m) {
		return m.configPending;
	}

	/**
	 * Locks the screen to portrait and keeps the soft keyboard hidden on entry. It then starts the
	 * 1020 query, whose reply may raise the IP conflict warning.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_initial_setting_start);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		getWindow()
				.setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		initViews();
		// The spinner is shown before the command is sent; case 1020 of responseListener closes
		// it.
		progressDialog = ProgressDialog.show(
				InitialSettingStartActivity.this, "正在获取网络信息...", "请稍候...",
				true, false);
		CommandDispatcher.getInstance().sendItemCommand(this, 1020, null,
				responseListener);
	}

	/**
	 * Binds every view and sets the starting screen: wired mode with the broadband, IP and
	 * advanced rows visible and the advanced panel collapsed. This matches the defaults wifiMode =
	 * false and expanded = false.
	 */
	public void initViews() {
		routerModeButton = (RelativeLayout) findViewById(R.id.initial_setting_entry_item_router);
		routerModeButton.setOnClickListener(clickListener);
		wifiModeButton = (RelativeLayout) findViewById(R.id.initial_setting_entry_item_wifi);
		wifiModeButton.setOnClickListener(clickListener);
		advancedPanel = (RelativeLayout) findViewById(R.id.initial_setting_section_advance);
		advancedPanel.setVisibility(View.GONE);
		toggleRow = (RelativeLayout) findViewById(R.id.initial_setting_row_advance);
		toggleRow.setOnClickListener(clickListener);
		toggleRow.setVisibility(View.VISIBLE);
		fieldsRow = (RelativeLayout) findViewById(R.id.initial_setting_row_input);
		divider = findViewById(R.id.initial_settings_divider);
		divider.setVisibility(View.VISIBLE);
		bandwidthRow = (RelativeLayout) findViewById(R.id.initial_setting_row_bandwidth);
		bandwidthRow.setVisibility(View.VISIBLE);
		ipRow = (RelativeLayout) findViewById(R.id.initial_setting_row_ip);
		ipRow.setVisibility(View.VISIBLE);
		hintText = (TextView) findViewById(R.id.initial_setting_entry_advance);
		hintText.setVisibility(View.VISIBLE);
		expandIcon = (ImageView) findViewById(R.id.initial_setting_row_advance_img);
		wiredIcon = (ImageView) findViewById(R.id.initial_setting_entry_item_wifi_image);
		wifiIcon = (ImageView) findViewById(R.id.initial_setting_entry_item_router_image);
		accountInput = (EditText) findViewById(R.id.initial_setting_wiredaccount);
		passwordInput = (EditText) findViewById(R.id.initial_setting_wiredpassword);
		wifiPasswordInput = (EditText) findViewById(R.id.initial_setting_wifipassword);
		confirmButton = (Button) findViewById(R.id.initial_setting_btn_ok);
		confirmButton.setOnClickListener(clickListener);
		cancelButton = (Button) findViewById(R.id.initial_setting_btn_cancel);
		cancelButton.setOnClickListener(clickListener);
	}

	/**
	 * One listener serves the confirm, cancel, advanced-toggle and two mode-entry views, switching
	 * on the clicked view's id.
	 */
	private OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Confirm first validates the inputs; any failure shows a toast and returns before the
			// confirmation dialog is built.
			case R.id.initial_setting_btn_ok:
				if ("Tenda".equals(RouterConfig.getNetType())) {
					// Both net-type branches apply the same rules. The WiFi password must be
					// non-empty and at least 8 characters, and wired mode also needs a non-empty
					// account and password.
					if (wifiMode) {
						if (wifiPasswordInput.getText() == null
								|| wifiPasswordInput.getText().toString()
										.equals("")) {
							AppUtil.showShortToast("WiFi密码不能为空");
							return;
						} else if (wifiPasswordInput.getText().toString()
								.length() < 8) {
							AppUtil.showShortToast("WiFi密码不能少于8位");
							return;
						}
					}else{
						if (wifiPasswordInput.getText() == null
								|| wifiPasswordInput.getText().toString()
										.equals("")) {
							AppUtil.showShortToast("WiFi密码不能为空");
							return;
						} else if (wifiPasswordInput.getText().toString()
								.length() < 8) {
							AppUtil.showShortToast("WiFi密码不能少于8位");
							return;
						} else if (accountInput.getText() == null
								|| accountInput.getText().toString().equals("")) {
							AppUtil.showShortToast("宽带帐号不能为空");
							return;
						} else if (passwordInput.getText() == null
								|| passwordInput.getText().toString().equals("")) {
							AppUtil.showShortToast("宽带密码不能为空");
							return;
						}
					}
				} else {
					if (wifiMode) {
						if (wifiPasswordInput.getText() == null
								|| wifiPasswordInput.getText().toString()
										.equals("")) {
							AppUtil.showShortToast("WiFi密码不能为空");
							return;
						} else if (wifiPasswordInput.getText().toString()
								.length() < 8) {
							AppUtil.showShortToast("WiFi密码不能少于8位");
							return;
						}
					} else {
						if (wifiPasswordInput.getText() == null
								|| wifiPasswordInput.getText().toString()
										.equals("")) {
							AppUtil.showShortToast("WiFi密码不能为空");
							return;
						} else if (wifiPasswordInput.getText().toString()
								.length() < 8) {
							AppUtil.showShortToast("WiFi密码不能少于8位");
							return;
						} else if (accountInput.getText() == null
								|| accountInput.getText().toString().equals("")) {
							AppUtil.showShortToast("宽带帐号不能为空");
							return;
						} else if (passwordInput.getText() == null
								|| passwordInput.getText().toString().equals("")) {
							AppUtil.showShortToast("宽带密码不能为空");
							return;
						}
					}
				}
				// A fresh dialog is built on every confirm click; its three buttons close it
				// through the confirmDialog field, which they then null.
				confirmDialog = new Dialog(InitialSettingStartActivity.this);
				View dialogView = LayoutInflater.from(InitialSettingStartActivity.this)
						.inflate(R.layout.initial_setting_confirm_dialog, null);
				// The no-title feature is requested before setContentView because Android accepts
				// window features only before content is added.
				confirmDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
				confirmDialog.getWindow().setGravity(Gravity.CENTER);
				confirmDialog.setContentView(dialogView);
				((Button) dialogView.findViewById(R.id.initial_setting_btn_cancel))
						.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								if (confirmDialog != null) {
									confirmDialog.dismiss();
									confirmDialog = null;
								}
							}
						});
				((Button) dialogView.findViewById(R.id.initial_setting_btn_ok))
						.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								// Recorded before the payload is sent, so it holds the SSID from
								// the moment of confirmation.
								deviceKey = ScanManager.getSsid();

								if ("Tenda".equals(RouterConfig.getNetType())) {
									if (wifiMode) {

										// Each PeerProfile is used as one key/value pair: address
										// holds the field key and groupName the value. In this
										// branch WiFi mode sends a single entry with command 1221.
										ArrayList<PeerProfile> wifiList = new ArrayList<PeerProfile>();
										PeerProfile wifiSsid = new PeerProfile();
										wifiSsid.address = "ssid-pwd";
										wifiSsid.groupName = wifiPasswordInput
												.getText().toString();
										wifiList.add(wifiSsid);
										lastWifiPassword = wifiPasswordInput
												.getText().toString();
										CommandDispatcher.getInstance()
												.sendItemCommand(
														InitialSettingStartActivity.this,
														1221,
														wifiList,
														responseListener);
										progressDialog = ProgressDialog.show(
												InitialSettingStartActivity.this,
												"正在设置网络信息...", "请稍候...",
												true, false);
									} else {
										// Wired mode for this net type sends three entries
										// (account, password and WiFi password) with command 1219.
										ArrayList<PeerProfile> ppoeSet = new ArrayList<PeerProfile>();
										PeerProfile ppoeUsername = new PeerProfile();
										ppoeUsername.address = "username";
										ppoeUsername.groupName = accountInput
												.getText().toString();
										ppoeSet.add(ppoeUsername);
										PeerProfile ppoePassword = new PeerProfile();
										ppoePassword.address = "passward";
										ppoePassword.groupName = passwordInput
												.getText().toString();
										ppoeSet.add(ppoePassword);
										PeerProfile wifiSsid = new PeerProfile();
										wifiSsid.address = "ssid-pwd";
										wifiSsid.groupName = wifiPasswordInput
												.getText().toString();
										ppoeSet.add(wifiSsid);

										lastWifiPassword = wifiPasswordInput
												.getText().toString();
										CommandDispatcher.getInstance()
												.sendItemCommand(
														InitialSettingStartActivity.this,
														1219,
														ppoeSet,
														responseListener);
										progressDialog = ProgressDialog.show(
												InitialSettingStartActivity.this,
												"正在设置网络信息...", "请稍候...",
												true, false);
									}

								} else {
									// For the other net types, both modes send command 1223. The
									// branches differ in the net_type and WANT1 values and in
									// whether the broadband credentials are included.
									if (wifiMode) {
										ArrayList<PeerProfile> wirelessList = new ArrayList<PeerProfile>();
										// wan mode
										PeerProfile netMode = new PeerProfile();
										// WiFi mode sends net_type "0" and WANT1 "2". The wired
										// branch below sends "2" and "3" instead, plus the
										// device's WiFi MAC from ScanManager.
										netMode.address = "net_type";
										netMode.groupName = "0";
										wirelessList.add(netMode);

										PeerProfile wanMode = new PeerProfile();
										wanMode.address = "WANT1";
										wanMode.groupName = "2";
										wirelessList.add(wanMode);

										PeerProfile wanMac = new PeerProfile();
										wanMac.address = "MACC";
										wanMac.groupName = ScanManager
												.getWifiMac();
										wirelessList.add(wanMac);

										PeerProfile wlanPassword = new PeerProfile();
										wlanPassword.address = "wirelesspassword";
										wlanPassword.groupName = wifiPasswordInput
												.getText().toString();
										wirelessList.add(wlanPassword);

										CommandDispatcher
												.getInstance()
												.sendItemCommand(
														InitialSettingStartActivity.this,
														1223,
														wirelessList,
														responseListener);

										lastWifiPassword = wifiPasswordInput
												.getText().toString();
										progressDialog = ProgressDialog.show(
												InitialSettingStartActivity.this,
												"正在设置网络信息...", "请稍候...",
												true, false);
									} else {
										// Wired payload with six entries: net_type, WANT1, MACC
										// and the WiFi password, then the broadband password and
										// username.
										ArrayList<PeerProfile> static_set = new ArrayList<PeerProfile>();
										// wan mode
										PeerProfile netMode = new PeerProfile();
										netMode.address = "net_type";
										netMode.groupName = "2";
										static_set.add(netMode);

										PeerProfile wanMode = new PeerProfile();
										wanMode.address = "WANT1";
										wanMode.groupName = "3";
										static_set.add(wanMode);

										PeerProfile wanMac = new PeerProfile();
										wanMac.address = "MACC";
										wanMac.groupName = ScanManager
												.getWifiMac();
										static_set.add(wanMac);

										PeerProfile wlanPassword = new PeerProfile();
										wlanPassword.address = "wirelesspassword";
										wlanPassword.groupName = wifiPasswordInput
												.getText().toString();
										static_set.add(wlanPassword);

										PeerProfile wansPasswrd = new PeerProfile();
										wansPasswrd.address = "password";
										wansPasswrd.groupName = passwordInput
												.getText().toString();

										static_set.add(wansPasswrd);

										PeerProfile wansUsername = new PeerProfile();
										wansUsername.address = "username";
										wansUsername.groupName = accountInput
												.getText().toString();
										static_set.add(wansUsername);

										lastWifiPassword = wifiPasswordInput
												.getText().toString();
										CommandDispatcher
												.getInstance()
												.sendItemCommand(
														InitialSettingStartActivity.this,
														1223,
														static_set,
														responseListener);
										progressDialog = ProgressDialog.show(
												InitialSettingStartActivity.this,
												"正在设置网络信息...", "请稍候...",
												true, false);

									}
								}
								// The confirmation dialog closes after the command has been sent
								// and the progress dialog shown; the reply arrives later in
								// responseListener.
								if (confirmDialog != null) {
									confirmDialog.dismiss();
									confirmDialog = null;
								}
							}
						});
				((Button) dialogView.findViewById(R.id.mssage_dialog_buttons_cancel))
						.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								if (confirmDialog != null) {
									confirmDialog.dismiss();
									confirmDialog = null;
								}
							}
						});
				confirmDialog.setCanceledOnTouchOutside(true);
				confirmDialog.show();
				break;
			// The screen's cancel button goes through onBackPressed, so it also resets state and
			// opens HomeActivity.
			case R.id.initial_setting_btn_cancel:
				onBackPressed();
				break;
			// Expanding hides the input row and the divider and shows the advanced panel.
			// Collapsing restores them and hides the panel, and the arrow image switches to match.
			case R.id.initial_setting_row_advance:
				if (expanded == false) {
					divider.setVisibility(View.GONE);
					bandwidthRow.setVisibility(View.VISIBLE);
					ipRow.setVisibility(View.VISIBLE);
					toggleRow.setVisibility(View.VISIBLE);
					advancedPanel.setVisibility(View.VISIBLE);
					fieldsRow.setVisibility(View.GONE);
					expandIcon
							.setImageResource(R.drawable.arrow_toggle_down_new);
					expanded = true;
				} else {
					divider.setVisibility(View.VISIBLE);
					bandwidthRow.setVisibility(View.VISIBLE);
					ipRow.setVisibility(View.VISIBLE);
					toggleRow.setVisibility(View.VISIBLE);
					advancedPanel.setVisibility(View.GONE);
					fieldsRow.setVisibility(View.VISIBLE);
					expandIcon
							.setImageResource(R.drawable.arrow_toggle_down_new_right);
					expanded = false;
				}

				break;
			// Acts only when leaving wired mode. It hides every wired-only row, including the
			// advanced panel and its hint, and swaps the two radio images.
			case R.id.initial_setting_entry_item_wifi:
				if (!wifiMode) {
					fieldsRow.setVisibility(View.VISIBLE);
					divider.setVisibility(View.GONE);
					bandwidthRow.setVisibility(View.GONE);
					ipRow.setVisibility(View.GONE);
					toggleRow.setVisibility(View.GONE);
					advancedPanel.setVisibility(View.GONE);
					hintText.setVisibility(View.GONE);
					toggleRow.setVisibility(View.GONE);

					wifiMode = true;

					wiredIcon
							.setImageResource(R.drawable.initial_setting_item_icon_radio_on);
					wifiIcon.setImageResource(R.drawable.initial_setting_item_icon_radio_off);
				}
				break;
			// Acts only when leaving WiFi mode. It restores the wired rows with the panel
			// collapsed and resets expanded and the arrow, so the next toggle click expands.
			case R.id.initial_setting_entry_item_router:
				if (wifiMode) {
					divider.setVisibility(View.VISIBLE);
					fieldsRow.setVisibility(View.VISIBLE);
					bandwidthRow.setVisibility(View.VISIBLE);
					ipRow.setVisibility(View.VISIBLE);
					toggleRow.setVisibility(View.VISIBLE);
					advancedPanel.setVisibility(View.GONE);
					hintText.setVisibility(View.VISIBLE);
					toggleRow.setVisibility(View.VISIBLE);

					wifiMode = false;
					expanded = false;
					expandIcon
							.setImageResource(R.drawable.arrow_toggle_down_new_right);

					wiredIcon
							.setImageResource(R.drawable.initial_setting_item_icon_radio_off);
					wifiIcon.setImageResource(R.drawable.initial_setting_item_icon_radio_on);
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Clears RouterConfig.cookieReady and the app's initialSettingMode, then opens HomeActivity
	 * before the default back handling finishes this activity.
	 */
	@Override
	public void onBackPressed() {
		System.gc();
		RouterConfig.cookieReady = false;
		NetAPP.getInstance().initialSettingMode = false;
		startActivity(new Intent(InitialSettingStartActivity.this,
				HomeActivity.class));
		super.onBackPressed();
	}

	@Override
	public void btn_goback(View v) {
		onBackPressed();
	}

	/**
	 * Sets initialSettingMode, then opens InitialSettingInternetActivity with an extra naming this
	 * activity as the caller.
	 */
	public void openInternetSettings() {
		NetAPP.getInstance().initialSettingMode = true;
		Intent it = new Intent(InitialSettingStartActivity.this,
				InitialSettingInternetActivity.class);
		it.putExtra("IntentActivity", "InitialSettingStartActivity");
		startActivity(it);
		// Calls the superclass back handling directly, so this activity finishes without the
		// override's state reset and HomeActivity launch.
		super.onBackPressed();
	}
}
