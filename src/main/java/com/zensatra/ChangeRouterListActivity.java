/*
 * Switches a router's terminal list mode for this phone's network and checks the result, driven by
 * the "status" extra ("11" or anything else). A confirmed button click sends a terminal-status
 * command (1242) or a mode command (1343) through CommandDispatcher. Every reply comes back to
 * mResult, which either finishes or schedules the next step on one of two Handlers. That next step
 * may be a wait loop, a batch of 1241 MAC additions, or a 1342 list query that looks for this
 * phone's Wi-Fi MAC. The steps share mutable fields (isOpen, isWhite, isHuawei, type, findKey, the
 * reply counters and mDeviceMac), so each step depends on what earlier replies set.
 */
package com.zensatra;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.zensatra.os.NetAPP;
import com.zensatra.ui.main.BaseActivity;

import java.util.ArrayList;
import java.util.Locale;

import unnamed.CommandDispatcher;
import unnamed.DeviceInfo2;
import unnamed.DeviceManager;
import unnamed.AppUtil;
import unnamed.LoginManager;
import unnamed.PeerProfile;
import unnamed.ResultListener;
import unnamed.RouterConfig;
import unnamed.ScanManager;
import unnamed.StatisticManager;
import unnamed.TxtRecord;

public class ChangeRouterListActivity extends BaseActivity {

