/*
 * Runs the router's bandwidth-control screen, which has three modes kept in currentMode: off, one
 * total downstream rate typed into a form, or per-device limits edited in a list. On start it asks
 * for the current settings (5036). The reply picks the mode, sets the switch images and panels,
 * and in per-device mode also fetches the device list (5039). Each switch click passes the same
 * Wi-Fi, login and router checks, stores the old mode in previousMode and sends 5037; the 5037
 * reply then either draws the new panels or rolls currentMode back. Saving in per-device mode
 * sends one 5038 or 5041 request per changed device and counts the replies in pendingIndex; when
 * all are back, the successful changes go into the DeviceManager cache and the allocated total is
 * recomputed. Every request answers through the single responseListener, which branches on the
 * command number.
 */
package com.zensatra.devicebandrate;

import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zensatra.R;
import com.zensatra.os.NetAPP;
import com.zensatra.ui.main.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import unnamed.ApEntry;
import unnamed.DeviceRateAdapter;
import unnamed.CommandDispatcher;
import unnamed.CommandResult;
import unnamed.DeviceManager;
import unnamed.AppUtil;
import unnamed.LoginManager;
import unnamed.MapCallback;
import unnamed.ScanManager;

public class BandWidthManagerActivity extends BaseActivity {

	View emptyStateView = null;
	View deviceListContainer = null;
	RelativeLayout formLayout = null;
	TextView hintText = null;
	ProgressDialog progressDialog = null;
	ImageView enableSwitch = null;// mode = 1
	ImageView limitSwitch = null;// mode = 2
	EditText rateInput = null;
	private ImageView loadingIcon = null;// 加载进度条图标
	AnimationDrawable loadingAnimation = null;// 加载进度条图标的动画
	RelativeLayout loadingLayout = null;
	/**
	 * Total downstream rate as text. Every 5037 request sends it as DownBandwithTotal, so the
	 * switches resend whatever it holds, including the empty string that out-of-range input
	 * leaves.
	 */
	public String downBandwidthTotal = null;

	/**
	 * Mode shown on screen: 0 off, 1 total-rate form, 2 per-device list. It stays -1 until the
	 * 5036 reply arrives, and while it is -1 neither switch handler matches a branch, so clicks do
	 * nothing. Switch clicks change it before the router answers.
	 */
	int currentMode = -1;
	/**
	 * Mode in force before a pending switch change, or -1 when none is pending. The 5037 reply
	 * reads it to choose the panel transition or to roll currentMode back, then resets it.
	 */
	int previousMode = -1;

	private Button saveButton = null;
	ListView deviceList = null;
	DeviceRateAdapter deviceAdapter = null;
	/**
	 * Set only by afterTextChanged for an in-range total; while it is false, the save button in
	 * mode 1 sends nothing.
	 */
	boolean dataModified = false;
	/**
	 * MAC of each device sent during a per-device save, in send order. A failed reply blanks its
	 * slot so that updateTotalBandwidth skips it.
	 */
	ArrayList<String> pendingMacs = null;
	/**
	 * Number of 5038/5041 replies received so far. The reply handler also uses it as that reply's
	 * slot in pendingMacs, matching the nth reply to the nth MAC sent.
	 */
	int pendingIndex = 0;