	private ProgressDialog mRequestDialog = null;
	private TextView mTips = null;
	private TextView mTitle = null;
	private TextView mHint = null;
	Button buttonOpen = null;
	String status = null;
	Dialog dialog = null;
	private String wifi_bssid = null;
	LoginManager mLogin = null;
	/**
	 * replyCount and successCount count 1241 replies for the current batch; onlineC holds the
	 * "count" extra and only gates the device limit for the TENDA net type.
	 */
	int replyCount = 0, successCount = 0, onlineC = 0;;
	/**
	 * MAC values sent in the current 1241 batch; its size is the number of replies expected before
	 * the list is queried. For the TENDA net type it holds one space-joined string, so one reply
	 * completes the batch.
	 */
	ArrayList<String> mDeviceMac = new ArrayList<String>();
	boolean isWhite = false;
	/**
	 * Number of 1342 queries that did not contain this phone's MAC; a second miss ends the run
	 * with a failure toast.
	 */
	int findKey = 0;
	/**
	 * Last status value chosen for the 1242 command. On the "11" path, "10" marks the final step,
	 * and the next enabled or TPLINK reply ends the run.
	 */
	String type = "";
	/**
	 * Set when save sent "01" because tags were non-empty on a non-TENDA net type. The next final
	 * poll step then sends 1343 instead of calling applyWhiteList, and the flag is cleared there.
	 */
	boolean isHuawei = false;
	Handler mHandler = new Handler();
	/**
	 * Polling limits: up to num ticks of dd ms, so at most about 30 × 2000 ms = 60 s before the
	 * final branch runs anyway.
	 */
	int num = 30;
	int dd = 2000;
	/**
	 * Holds the enabled flag of the latest 1242 reply; the final poll step uses it to choose
	 * between the general path and the TPLINK-only path.
	 */
	boolean isOpen = false;
	/**
	 * Tick counter for runnable, reset to 0 before each polling run. Local loop variables named i
	 * elsewhere shadow this field and do not change it.
	 */
	int i = 0;
	private Activity mapp = null;
	Handler handler = new Handler();
	/**
	 * Waits for the network to return after a mode change, then takes the next step. It repeats
	 * the decision made in the 1242 reply, but acts on it: it sends 1343 or calls applyWhiteList
	 * where the reply only started this wait.
	 */
	Runnable runnable = new Runnable() {
		public void run() {
			// Reached either after num ticks or early, once the reachability check has set i to
			// num.
			if (i >= num) {
				System.out.println("--YF--定时器跑进来了！" + i);
				i = 0;
				if (isOpen) {
					System.out.println("--YF--在外面进行设置！");
					if (isWhite) {
						dismissProgressDialog();
						AppUtil.showShortToast("恭喜您操作成功！");
						buttonOpen.setVisibility(View.GONE);
					} else {
						System.out.println("--YF--进行设置！");
						// On the "11" path, the run ends when the manufacturer is TENDA or type is
						// already "10". Otherwise a 1343 command asks for the mode change, and its
						// reply later sends status "10".
						if ("11".equals(status)) {
							if ("TENDA".equals(RouterConfig.getManufacturer())) {
								dismissProgressDialog();
								AppUtil
										.showShortToast("已经完成切换黑名单操作，您可以继续使用了！");
								buttonOpen.setVisibility(View.GONE);
							} else if ("TENDA".equals(RouterConfig
									.getManufacturer())) {
								dismissProgressDialog();
								AppUtil
										.showShortToast("已经完成切换黑名单操作，您可以继续使用了！");
								buttonOpen.setVisibility(View.GONE);
							} else if ("10".equals(type)) {
								dismissProgressDialog();
								AppUtil
										.showShortToast("已经完成切换黑名单操作，您可以继续使用了！");
								buttonOpen.setVisibility(View.GONE);
							} else {
								CommandDispatcher.getInstance().sendItemCommand(
										null, 1343,
										null, mResult);
							}
						} else {
							// Outside the "11" path: after the isHuawei pre-step, 1343 is sent
							// first; otherwise the MAC batch is added directly.
							if (isHuawei) {
								isHuawei = false;
								CommandDispatcher
										.getInstance()
										.sendItemCommand(
												null,
												1343,
												null, mResult);
							} else {
								applyWhiteList();
							}
						}
					}
				} else {
					// When the last 1242 reply was not enabled, only TPLINK routers continue;
					// other manufacturers end with a failure toast.
					if ("TPLINK".equals(RouterConfig.getManufacturer())) {
						System.out.println("--YF--在外面进行设置！");
						if (isWhite) {
							dismissProgressDialog();
							AppUtil.showShortToast("恭喜您操作成功！");
							buttonOpen.setVisibility(View.GONE);
						} else {
							System.out.println("--YF--进行设置！");
							if ("11".equals(status)) {
								if ("TENDA".equals(RouterConfig
										.getManufacturer())) {
									dismissProgressDialog();
									AppUtil
											.showShortToast("已经完成切换黑名单操作，您可以继续使用了！");
									buttonOpen.setVisibility(View.GONE);
								} else if ("10".equals(type)) {
									dismissProgressDialog();
									AppUtil
											.showShortToast("已经完成切换黑名单操作，您可以继续使用了！");
									buttonOpen.setVisibility(View.GONE);
								} else {
									CommandDispatcher
											.getInstance()
											.sendItemCommand(
													null,
													1343,
													null, mResult);
								}
							} else {
								if (isHuawei) {
									isHuawei = false;
									CommandDispatcher
											.getInstance()
											.sendItemCommand(
													null,
													1343,
													null, mResult);
								} else {
									applyWhiteList();
								}
							}
						}
					} else {
						dismissProgressDialog();
						AppUtil.showShortToast("设置开关失败，请重新尝试！");
					}
				}
				// Stops any further tick; the final branch does not repost, so the loop ends until
				// a 1242 reply restarts it.
				handler.removeCallbacks(runnable);
			} else {
				i++;
				System.out.println("--YF--定时器再跑！" + i);
				// The check may ping a public host, so it runs off the main thread. Setting i to
				// num there makes the next tick, dd ms later, take the final branch; a check that
				// ends after the final step (i back at 0) is dropped.
				new Thread() {
					public void run() {
						if (isWifiReachable())
							handler.post(new Runnable() {
								public void run() {
									if (i > 0)
										i = num;
								}
							});
					}
				}.start();
				// Reposts this same Runnable, since this inside the anonymous class is the
				// Runnable, so ticks continue every dd ms on handler.
				handler.postDelayed(this, dd);
			}

		}
	};

	/**
	 * Receives every command reply and advances the flow by command code. A null result is treated
	 * as lost connection or login: it closes the progress dialog, shows a toast and marks NetAPP
	 * as logged out.
	 */
	ResultListener mResult = new ResultListener() {

		@Override
		public void onResult(int cmd, DeviceInfo2 result) {

			switch (cmd) {
			// reply to adding MACs to the white list
			case 1241: {
				replyCount++;
				System.out.println("--YF--设置白名单的返回：" + replyCount);
				if (result != null && result.enabled) {
					successCount++;
				}
				// Example: three online MACs on a non-TENDA router send three commands, and the
				// third reply makes replyCount 3 == size 3. Clearing the list here keeps later
				// replies from matching again.
				if (replyCount == mDeviceMac.size()) {
					mDeviceMac.clear();
					// A partial failure only shows a toast; the list is still queried below.
					if (successCount != replyCount) {
						AppUtil
								.showShortToast("添加结束,有设备没有成功添加，麻烦您重新扫描二维码或手动添加！");
					}
					System.out.println("--YF--查找白名單白名单的返回："
							+ replyCount);
					// TPLINK routers are queried 10 s after the last reply, others 30 s after.
					if ("TPLINK".equals(RouterConfig.getManufacturer())) {
						mHandler.postDelayed(new Runnable() {
							public void run() {
								System.out.println("--YF--开始查询：");
								CommandDispatcher.getInstance()
										.sendItemCommand(null, 1342, null,
												mResult);
							}
						}, 10000);
					} else {
						mHandler.postDelayed(new Runnable() {
							public void run() {
								System.out.println("--YF--开始查询：");
								CommandDispatcher.getInstance()
										.sendItemCommand(null, 1342, null,
												mResult);
							}
						}, 30000);
					}
				}
				// A reply with sequence 10030 closes the dialog with a rule-limit toast, whether
				// or not the batch above had finished.
				if (result != null && result.sequence == 10030) {
					AppUtil.showShortToast("添加规则已经达到上限，添加失败！");
					dismissProgressDialog();
				}
			}
				break;
			// reply to switching the list mode
			case 1343: {
				System.out.println("--YF--设置黑名单开发打开的返回！");
				if (result != null) {
					mHandler.postDelayed(new Runnable() {
						public void run() {
							// The total delay is 2 s plus 10 s. On the "11" path status "10" is
							// then sent, and type is set first so the 1242 reply ends the run;
							// otherwise the MAC batch is added.
							if ("11".equals(status)) {
								mHandler.postDelayed(
										new Runnable() {
											public void run() {
												System.out.println("--YF--设置黑名单开发打开！");
												type = "10";
												sendStatus("10");
											}
										}, 10000);
							} else {
								System.out.println("--YF--准备添加！");
								mHandler.postDelayed(
										new Runnable() {
											public void run() {
												applyWhiteList();
											}
										}, 10000);
							}
						}
					}, 2000);
				} else {
					// A null 1343 reply ends the run as a lost connection.
					dismissProgressDialog();
					AppUtil.showShortToast("请先检查网络连接,并登录设备！");
					NetAPP.getInstance().setLoggedIn(false);
				}
			}
				break;
			// reply to setting the terminal status
			case 1242: {
				if (result != null) {
					// An enabled reply sets isOpen and either ends the run or starts the wait loop
					// after 20 s plus 1 s. The wait loop makes the actual next request.
					if (result.enabled) {
						isOpen = true;
						System.out.println("--YF--在外面进行设置！");
						if (isWhite) {
							dismissProgressDialog();
							AppUtil.showShortToast("恭喜您操作成功！");
							buttonOpen.setVisibility(View.GONE);
						} else {
							System.out.println("--YF--进行设置！");
							// Within the "11" path the two TENDA checks have the same effect, so
							// the outcome depends on the manufacturer being TENDA or type being
							// "10".
							if ("11".equals(status)) {
								if ("TENDA".equals(RouterConfig
										.getManufacturer())) {
									dismissProgressDialog();
									AppUtil
											.showShortToast("已经完成切换黑名单操作，您可以继续使用了！");
									buttonOpen.setVisibility(View.GONE);
								} else if ("TENDA".equals(RouterConfig
										.getManufacturer())) {
									dismissProgressDialog();
									AppUtil
											.showShortToast("已经完成切换黑名单操作，您可以继续使用了！");
									buttonOpen.setVisibility(View.GONE);
								} else if ("10".equals(type)) {
									dismissProgressDialog();
									AppUtil
											.showShortToast("已经完成切换黑名单操作，您可以继续使用了！");
									buttonOpen.setVisibility(View.GONE);
								} else
									mHandler.postDelayed(
											new Runnable() {
												public void run() {
													i = 0;
													handler.postDelayed(
															runnable, 1000);
												}
											}, 20000);
							} else {
								// Both isHuawei branches start the same wait; isHuawei is read
								// later, when the wait loop ends.
								if (isHuawei) {
									mHandler.postDelayed(
											new Runnable() {
												public void run() {
													i = 0;
													handler.postDelayed(
															runnable, 1000);
												}
											}, 20000);
								} else {
									mHandler.postDelayed(
											new Runnable() {
												public void run() {
													i = 0;
													handler.postDelayed(
															runnable, 1000);
												}
											}, 20000);
								}
							}
						}
					} else {
						// Not enabled: only TPLINK routers go on, with a 10 s wait on most paths
						// and 20 s when the MAC batch comes next.
						isOpen = false;
						if ("TPLINK".equals(RouterConfig.getManufacturer())) {
							System.out.println("--YF--在外面进行设置！");
							if (isWhite) {
								dismissProgressDialog();
								AppUtil.showShortToast("恭喜您操作成功！");
								buttonOpen.setVisibility(View.GONE);
							} else {
								System.out.println("--YF--进行设置！");
								if ("11".equals(status)) {
									if ("TENDA".equals(RouterConfig
											.getManufacturer())) {
										dismissProgressDialog();
										AppUtil
												.showShortToast("已经完成切换黑名单操作，您可以继续使用了！");
										buttonOpen.setVisibility(View.GONE);
									} else if ("10".equals(type)) {
										dismissProgressDialog();
										AppUtil
												.showShortToast("已经完成切换黑名单操作，您可以继续使用了！");
										buttonOpen.setVisibility(View.GONE);
									} else
										mHandler.postDelayed(
												new Runnable() {
													public void run() {
														i = 0;
														handler.postDelayed(
																runnable, 1000);
													}
												}, 10000);
								} else {
									if (isHuawei) {
										mHandler.postDelayed(
												new Runnable() {
													public void run() {
														i = 0;
														handler.postDelayed(
																runnable, 1000);
													}
												}, 10000);
									} else {
										mHandler.postDelayed(
												new Runnable() {
													public void run() {
														i = 0;
														handler.postDelayed(
																runnable,
																1000);
													}
												}, 20000);
									}
								}
							}
						} else {
							dismissProgressDialog();
							AppUtil.showShortToast("设置开关失败，请重新尝试！");
						}
					}
				} else {
					dismissProgressDialog();
					AppUtil.showShortToast("请先检查网络连接,并登录设备！");
					NetAPP.getInstance().setLoggedIn(false);
				}
			}
				break;
			// reply to querying the white list
			case 1342: {
				// Looks for this phone's Wi-Fi MAC in the TerminalMAC values of each record. A
				// match sends status "11" and sets isWhite, and the resulting 1242 reply ends the
				// run with success.
				if (result != null) {
					if (result.enabled) {
						System.out.println("--YF--查找白名單白名单的返回0："
								+ result.enabled);
						// Records are read with indexes 1 through count; zero records fails at
						// once.
						int count = result.getRecordCount();
						if (count == 0) {
							dismissProgressDialog();
							AppUtil.showShortToast("设置失败，麻烦您重新设置！");
						}
						// This loop variable shadows the tick counter field, so i == count below
						// means the last record has been checked.
						for (int i = 1; i <= count; i++) {
							TxtRecord ipResult = result.getRecords(
									i).get("TerminalMAC");
							System.out.println("--YF--查找白名單白名单的返回item.get(TerminalMAC)");
							if (ipResult != null) {
								ArrayList<String> backV = ipResult.getValues();
								System.out.println("--YF--查找白名單白名单的返回ipResult.getVlueList().size()："
										+ ipResult.getValues().size());
								for (int j = 0; j < backV.size(); j++) {
									String v = backV.get(j);
									System.out
											.println("--YF--查找白名單白名单的返回的mac："
													+ v);
									// Values are normalised before comparison: "aa-bb-cc-dd-ee-ff"
									// becomes "AA:BB:CC:DD:EE:FF". The compare ignores case, so
									// only the separator change matters. Empty values are skipped.
									if (!v.equals("")) {
										v = v.replaceAll("-", ":")
												.toUpperCase(Locale.US);
										System.out
												.println("--YF--ScanManager.getMyMAC():"
														+ ScanManager
																.getWifiMac());
										if (v.equalsIgnoreCase(ScanManager
												.getWifiMac())) {
											sendStatus("11");
											isWhite = true;
											break;
										}
									}
									System.out
											.println("--YF--查找白名單白名单的返回2："
													+ v);
								}
								System.out
										.println("--YF--查找白名單白名单的返回isWhite2："
												+ isWhite);
								// Only the last record decides a miss, so a MAC found in any
								// earlier record prevents a retry.
								if (!isWhite && i == count) {
									// findKey counts misses across repeated queries. It
									// is reset only when a new switch is confirmed.
									findKey++;
									// Example: first miss makes findKey 1 and retries; a second
									// miss makes it 2 and fails. The break leaves the record loop.
									if (findKey >= 2) {
										dismissProgressDialog();
										AppUtil
												.showShortToast("设置失败，麻烦您重新设置！");
										break;
									} else {
										AppUtil
												.showShortToast("设置失败，zailaiyiba！");
										replyCount = 0;
										successCount = 0;
										mDeviceMac.clear();
										mDeviceMac.add(ScanManager
												.getWifiMac());
										// The retry adds only this phone's MAC. mDeviceMac has one
										// entry, so one 1241 reply triggers the next query. For
										// the TENDA net type the status "01" field is also sent
										// and type is updated.
										ArrayList<PeerProfile> list = new ArrayList<PeerProfile>();
										if ("TENDA".equals(RouterConfig
												.getNetType())) {
											PeerProfile item = new PeerProfile();
											item.address = "TerminalStatus";
											item.groupName = "01";
											type = "01";
											list.add(item);
										}
										PeerProfile item = new PeerProfile();
										item.address = "TerminalMAC";
										item.groupName = mDeviceMac.get(0);
										System.out.println("---YF---mDeviceMac.get(0):"
												+ mDeviceMac.get(0));
										list.add(item);
										CommandDispatcher
												.getInstance()
												.sendItemCommand(
														null,
														1241,
														list, mResult);
									}
								}
							} else {
								// A record without a TerminalMAC entry ends the run as a lost
								// connection.
								dismissProgressDialog();
								AppUtil
										.showShortToast("请先检查网络连接,并登录设备！");
								NetAPP.getInstance().setLoggedIn(false);
							}
						}
					} else {
						System.out.println("---YF---获取开关状态失败");
						dismissProgressDialog();
						AppUtil.showShortToast("设置失败，麻烦您重新设置！");
					}

				} else {
					dismissProgressDialog();
					AppUtil.showShortToast("请先检查网络连接,并登录设备！");
					NetAPP.getInstance().setLoggedIn(false);
				}
			}
				break;
			default:
				break;
			}

		}
	};