	LoginManager configTask = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bandrate);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// 打开页面时先获取当前数据
		CommandDispatcher.getInstance().sendMapCommand(this, 5036, null, responseListener);
		// These run after the 5036 request is sent. Its reply handler uses the views, switches and
		// loadingAnimation that they assign.
		initViews();
		initButtons();
		initLoadingAnimation();
	}

	/**
	 * 初始化各控件
	 */
	private void initViews() {
		emptyStateView = findViewById(R.id.empty_state);
		formLayout = (RelativeLayout) findViewById(R.id.form);
		hintText = (TextView) findViewById(R.id.BandRateInfo);
		rateInput = (EditText) findViewById(R.id.setting_bandrate);
		rateInput.addTextChangedListener(textWatcher);
		// Every panel starts hidden; the 5036 reply shows the ones that fit the router's mode.
		formLayout.setVisibility(View.GONE);
		hintText.setVisibility(View.GONE);
		emptyStateView.setVisibility(View.GONE);
		deviceList = (ListView) findViewById(R.id.BandRateList);
		deviceListContainer = findViewById(R.id.device_list);
		deviceList.setVisibility(View.GONE);
		deviceListContainer.setVisibility(View.GONE);
		loadingLayout = (RelativeLayout) findViewById(R.id.loading_layout_bandrate);//加载进度条
		// The adapter gets the screen height and then the width, in that order.
		deviceAdapter = new DeviceRateAdapter(this, this.getWindowManager().getDefaultDisplay().getHeight(), this.getWindowManager()
				.getDefaultDisplay().getWidth());
		deviceList.setAdapter(deviceAdapter);
	}

	/**
	 * 初始化加载进度条旋转动画
	 */
	private void initLoadingAnimation() {
		loadingIcon = (ImageView) findViewById(R.id.loadingImage);
		loadingAnimation = (AnimationDrawable) getResources().getDrawable(R.drawable.loading_animation);
		loadingIcon.setBackgroundDrawable(loadingAnimation);
		// start is called before setOneShot(false), so the spinner loops until the 5036 reply
		// stops it and hides loadingLayout.
		loadingAnimation.start();
		loadingAnimation.setOneShot(false);// 循环显示该动画
	}

	@Override
	public void btn_goback(View view) {
		onBackPressed();
	}

	/**
	 * 监听面板上的点击/触摸
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// input_method is the system name of the input-method service. Rows are touched only while
		// the keyboard is active and the list is shown: each row's upstream and downstream boxes
		// lose focus and the row takes it, so a tap outside ends editing.
		InputMethodManager manager = (InputMethodManager) (this.getSystemService("input_method"));
		if (manager.isActive() && deviceList != null) {
			if (deviceList.getVisibility() == View.VISIBLE) {
				for (int l = 0; l < deviceList.getChildCount(); l++) {
					View view = deviceList.getChildAt(l);
					{
						EditText upBandrateEdit = (EditText) view.findViewById(R.id.sub_setting_upbandrate);
						upBandrateEdit.clearFocus();
						manager.hideSoftInputFromWindow(upBandrateEdit.getWindowToken(), 0);
						EditText downBandrateEdit = (EditText) view.findViewById(R.id.sub_setting_downbandrate);
						downBandrateEdit.clearFocus();
						manager.hideSoftInputFromWindow(downBandrateEdit.getWindowToken(), 0);
						view.setFocusable(true);
						view.setFocusableInTouchMode(true);
						view.requestFocus();
					}
				}
			}
		}
		// The total-rate form is handled the same way whenever it is visible, whether or not the
		// keyboard is up.
		if (formLayout.getVisibility() == View.VISIBLE) {
			manager.hideSoftInputFromWindow(rateInput.getWindowToken(), 0);
			rateInput.clearFocus();
			formLayout.setFocusable(true);
			formLayout.setFocusableInTouchMode(true);
			formLayout.requestFocus();
		}
		return super.onTouchEvent(event);
	}

	/**
	 * 初始化各按钮
	 */
	private void initButtons() {
		saveButton = (Button) findViewById(R.id.save_bandrate);
		saveButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The guards run in a fixed order that both switch handlers share: Wi-Fi ready,
				// same network as the last scan, logged in (otherwise an auto login starts and
				// nothing is sent), same network as the login, router supported. Only after all
				// pass does the click act on currentMode.
				if (!ScanManager.isWifiReady()) {
					AppUtil.showShortToast(AppUtil.noWifiHint);
				} else {
					String ssid = ScanManager.getSsid();
					if (ssid != null & NetAPP.getInstance().getScannedSsid() != null
							&& !NetAPP.getInstance().getScannedSsid().equals(ssid)) {
						AppUtil.showShortToast("您进入了另一个WiFi环境，请进入主页点击刷新按钮");
					} else if (!NetAPP.getInstance().isLoggedIn()) {
						configTask = new LoginManager(BandWidthManagerActivity.this, null);
						configTask.checkAutoLogin();
					} else if (ssid != null & NetAPP.getInstance().getLoginSsid() != null
							&& !NetAPP.getInstance().getLoginSsid().equals(ssid)) {
						AppUtil.showShortToast("您进入了另一个WiFi环境，请进入主页点击刷新按钮");
					} else if (!NetAPP.getInstance().isRouterSupported()) {
						AppUtil.showShortToast("您的路由器版本我们暂不支持");
					} else if (currentMode == 1 && formLayout.getVisibility() == View.VISIBLE) {
						// Mode 1 save. previousMode is cleared so the 5037 reply only dismisses
						// the dialog and leaves the panels as they are. dataModified is cleared
						// before sending, so a second save without new typing reports that nothing
						// changed.
						if (dataModified) {
							dataModified = false;
							previousMode = -1;
							// 设置该页mode与当前mode一致
							final HashMap<String, String> mode = new HashMap<String, String>();
							mode.put("Mode", "1");
							mode.put("Enable", "1");
							mode.put("DownBandwithTotal", downBandwidthTotal);
							CommandDispatcher.getInstance().sendMapCommand(BandWidthManagerActivity.this,
									5037, mode, responseListener);
							progressDialog = ProgressDialog.show(BandWidthManagerActivity.this, "正在保存数据", "请耐心等待...");
							progressDialog.show();
						} else {
							AppUtil.showShortToast("您尚未修改数据！");
						}
					} else if (currentMode == 2 && deviceList.getVisibility() == View.VISIBLE) {
						// 设置该页mode与当前mode一致
						previousMode = -1;

						// Mode 2 save. The dialog opens before the check for changes and closes
						// again if changedRates is empty.
						progressDialog = ProgressDialog.show(BandWidthManagerActivity.this, "正在保存数据", "请耐心等待...");
						progressDialog.show();

						Set<Map.Entry<String, ApEntry>> _temp = deviceAdapter.changedRates.entrySet();
						try {

							Iterator<Map.Entry<String, ApEntry>> iter = _temp.iterator();

							if (!iter.hasNext()) {
								progressDialog.dismiss();
								AppUtil.showShortToast("您尚未修改数据！");
							} else {
								// pendingMacs and pendingIndex restart with each save. The dialog
								// stays up until onPendingProcessed has counted as many replies as
								// the adapter's changed count.
								pendingMacs = new ArrayList<String>();
								pendingIndex = 0;
								while (iter.hasNext()) {
									Map.Entry<String, ApEntry> entry = iter.next();
									String _mac = entry.getKey();
									ApEntry apinfo = entry.getValue();
									// Each changed device goes out as its own request, and its MAC
									// is recorded right after, in the order the requests are sent.
									applyDeviceBandwidth(_mac, apinfo.maxRate, apinfo.minRate, apinfo.rateMode);

									pendingMacs.add(_mac);
								}
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		});

		enableSwitch = (ImageView) findViewById(R.id.bandrate_isOn);
		enableSwitch.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				if (!ScanManager.isWifiReady()) {
					AppUtil.showShortToast(AppUtil.noWifiHint);
				} else {
					String ssid = ScanManager.getSsid();
					if (ssid != null & NetAPP.getInstance().getScannedSsid() != null
							&& !NetAPP.getInstance().getScannedSsid().equals(ssid)) {
						AppUtil.showShortToast("您进入了另一个WiFi环境，请进入主页点击刷新按钮");
					} else if (!NetAPP.getInstance().isLoggedIn()) {
						configTask = new LoginManager(BandWidthManagerActivity.this, null);
						configTask.checkAutoLogin();
					} else if (ssid != null & NetAPP.getInstance().getLoginSsid() != null
							&& !NetAPP.getInstance().getLoginSsid().equals(ssid)) {
						AppUtil.showShortToast("您进入了另一个WiFi环境，请进入主页点击刷新按钮");
					} else if (!NetAPP.getInstance().isRouterSupported()) {
						AppUtil.showShortToast("您的路由器版本我们暂不支持");
					} else if (currentMode == 0 || currentMode == 2) {
						// Enable switch: from off or per-device it turns on total-rate mode (Mode
						// 1, Enable 1). currentMode changes now, and previousMode keeps the old
						// value so the 5037 reply can redraw or undo.
						previousMode = currentMode;
						currentMode = 1;
						// 设置该页mode与当前mode一致
						final HashMap<String, String> mode = new HashMap<String, String>();
						mode.put("Mode", "1");
						mode.put("Enable", "1");
						mode.put("DownBandwithTotal", downBandwidthTotal);
						// 只要显示静态带宽设置
						CommandDispatcher.getInstance().sendMapCommand(BandWidthManagerActivity.this,
								5037, mode, responseListener);
						progressDialog = ProgressDialog.show(BandWidthManagerActivity.this, "正在设置开关信息", "请耐心等待...");
						progressDialog.show();

					} else if (currentMode == 1) {
						// Pressing it in mode 1 turns control off by sending Mode 2 with Enable 0.
						previousMode = currentMode;
						currentMode = 0;
						// 设置该页mode与当前mode一致
						final HashMap<String, String> mode = new HashMap<String, String>();
						mode.put("Mode", "2");
						mode.put("Enable", "0");
						mode.put("DownBandwithTotal", downBandwidthTotal);
						CommandDispatcher.getInstance().sendMapCommand(BandWidthManagerActivity.this,
								5037, mode, responseListener);
						progressDialog = ProgressDialog.show(BandWidthManagerActivity.this, "正在设置开关信息", "请耐心等待...");
						progressDialog.show();

					}
				}
			}
		});
		limitSwitch = (ImageView) findViewById(R.id.bandrate_limitOn);
		limitSwitch.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				if (!ScanManager.isWifiReady()) {
					AppUtil.showShortToast(AppUtil.noWifiHint);
				} else {
					String ssid = ScanManager.getSsid();
					if (ssid != null & NetAPP.getInstance().getScannedSsid() != null
							&& !NetAPP.getInstance().getScannedSsid().equals(ssid)) {
						AppUtil.showShortToast("您进入了另一个WiFi环境，请进入主页点击刷新按钮");
					} else if (!NetAPP.getInstance().isLoggedIn()) {
						configTask = new LoginManager(BandWidthManagerActivity.this, null);
						configTask.checkAutoLogin();
					} else if (ssid != null & NetAPP.getInstance().getLoginSsid() != null
							&& !NetAPP.getInstance().getLoginSsid().equals(ssid)) {
						AppUtil.showShortToast("您进入了另一个WiFi环境，请进入主页点击刷新按钮");
					} else if (!NetAPP.getInstance().isRouterSupported()) {
						AppUtil.showShortToast("您的路由器版本我们暂不支持");
					} else if (currentMode == 0 || currentMode == 1) {
						// The limit switch mirrors the enable switch. From off or mode 1 it sends
						// Mode 2, Enable 1; from mode 2 it sends Mode 1, Enable 0 and moves to
						// mode 0.
						previousMode = currentMode;
						currentMode = 2;

						// 设置该页mode与当前mode一致
						final HashMap<String, String> mode = new HashMap<String, String>();
						mode.put("Mode", "2");
						mode.put("Enable", "1");
						mode.put("DownBandwithTotal", downBandwidthTotal);
						CommandDispatcher.getInstance().sendMapCommand(BandWidthManagerActivity.this,
								5037, mode, responseListener);

						progressDialog = ProgressDialog.show(BandWidthManagerActivity.this, "正在设置开关信息", "请耐心等待...");
						progressDialog.show();

					} else if (currentMode == 2) {
						previousMode = currentMode;
						currentMode = 0;
						// 设置该页mode与当前mode一致
						final HashMap<String, String> mode = new HashMap<String, String>();
						mode.put("Mode", "1");
						mode.put("Enable", "0");
						mode.put("DownBandwithTotal", downBandwidthTotal);
						CommandDispatcher.getInstance().sendMapCommand(BandWidthManagerActivity.this,
								5037, mode, responseListener);
						progressDialog = ProgressDialog.show(BandWidthManagerActivity.this, "正在设置开关信息", "请耐心等待...");
						progressDialog.show();

					}
				}
			}
		});
	}

	/**
	 * Single callback for every command sent from this screen; the switch on cmdId routes each
	 * reply.
	 */
	public MapCallback responseListener = new MapCallback() {

		@Override
		public void onResult(int cmdId, CommandResult result) {
			switch (cmdId) {
			case 5036: {// 获取带宽配置
				// The spinner stops and its layout hides only on the 5036 reply.
				if (loadingAnimation.isRunning()) {
					loadingAnimation.stop();
					loadingLayout.setVisibility(View.GONE);
				}
				if (result.success) {
					// Only the first row is read; it carries DownBandwithTotal, Enable and Mode.
					HashMap<String, String> configs = result.rows.get(0);
					downBandwidthTotal = configs.get("DownBandwithTotal");
					try {
						// An empty or non-numeric total leaves the adapter's total unchanged; the
						// parse error is caught and printed.
						if (!downBandwidthTotal.equals("")) {
							deviceAdapter.setTotalBandwidth(Integer.parseInt(downBandwidthTotal));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// 判定当前模式
					if (configs.get("Enable").toString().equals("0")) {
						// Enable 0 means control is off whatever Mode says: all panels hidden and
						// both switches off.
						formLayout.setVisibility(View.GONE);
						hintText.setVisibility(View.GONE);
						emptyStateView.setVisibility(View.GONE);
						deviceList.setVisibility(View.GONE);
						deviceListContainer.setVisibility(View.GONE);
						limitSwitch.setImageResource(R.drawable.switch_off);
						enableSwitch.setImageResource(R.drawable.switch_off);
						currentMode = 0;
					} else {
						// Mode 1 shows the form filled with the current total. Any other Mode is
						// treated as per-device and also fetches the device list (5039) behind a
						// progress dialog.
						if (configs.get("Mode").toString().equals("1")) {
							currentMode = 1;
							formLayout.setVisibility(View.VISIBLE);
							hintText.setVisibility(View.VISIBLE);
							emptyStateView.setVisibility(View.VISIBLE);
							enableSwitch.setImageResource(R.drawable.switch_on);
							deviceList.setVisibility(View.GONE);
							deviceListContainer.setVisibility(View.GONE);
							limitSwitch.setImageResource(R.drawable.switch_off);
							if (downBandwidthTotal != null) {
								rateInput.setText(downBandwidthTotal);
								try {
									if (!downBandwidthTotal.equals("")) {
										deviceAdapter.setTotalBandwidth(Integer.parseInt(downBandwidthTotal));
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							} else
								rateInput.setText("");
						} else {
							currentMode = 2;
							formLayout.setVisibility(View.GONE);
							hintText.setVisibility(View.GONE);
							emptyStateView.setVisibility(View.GONE);
							enableSwitch.setImageResource(R.drawable.switch_off);
							deviceList.setVisibility(View.VISIBLE);
							deviceListContainer.setVisibility(View.VISIBLE);
							limitSwitch.setImageResource(R.drawable.switch_on);
							CommandDispatcher.getInstance().sendMapCommand(BandWidthManagerActivity.this,
									5039, null, responseListener);
							progressDialog = ProgressDialog.show(BandWidthManagerActivity.this, "正在获取数据", "请耐心等待...");
							progressDialog.show();
						}
					}

				} else {
					// 9701 is treated as an expired router login. Clearing the logged-in flag
					// makes the next switch or save click start LoginManager's auto login instead
					// of sending.
					if (result.resultCode == 9701) {
						AppUtil.showShortToast("登录路由器时间超时，请重新登录！");
						NetAPP.getInstance().setLoggedIn(false);
					} else {
						AppUtil.showShortToast("设置带宽控制信息失败！");
					}
				}
				break;
			}
			case 5037: {// 设置总带宽模式
				// Dismissed on every reply, so each 5037 sender above opens progressDialog when it
				// sends.
				progressDialog.dismiss();
				if (result.success) {
					// A previousMode of -1 means the save button sent the request, so the panels
					// stay as they are. Otherwise the pair of previousMode and currentMode picks
					// the transition: for example, 0 to 2 shows the list and fetches it with 5039,
					// while 2 to 0 only hides the list and turns the limit switch off.
					if (previousMode != -1) {
						switch (previousMode) {
						case 0: {
							if (currentMode == 1) {
								formLayout.setVisibility(View.VISIBLE);
								hintText.setVisibility(View.VISIBLE);
								emptyStateView.setVisibility(View.VISIBLE);
								enableSwitch.setImageResource(R.drawable.switch_on);
								deviceList.setVisibility(View.GONE);
								deviceListContainer.setVisibility(View.GONE);
								limitSwitch.setImageResource(R.drawable.switch_off);
								if (downBandwidthTotal != null) {
									rateInput.setText(downBandwidthTotal);
									try {
										if (!downBandwidthTotal.equals("")) {
											deviceAdapter.setTotalBandwidth(Integer.parseInt(downBandwidthTotal));
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								} else
									rateInput.setText("");
							} else if (currentMode == 2) {
								dataModified = false;
								formLayout.setVisibility(View.GONE);
								hintText.setVisibility(View.GONE);
								emptyStateView.setVisibility(View.GONE);
								enableSwitch.setImageResource(R.drawable.switch_off);
								deviceList.setVisibility(View.VISIBLE);
								deviceListContainer.setVisibility(View.VISIBLE);
								limitSwitch.setImageResource(R.drawable.switch_on);
								progressDialog = ProgressDialog.show(BandWidthManagerActivity.this, "正在获取数据", "请耐心等待...");
								progressDialog.show();
								CommandDispatcher.getInstance().sendMapCommand(BandWidthManagerActivity.this,
										5039, null, responseListener);
							}
							break;
						}
						case 1: {
							if (currentMode == 0) {
								// Leaving the form clears dataModified, so an unsaved total edit
								// no longer counts as a change.
								dataModified = false;
								formLayout.setVisibility(View.GONE);
								hintText.setVisibility(View.GONE);
								emptyStateView.setVisibility(View.GONE);
								enableSwitch.setImageResource(R.drawable.switch_off);
							} else if (currentMode == 2) {
								dataModified = false;
								formLayout.setVisibility(View.GONE);
								hintText.setVisibility(View.GONE);
								emptyStateView.setVisibility(View.GONE);
								enableSwitch.setImageResource(R.drawable.switch_off);
								deviceList.setVisibility(View.VISIBLE);
								deviceListContainer.setVisibility(View.VISIBLE);
								limitSwitch.setImageResource(R.drawable.switch_on);
								progressDialog = ProgressDialog.show(BandWidthManagerActivity.this, "正在获取数据", "请耐心等待...");
								progressDialog.show();
								CommandDispatcher.getInstance().sendMapCommand(BandWidthManagerActivity.this,
										5039, null, responseListener);
							}
							break;
						}
						case 2: {
							if (currentMode == 0) {
								dataModified = false;
								deviceList.setVisibility(View.GONE);
								deviceListContainer.setVisibility(View.GONE);
								limitSwitch.setImageResource(R.drawable.switch_off);
							} else if (currentMode == 1) {
								formLayout.setVisibility(View.VISIBLE);
								hintText.setVisibility(View.VISIBLE);
								emptyStateView.setVisibility(View.VISIBLE);
								enableSwitch.setImageResource(R.drawable.switch_on);
								deviceList.setVisibility(View.GONE);
								deviceListContainer.setVisibility(View.GONE);
								limitSwitch.setImageResource(R.drawable.switch_off);
								if (downBandwidthTotal != null) {
									rateInput.setText(downBandwidthTotal);
									try {
										if (!downBandwidthTotal.equals("")) {
											deviceAdapter.setTotalBandwidth(Integer.parseInt(downBandwidthTotal));
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								} else
									rateInput.setText("");
							}
							break;
						}
						}
					}

				} else {
					// Unlike 5036, a 9701 reply here keeps the logged-in flag.
					if (result.resultCode == 9701) {
						AppUtil.showShortToast("登录路由器时间超时，请重新登录！");
					} else {
						AppUtil.showShortToast("设置带宽控制信息失败！");
					}
					// The mode change made before sending is undone. The switch images need no
					// reset, because only the success path redraws them.
					if (previousMode != -1) {
						currentMode = previousMode;
					}
				}
				// Reset on both paths so that a later reply to a save-button 5037 is not taken for
				// a switch change.
				previousMode = -1;
				break;
			}
			case 5039: {// 获取设备列表
				progressDialog.dismiss();
				if (result.success) {
					// The reply's extras become the device cache that updateTotalBandwidth later
					// merges into and sums. result.total becomes the allocated bandwidth that the
					// adapter shows.
					DeviceManager.getInstance().setCache(result.extras);

					deviceAdapter.setAllocatedBandwidth(result.total);
					refreshDeviceList();
				} else {
					if (result.resultCode == 9701) {
						AppUtil.showShortToast("登录路由器时间超时，请重新登录！");
					} else {
						AppUtil.showShortToast("获取数据失败！");
					}
				}
				break;
			}
			case 5038:// 设置单个设备带宽
			case 5041:
				if (!result.success) {
					// A failed device leaves a blank slot in pendingMacs, which
					// updateTotalBandwidth skips, so that device's old cached rate stays in the
					// total.
					pendingMacs.set(pendingIndex, "");
				}
				pendingIndex++;
				onPendingProcessed();
			// The device-reply case has no break and falls through to here, which only breaks.
			default: {
				break;
			}
			}

		}
	};

	private TextWatcher textWatcher = new TextWatcher() {

		public void onTextChanged(CharSequence s, int start, int before, int count) {
			try {
				if (s == null) {
					AppUtil.showShortToast("内容不能为空");
				}

				// Runs on each keystroke and only shows warnings. Typing 1024 shows the below-512
				// toast for 1, 10 and 102 and none for 1024. Empty or non-numeric text throws in
				// parseInt and is caught.
				if (Integer.parseInt(s.toString()) > 100000) {
					AppUtil.showShortToast("数值超限");
				}
				if (Integer.parseInt(s.toString()) < 512) {
					AppUtil.showShortToast("总带宽带宽不能512");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		// Accepted range is 512 to 100000 inclusive. For example, 1024 is stored and marks data
		// modified, while 300 stores "" and clears dataModified. Empty text keeps the
		// previous value.
		public void afterTextChanged(Editable s) {
			try {
				if (s != null && !s.toString().equals("")) {
					int value = Integer.parseInt(s.toString());
					if (value > 100000 || value < 512) {
						// An out-of-range value clears dataModified, so the mode 1 save reports no
						// change, but the switches still send this empty string as
						// DownBandwithTotal.
						downBandwidthTotal = "";
						dataModified = false;
					} else {
						downBandwidthTotal = s.toString();
						dataModified = true;
						try {
							if (!downBandwidthTotal.equals("")) {
								deviceAdapter.setTotalBandwidth(Integer.parseInt(downBandwidthTotal));
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * 如果手机返回键，销毁所有的数据，手机释放内存
	 */
	@Override
	public void onBackPressed() {
		// Drops the activity's reference to the adapter and requests a garbage collection before
		// the normal back handling closes the screen.
		if (deviceAdapter != null) {
			deviceAdapter = null;
			deviceAdapter = null;
		}
		System.gc();
		super.onBackPressed();
	}

	public void refreshDeviceList() {
		deviceAdapter.notifyDataSetChanged();
	}

	/**
	 * Sends one device's max and min rates. Rate mode 2 selects command 5041 and any other value
	 * selects 5038; both replies are handled the same way. The MAC goes in both MACDev and
	 * UserName.
	 */
	public void applyDeviceBandwidth(String mac, String max_speed, String min_speed, int mode) {

		final HashMap<String, String> bandrateSetting = new HashMap<String, String>();

		bandrateSetting.put("MACDev", mac);
		int cmdId = 5038;
		if (mode == 2) {
			cmdId = 5041;
		}
		bandrateSetting.put("BandwithRateMax", max_speed);
		bandrateSetting.put("BandwithRateMin", min_speed);
		bandrateSetting.put("UserName", mac);
		CommandDispatcher.getInstance().sendMapCommand(BandWidthManagerActivity.this, cmdId, bandrateSetting,
				responseListener);

	}

	/**
	 * 所有设备的设置结果都返回后，更新总带宽
	 */
	protected void onPendingProcessed() {

		// Called after every device reply. The adapter's changed count stays fixed until
		// updateTotalBandwidth clears changedRates. For example, with three changed devices, the
		// third reply brings pendingIndex to 3 and triggers the update.
		if (this.pendingIndex >= deviceAdapter.getChangedCount()) {
			if (this.progressDialog != null) {
				this.progressDialog.dismiss();
			}
			updateTotalBandwidth();
		}
	}

	public void updateTotalBandwidth() {
		int _total = 0;

		// Each successful change overwrites the cached entry for its MAC; blank slots from failed
		// replies are skipped.
		for (int i = 0; i < pendingMacs.size(); i++) {
			if (!pendingMacs.get(i).equals(""))
				DeviceManager.getInstance().getCache().put(pendingMacs.get(i), deviceAdapter.changedRates.get(pendingMacs.get(i)));
		}

		Set<Map.Entry<String, ApEntry>> _temp = DeviceManager.getInstance().getCache().entrySet();
		try {

			Iterator<Map.Entry<String, ApEntry>> iter = _temp.iterator();

			// Sums maxRate across the whole cache, not only the changed devices. Example: cached
			// rates 1000 and 2000, with the second changed to 1500 successfully, give 2500; if
			// that change failed, the total stays 3000. A non-numeric rate ends the loop early and
			// the partial sum is used.
			while (iter.hasNext()) {
				Map.Entry<String, ApEntry> entry = iter.next();
				ApEntry apinfo = entry.getValue();
				_total += Integer.parseInt(apinfo.maxRate);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		deviceAdapter.setAllocatedBandwidth(_total);
		// Clearing changedRates after the merge means the next save sends only edits made after
		// this point.
		deviceAdapter.changedRates.clear();
		deviceAdapter.notifyDataSetChanged();
	}
}