	/**
	 * Reads the "status" extra, which selects labels and the whole command flow, and the "count"
	 * extra with online devices, which defaults to 0.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_router_list);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		Intent intent = getIntent();
		mapp = this;
		status = intent.getStringExtra("status");
		onlineC = intent.getIntExtra("count", 0);
		System.out.println("--YF--在线设备：" + onlineC);
		setupViews();
	}

	public void setupViews() {
		mHint = (TextView) findViewById(R.id.set_hint);
		mTips = (TextView) findViewById(R.id.change_router_list_hint);
		mTitle = (TextView) findViewById(R.id.title);
		// Status "11" shows the first button label and the extra hint; any other value, including
		// a missing extra, uses the other label and hides the hint. Each mode records its own
		// statistics id.
		if ("11".equals(status)) {
			mTitle.setText(R.string.label_white_switch_button);
			mTips.setText(R.string.homes_router_change_list_hint_wl);
			mHint.setVisibility(View.VISIBLE);
			StatisticManager.getInstance().countRemoteHit(2033);
		} else {
			mTitle.setText(R.string.label_black_switch_button);
			mTips.setText(R.string.homes_router_change_list_hint_bl);
			mHint.setVisibility(View.GONE);
			StatisticManager.getInstance().countRemoteHit(2032);
		}
		buttonOpen = (Button) findViewById(R.id.change_white_black_open);
		buttonOpen.setVisibility(View.VISIBLE);
		buttonOpen.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isHuawei = false;
				// Guards run in order. Example: 17 online devices on the TENDA net type are
				// refused before Wi-Fi or login is checked.
				if (onlineC > 16 && "TENDA".equals(RouterConfig.getNetType())) {
					AppUtil.showShortToast("您的设备数量超限，无法设置，谢谢！");
				} else if (!ScanManager.isWifiReady()) {
					AppUtil.showShortToast(AppUtil.noWifiHint);
				} else {
					// Both the stored login flag and a matching BSSID are needed for the
					// confirmation dialog; otherwise an auto-login attempt starts instead.
					if (NetAPP.getInstance().isLoggedIn() && checkLoginState()) {
						dialog = new Dialog(ChangeRouterListActivity.this);
						LayoutInflater inflater = LayoutInflater
								.from(ChangeRouterListActivity.this);
						View contentView = inflater.inflate(
								R.layout.custom_dialog, null);
						// Android needs requestFeature before setContentView on the dialog window,
						// or the framework throws.
						dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
						dialog.getWindow().setGravity(Gravity.CENTER);
						dialog.setContentView(contentView);
						dialog.setCanceledOnTouchOutside(true);
						dialog.show();
						TextView dialogTitle = (TextView) contentView
								.findViewById(R.id.dialogTitle);
						dialogTitle.setText("请确认理解黑白名单规则，以避免误操作引起无法连接WiFi，确认切换吗？");
						Button dialogSave = (Button) contentView
								.findViewById(R.id.dialogSave);
						Button dialogCancel = (Button) contentView
								.findViewById(R.id.dialogCancel);
						Button dialogClose = (Button) contentView
								.findViewById(R.id.dialogClose);
						dialogSave
								.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										showProgress("正在切换黑白名单规则");
										// Resets the result flags so state from an earlier run
										// cannot end or fail this one.
										isWhite = false;
										findKey = 0;

										// Taken only when tags is non-null and empty: the status
										// is sent directly, "10" for "11" and "01" otherwise. A
										// null or non-empty tags list goes to the other branch.
										if (DeviceManager.getInstance().tags != null
												&& (DeviceManager.getInstance().tags == null || DeviceManager
														.getInstance().tags
														.size() <= 0)) {

											if ("11".equals(status)) {
												System.out.println("--YF--设置黑名单开发打开！");
												type = "10";
												sendStatus("10");
											} else {
												System.out.println("--YF--设置开发关闭！");
												type = "01";
												sendStatus("01");
											}
										} else {
											// With tags present, the TENDA net type sends 1343
											// with status "01" and an empty MAC value. Other types
											// send status "01" first and set isHuawei, so the 1343
											// step follows the wait loop.
											if ("TENDA".equals(RouterConfig
													.getNetType())) {
												ArrayList<PeerProfile> list = new ArrayList<PeerProfile>();
												PeerProfile item = new PeerProfile();
				
												item.address = "TerminalStatus";
												item.groupName = "01";
												list.add(item);
												item = new PeerProfile();
												item.address = "TerminalMAC";
												item.groupName = "";
												list.add(item);
												CommandDispatcher.getInstance()
														.sendItemCommand(
																null,
																1343,
																list, mResult);
											} else {
												System.out.println("--YF--设置开发关闭！");
												isHuawei = true;
												type = "01";
												sendStatus("01");
											}
										}
										if(dialog!=null){
											dialog.dismiss();
											dialog =null;
										}
									}
								});
						dialogCancel
								.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										if(dialog!=null){
											dialog.dismiss();
											dialog =null;
										}
									}
								});
						dialogClose
								.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										if(dialog!=null){
											dialog.dismiss();
											dialog =null;
										}
									}
								});
					} else {

						// A new LoginManager replaces any earlier one each time login is needed.
						if (mLogin != null) {
							mLogin = null;
						}
						mLogin = new LoginManager(ChangeRouterListActivity.this, null);
						mLogin.checkAutoLogin();
					}
				}

			}
		});

	}

	/**
	 * Sends one 1242 item with the given TerminalStatus value. The parameter shadows the type
	 * field, so callers set that field themselves.
	 */
	public void sendStatus(String type) {
		ArrayList<PeerProfile> list = new ArrayList<PeerProfile>();

		PeerProfile item = new PeerProfile();

		item.address = "TerminalStatus";
		item.groupName = type;
		list.add(item);
		CommandDispatcher.getInstance().sendItemCommand(null,
				1242, list, mResult);
	}

	@Override
	public void btn_goback(View v) {

		onBackPressed();

	}

	/**
	 * Closes the progress dialog only while the activity is not finishing. Clearing the reference
	 * makes repeated calls do nothing.
	 */
	public void dismissProgressDialog() {
		if (mapp != null && !mapp.isFinishing()) {
			if (mRequestDialog != null) {
				mRequestDialog.dismiss();
				mRequestDialog = null;
			}
		}
	}

	public void showProgress(String title) {

		// Keeps the dialog in mRequestDialog so dismissProgressDialog, called from any reply path,
		// can close it.
		mRequestDialog = ProgressDialog.show(this, title, "请耐心等待...");
		mRequestDialog.show();

	}

	public void applyWhiteList() {
		System.out.println("--YF--设置白名单！");
		// Starts a new batch: counters reset and only devices whose label matches are collected.
		replyCount = 0;
		successCount = 0;
		mDeviceMac.clear();
		for (int i = 0; i < DeviceManager.getInstance().getDevices().size(); i++) {
			// Only devices whose label equals AppUtil.onlineText are added.
			if (DeviceManager.getInstance().getDevices().get(i).getLabel()
					.equals(AppUtil.onlineText)) {
				mDeviceMac.add(DeviceManager.getInstance().getDevices().get(i)
						.getMac());
			}
		}
		// For the TENDA net type, all MACs go in one command. Example: MACs A and B build "A B ";
		// mDeviceMac keeps that one string so one reply completes the batch, and the trimmed "A B"
		// is sent.
		if ("TENDA".equals(RouterConfig.getNetType())) {
			String mm = "";
			for (int i = 0; i < mDeviceMac.size(); i++) {
				mm = mm + mDeviceMac.get(i) + " ";
			}
			mDeviceMac.clear();
			mDeviceMac.add(mm);
			// With no devices mm stays empty and is sent as an empty MAC value.
			if (mm != null && mm.length() > 0)
				mm = mm.substring(0, mm.length() - 1);
			ArrayList<PeerProfile> list = new ArrayList<PeerProfile>();
			PeerProfile item = new PeerProfile();
			item.address = "TerminalStatus";
			item.groupName = "01";
			list.add(item);
			item = new PeerProfile();
			item.address = "TerminalMAC";
			item.groupName = mm;
			list.add(item);
			System.out.println("--YF--设置白名单2：" + mm);
			CommandDispatcher.getInstance().sendItemCommand(null,
					1241, list, mResult);
		} else {
			// Other routers get one command per MAC from a background thread, 5 s apart. Example:
			// three MACs are sent at about 0, 5 and 10 s. If no device qualifies, nothing is sent
			// and no query follows.
			new Thread() {

				@Override
				public void run() {
					for (int i = 0; i < mDeviceMac.size(); i++) {
						ArrayList<PeerProfile> list = new ArrayList<PeerProfile>();

						PeerProfile item = new PeerProfile();
						item.address = "TerminalMAC";
						item.groupName = mDeviceMac.get(i);
						list.add(item);
						System.out.println("--YF--设置白名单2：" + mDeviceMac.get(i));
						CommandDispatcher.getInstance().sendItemCommand(null,
								1241, list, mResult);
						try {
							Thread.sleep(5000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			}.start();
		}
	}

	@Override
	public void onBackPressed() {

		super.onBackPressed();

	}

	/**
	 * Removes every pending delayed step and poll tick, some up to 30 s away, so none runs after
	 * the activity is gone.
	 */
	@Override
	protected void onDestroy() {
		handler.removeCallbacksAndMessages(null);
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * 检测登录状态
	 */
	final boolean checkLoginState() {
		// Returns true when the current BSSID matches the login BSSID, and also when either is
		// unknown, after a permission toast. A different BSSID logs out and returns false.
		boolean bRet = false;

		if (!refreshWifiBssid()) {
			AppUtil.showShortToast("请检查网络连接！");
			return bRet;
		} else {
			// wifi_bssid keeps its previous value when the system reports no BSSID, so an earlier
			// network's value can still be compared here.
			if (NetAPP.getInstance().getLoginBssid() == null || wifi_bssid == null) {
				AppUtil.showShortToast("获取您WiFi信息失败，请您检查是否禁止APP获取WiFi信息权限");
				bRet = true;
			} else if (NetAPP.getInstance().getLoginBssid().equals(wifi_bssid)) {
				bRet = true;
			} else {
				AppUtil.showShortToast("您切换了WiFi，请登录！");
				NetAPP.getInstance().setLoggedIn(false);
			}
		}
		return bRet;
	}

	/**
	 * 获取bssid信息
	 */
	public boolean refreshWifiBssid() {
		boolean bRet = false;
		// Returns true whenever the network is reachable and a WifiManager exists, even if the
		// BSSID is null. The BSSID is upper-cased before storing, and checkLoginState compares it
		// with plain equals.
		WifiManager wm = (WifiManager) getSystemService(WIFI_SERVICE);
		WifiInfo wi = null;
		if (!isWifiReachable()) {
			AppUtil.showShortToast("请检查网络连接");
		} else {
			if (wm != null) {
				wi = wm.getConnectionInfo();
				String bssid = wi.getBSSID();
				if (bssid == null) {
					bRet = true;
				} else {
					wifi_bssid = bssid.toUpperCase(Locale.US);
					bRet = true;
				}
			}
		}
		return bRet;
	}

	/**
	 * wifi网络是否连上
	 */
	public boolean isWifiReachable() {
		// Reachable means Wi-Fi is enabled and has a non-zero IPv4 address. Failing that, Wi-Fi is
		// enabled and a ping to a public host succeeds; the ping can block the calling thread.
		boolean bRet = false;
		WifiManager wm = (WifiManager) getSystemService(WIFI_SERVICE);
		WifiInfo wi = wm.getConnectionInfo();
		int ipAddress = 0;
		if (!(wi == null)) {
			ipAddress = wi.getIpAddress();
		}
		if (wm.isWifiEnabled() && ipAddress != 0x0) {
			bRet = true;
		} else {
			if (wm.isWifiEnabled() && AppUtil.pingHost("www.baidu.com")) {
				bRet = true;
			}
		}
		return bRet;
	}
}
