/*
 * Runs the child-lock screen for the router the phone is connected to. It reads the router's
 * parental-control rules, merges them with device names kept in the local database, and shows the
 * result as a list. From the screen the user can switch the global lock, add a rule, or pause or
 * delete one. Two router protocols run side by side: when NetAPP reports map commands, numbered
 * map commands go out and their answers come back in responseListener; otherwise item commands go
 * out and are answered in queryListener and controlListener. After a list answer, rules land in
 * ChildLockManager's pending list, this router's active database rows are purged and rewritten,
 * paused rows are reloaded, and the combined list is sorted and redrawn. selectedEntry,
 * lockClosing and lockEnabled must be set before a command is sent, because the answer handlers
 * read them when the answer arrives.
 */
package com.zensatra;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zensatra.os.NetAPP;
import com.zensatra.ui.main.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;

import unnamed.ChildLockAdapter;
import unnamed.ChildLockFlingListener;
import unnamed.ChildLockManager;
import unnamed.ChildLockRule;
import unnamed.CommandDispatcher;
import unnamed.CommandResult;
import unnamed.DatabaseManager;
import unnamed.DeviceInfo2;
import unnamed.ExceptionReporter;
import unnamed.AppUtil;
import unnamed.LoginManager;
import unnamed.MapCallback;
import unnamed.PeerProfile;
import unnamed.ResultListener;
import unnamed.RouterConfig;
import unnamed.ScanManager;
import unnamed.StatisticManager;
import unnamed.TxtRecord;

/**
 * Activity whose fields hold state between sending a command and handling its answer. The static
 * accessors near the end expose the same fields to other objects, which get this activity passed
 * in.
 */
public class ChildLock extends BaseActivity{
	
	/**
	 * Created in setupGestureLayout during onCreate. dispatchTouchEvent feeds it every touch, so
	 * it must exist before the first touch arrives.
	 */
	GestureDetector gestureDetector = null;
	View.OnTouchListener touchListener;
	private ListView listView = null;
	ChildLockAdapter deviceAdapter = null;
	private DatabaseManager dbHelper = null;
	private NetAPP netApp = null;
	/**
	 * The rule that a pending add, pause or delete acts on. It is set by setSelectedEntry on long
	 * press. closeChildLock, openChildLock, the answer handlers and the database row helpers all
	 * read it without a null check.
	 */
	private ChildLockRule selectedEntry = null;
	Dialog dialog = null;
	ProgressDialog progressDialog = null;
	/**
	 * Upper-cased BSSID of the connected access point, set only by checkWifiBssid. It keys every
	 * database query and insert for this router, and it stays null if no BSSID has been found.
	 */
	private String routerMac = null;
	/**
	 * When true, a successful 5031 or 1412 answer pauses the selected rule (its row goes from YES
	 * to NO) instead of deleting it. Both handlers reset it to false after every answer, success
	 * or not.
	 */
	boolean lockClosing = false;
	/**
	 * True while the router reports the global switch as 0 and the button offers to turn the lock
	 * on. The click handlers read true as "lock off" and refuse edits. A successful switch answer
	 * flips it.
	 */
	boolean lockEnabled = false;
	Button toggleButton = null;
	TextView statusText = null;
	private RelativeLayout deviceListLayout = null;
	private RelativeLayout deviceFooterLayout = null;
	private RelativeLayout emptyLayout = null;
	private RelativeLayout emptyHintLayout = null;
	private RelativeLayout addLayout = null;
	private ImageView emptyIcon = null;
	private ImageView addIcon = null;
	private TextView emptyTitleText = null;
	private TextView emptyHintText = null;
	private TextView addText = null;
	/**
	 * Set when a 1112 answer carries sequence 10004. After that, the empty-state add button only
	 * shows a toast.
	 */
	boolean routerUnsupported = false;
	/**
	 * onCreate sets this false, and it becomes true once the first list or query answer arrives,
	 * whatever the result. onResume refreshes only when it is true, so the resume straight after
	 * onCreate does not query twice.
	 */
	boolean resumeRefresh = false;
	
	/**
	 * Router MAC loaded from preferences. Only the offline branch of onCreate uses it, when no
	 * BSSID is available.
	 */
	private String savedMac = null;	
	/**
	 * Preference file shared by loadSavedMac and saveRouterMac.
	 */
	private String prefsName = "HOME_NET_ROUTER";
	/**
	 * A new helper is built on each 9701 or 9702 error, replacing the old one before a new
	 * auto-login check starts.
	 */
	LoginManager reLoginHelper = null;
	
	/**
	 * Handles every map-command answer. A null result means no answer came back, so the screen
	 * closes. On failure, codes 9701 and 9702 start an auto-login, and any other code shows a
	 * toast specific to the command.
	 */
	MapCallback responseListener = new MapCallback() {
		@Override
		public void onResult(int command, CommandResult result) {
			int errorCode = 0;
			if (result == null) {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				AppUtil.showShortToast("请先检查网络连接, 并登录设备！");
				// A null result is treated as a lost connection: the login and update flags are
				// cleared before the screen closes.
				NetAPP.getInstance().setLoggedIn(false);
				RouterConfig.setUpdateFlag(false);
				finishScreen();
			} else {
				switch (command) {
				// 5027 returns the rule list. The steps must run in this order: parse rows into
				// pending rules, purge active rows, rewrite them from the router, append paused
				// rows, then sort and redraw.
				case 5027:
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					if (result.success) {
						parseDeviceList(result);
						purgeEnabledRecords();
						rebuildDeviceList();
						loadPausedDevices();
						updateDeviceList();
						if (progressDialog != null) {
							progressDialog.dismiss();
						}
					} else {
						System.out.println("--TQ--errorcode:" + result.resultCode);
						System.out.println("--TQ--errorstring:" + result.message);
						errorCode = result.resultCode;
						switch (errorCode) {
						// 9701 and 9702 both mark the session as logged out and start
						// LoginManager's auto-login. The same block recurs for every command in
						// this listener and nothing else changes, so the user must act again after
						// logging in.
						case 9701:
							AppUtil.showShortToast("登录超时，请重新登录！");
							NetAPP.getInstance().setLoggedIn(false);
							RouterConfig.setUpdateFlag(false);
							if (reLoginHelper != null) {
								reLoginHelper = null;
							}

							reLoginHelper = new LoginManager(ChildLock.this,
									null);
							reLoginHelper.checkAutoLogin();
							break;
						case 9702:
							AppUtil.showShortToast("请先登录路由器！");
							NetAPP.getInstance().setLoggedIn(false);
							RouterConfig.setUpdateFlag(false);
							if (reLoginHelper != null) {
								reLoginHelper = null;
							}

							reLoginHelper = new LoginManager(ChildLock.this,
									null);
							reLoginHelper.checkAutoLogin();

							break;
						default:
							AppUtil.showShortToast(getResources()
									.getString(R.string.getchildlock_list_failed));

							break;
						}

					}

					// Set on success and on failure alike, so later resumes refresh.
					resumeRefresh = true;
					break;
				// 5028 answers a global switch. The toggle handler already set lockEnabled for the
				// requested direction, so on success this branch picks the new labels from it and
				// then flips it. Example: switching off starts with false, takes the else branch,
				// shows the "turn on" label and ends with true.
				case 5028:
					if (result.success) {
						if (getLockEnabled(ChildLock.this) == true) {
							toggleButton.setText("关闭儿童锁");
							statusText.setText("当前儿童锁生效");
							lockEnabled = !lockEnabled;
						} else {
							toggleButton.setText("开启儿童锁");
							statusText.setText("当前儿童锁失效");
							lockEnabled = !lockEnabled;
						}
					} else {
						System.out.println("--TQ--errorcode:" + result.resultCode);
						System.out.println("--TQ--errorstring:" + result.message);
						errorCode = result.resultCode;
						switch (errorCode) {
						case 9701:
							AppUtil.showShortToast("登录超时，请重新登录！");
							NetAPP.getInstance().setLoggedIn(false);
							RouterConfig.setUpdateFlag(false);

							if (reLoginHelper != null) {
								reLoginHelper = null;
							}

							reLoginHelper = new LoginManager(ChildLock.this,
									null);
							reLoginHelper.checkAutoLogin();
							break;
						case 9702:
							AppUtil.showShortToast("请先登录路由器！");
							NetAPP.getInstance().setLoggedIn(false);
							RouterConfig.setUpdateFlag(false);

							if (reLoginHelper != null) {
								reLoginHelper = null;
							}

							reLoginHelper = new LoginManager(ChildLock.this,
									null);
							reLoginHelper.checkAutoLogin();
							break;
						default:
							// lockEnabled still holds its value from before the send, so true here
							// means switching the lock on failed.
							if (getLockEnabled(ChildLock.this)) {
								AppUtil.showShortToast("开启儿童锁失败");
							} else {
								AppUtil.showShortToast("关闭儿童锁失败");
							}
							break;
						}
					}
					
					if (progressDialog != null) {
						progressDialog.dismiss();
					}

					notifyDataChanged();
					break;

				// 5030 answers an add. On success the selected rule is marked on and its database
				// row moves from NO to YES.
				case 5030:
					if (result.success) {

						selectedEntry.setEnabled(true);
						updateDeviceRow("NO", "YES");
					} else {
						System.out.println("--TQ--errorcode:" + result.resultCode);
						System.out.println("--TQ--errorstring:" + result.message);
						errorCode = result.resultCode;
						switch (errorCode) {
						case 9701:
							AppUtil.showShortToast("登录超时，请重新登录！");
							NetAPP.getInstance().setLoggedIn(false);
							RouterConfig.setUpdateFlag(false);

							if (reLoginHelper != null) {
								reLoginHelper = null;
							}

							reLoginHelper = new LoginManager(ChildLock.this,
									null);
							reLoginHelper.checkAutoLogin();
							break;
						case 9702:
							AppUtil.showShortToast("请先登录路由器！");
							NetAPP.getInstance().setLoggedIn(false);
							RouterConfig.setUpdateFlag(false);

							if (reLoginHelper != null) {
								reLoginHelper = null;
							}

							reLoginHelper = new LoginManager(ChildLock.this,
									null);
							reLoginHelper.checkAutoLogin();
							break;
						default:
							AppUtil.showShortToast(getResources()
									.getString(R.string.childlock_openthis_fail));
							break;
						}

					}

					if (progressDialog != null) {

						progressDialog.dismiss();
					}

					deviceAdapter.notifyDataSetChanged();
					break;

				// 5031 answers a delete by InstID. lockClosing decides what success does: pause
				// the rule (row YES to NO, entry disabled) or remove it from the list and delete
				// its YES row.
				case 5031:
					if (result.success) {

						if (lockClosing) {
							updateDeviceRow("YES", "NO");
							selectedEntry.setEnabled(false);
							AppUtil.showShortToast("关闭该儿童锁成功");
						} else {
							removeSelectedEntry();
							deleteDeviceRow("YES");
							AppUtil.showShortToast("删除该儿童锁成功");
						}
					} else {
						System.out.println("--TQ--errorcode:" + result.resultCode);
						System.out.println("--TQ--errorstring:" + result.message);
						errorCode = result.resultCode;
						switch (errorCode) {
						case 9701:
							AppUtil.showShortToast("登录超时，请重新登录！");
							NetAPP.getInstance().setLoggedIn(false);
							RouterConfig.setUpdateFlag(false);

							if (reLoginHelper != null) {
								reLoginHelper = null;
							}

							reLoginHelper = new LoginManager(ChildLock.this,
									null);
							reLoginHelper.checkAutoLogin();
							break;
						case 9702:
							AppUtil.showShortToast("请先登录路由器！");
							NetAPP.getInstance().setLoggedIn(false);
							RouterConfig.setUpdateFlag(false);

							if (reLoginHelper != null) {
								reLoginHelper = null;
							}

							reLoginHelper = new LoginManager(ChildLock.this,
									null);
							reLoginHelper.checkAutoLogin();
							break;
						default:
							AppUtil.showShortToast(getResources()
									.getString(R.string.childlock_delete_fail));
							break;
						}

					}

					lockClosing = false;

					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					deviceAdapter.notifyDataSetChanged();
					break;
				// 5519 returns the global state. Only the first row's Enable field is read, so the
				// row list needs at least one entry. A value of 0 shows the lock as off and sets
				// lockEnabled to true; anything else shows it on.
				case 5519:
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					if (result.success) {
						ArrayList<HashMap<String, String>> rowsList = new ArrayList<HashMap<String, String>>();
						rowsList = result.rows;
						if (rowsList.get(0).get("Enable").equals("0")) {
							toggleButton.setText("开启儿童锁");
							statusText.setText("当前儿童锁失效");
							lockEnabled = true;
						} else {
							toggleButton.setText("关闭儿童锁");
							statusText.setText("当前儿童锁生效");
							lockEnabled = false;
						}

					} else {
						System.out.println("--TQ--errorcode:" + result.resultCode);
						System.out.println("--TQ--errorstring:" + result.message);
						errorCode = result.resultCode;
						switch (errorCode) {
						case 9701:
							AppUtil.showShortToast("登录超时，请重新登录！");
							NetAPP.getInstance().setLoggedIn(false);
							RouterConfig.setUpdateFlag(false);

							if (reLoginHelper != null) {
								reLoginHelper = null;
							}

							reLoginHelper = new LoginManager(ChildLock.this,
									null);
							reLoginHelper.checkAutoLogin();
							break;
						case 9702:
							AppUtil.showShortToast("请先登录路由器！");
							NetAPP.getInstance().setLoggedIn(false);
							RouterConfig.setUpdateFlag(false);

							if (reLoginHelper != null) {
								reLoginHelper = null;
							}

							reLoginHelper = new LoginManager(ChildLock.this,
									null);
							reLoginHelper.checkAutoLogin();
							break;
						default:
							AppUtil.showShortToast("获取儿童锁状态失败");
							break;
						}

					}

					notifyDataChanged();
					break;
				default:
					break;
				}
			}
			
				}
			};

	/**
	 * Handles the item-protocol answer to query 1112. A null device closes the screen, as for a
	 * lost connection. An enabled device carries numbered record groups that become pending rules.
	 * Otherwise, sequence 10004 marks the router as unsupported and any other sequence shows a
	 * retry toast.
	 */
	ResultListener queryListener = new ResultListener() {
		@Override
		public void onResult(int key, DeviceInfo2 device) {
			switch (key) {
			case 1112:
				if (device == null) {
					progressDialog.dismiss();
					AppUtil.showShortToast("请先检查网络连接,并登录设备！");
					NetAPP.getInstance().setLoggedIn(false);
					RouterConfig.setUpdateFlag(false);
					finishScreen();
					break;
				} else if (device.enabled == true) {
					// Records are numbered from 1 up to getRecordCount inclusive, not from 0.
					int count = device.getRecordCount();

					for (int i = 1; i <= count; i++) {
						HashMap<String, TxtRecord> map = device.getRecords(i);
						TxtRecord macRecord = map.get("MAC");
						TxtRecord dayRecord = map.get("Day");
						TxtRecord relTimeRecord1 = map.get("RelTime1");
						TxtRecord relTimeRecord2 = map.get("RelTime2");
						TxtRecord lockRecord = map.get("PCtrlEnable");

						// Every record carries the global switch value, so the last record
						// processed decides the button label and lockEnabled.
						if (lockRecord.getLabel().equals("0")) {
							toggleButton.setText("开启儿童锁");
							statusText.setText("当前儿童锁失效");
							lockEnabled = true;
						} else {
							toggleButton.setText("关闭儿童锁");
							statusText.setText("当前儿童锁生效");
							lockEnabled = false;
						}

						ChildLockRule lock = null;

						// This clearing runs once per record, so after the loop the pending list
						// holds the rules built from the last record.
						if (ChildLockManager.getInstance().getPendingRules().size() > 0) {
							ChildLockManager.getInstance().getPendingRules().clear();
						}
						// MAC, Day, RelTime1 and RelTime2 hold parallel value lists, and entry j
						// of each belongs to the same rule. Day and RelTime2 are read whenever
						// RelTime1 exists.
						if (macRecord != null) {
							for (int j = 0; j < macRecord.getValues().size(); j++) {
								String childName = macRecord.getValues().get(j);
								if (relTimeRecord1 != null) {
									String dayOfRecord = dayRecord.getValues().get(j);
									String startTimeOfRecord = relTimeRecord1.getValues().get(j);
									String endTimeOfRecord = relTimeRecord2.getValues().get(j);
									// The day mask is rotated by moving its first character to the
									// end; for example 0111110 becomes 1111100. buildDeviceList
									// later turns this rotated mask into day numbers.
									String first = dayOfRecord.substring(0, 1);
									String leftStr = dayOfRecord.substring(1);
									dayOfRecord = (new StringBuilder( String.valueOf(leftStr))).append(first).toString();
									// Times arrive as minutes after midnight and are split into
									// zero-padded hour and minute. For example 510 gives 8 and 30,
									// so "08:30", and 65 gives "01:05".
									int timeInt1 = Integer.parseInt(startTimeOfRecord, 10);
									int hour1 = timeInt1 / 60;
									int min1 = timeInt1 % 60;
									String tempStart = null;
									if (hour1 < 10) {
										tempStart = (new StringBuilder("0"))
												.append(hour1).toString();
									} else {
										tempStart = String.valueOf(hour1);
									}
									String extraStart = null;
									if (min1 < 10) {

										extraStart = (new StringBuilder(
												String.valueOf(tempStart)))
												.append(":").append("0")
												.append(min1).toString();
									} else {
										extraStart = (new StringBuilder(
												String.valueOf(tempStart)))
												.append(":").append(min1)
												.toString();
									}

									int timeInt2 = Integer.parseInt(endTimeOfRecord, 10);
									int hour2 = timeInt2 / 60;
									int min2 = timeInt2 % 60;
									String tempEnd = null;
									if (hour2 < 10) {
										tempEnd = (new StringBuilder("0")).append(hour2).toString();
									} else {
										tempEnd = String.valueOf(hour2);
									}
									String extraEnd = null;
									if (min2 < 10) {
										extraEnd = (new StringBuilder(
												String.valueOf(tempEnd)))
												.append(":").append("0")
												.append(min2).toString();
									} else {
										extraEnd = (new StringBuilder(
												String.valueOf(tempEnd)))
												.append(":").append(min2)
												.toString();
									}
									
									// Dashes in the MAC become colons and letters become upper
									// case, so buildDeviceList can match it against known devices
									// with a plain equals.
									lock = new ChildLockRule(childName.replaceAll("-", ":").toUpperCase(Locale.US),
											dayOfRecord, extraStart, extraEnd);

								}
								ChildLockManager.getInstance().addPendingRule(lock);
							}
						}
					}

					// The same purge, rebuild, paused-reload and redraw sequence as the 5027
					// answer, so both protocols end in the same list state.
					purgeEnabledRecords();
					rebuildDeviceList();
					loadPausedDevices();
					updateDeviceList();
					progressDialog.dismiss();
				} else {
					// Sequence 10004 means the router lacks child lock. routerUnsupported then
					// blocks the empty-state add button for the rest of this screen's life.
					if (device.sequence == 10004) {
						AppUtil.showShortToast("您的路由器不支持儿童锁");
						routerUnsupported = true;
					} else {
						AppUtil.showShortToast("获取儿童锁失败，请稍后重试...");

					}

					progressDialog.dismiss();
				}
				resumeRefresh = true;
				break;
			default:
				break;
			}

		}
	};
	/**
	 * Handles item-protocol answers to 1213 (global switch), 1312 (add) and 1412 (pause or
	 * delete). In each case an enabled result or sequence 10003 counts as success, and 10004
	 * changes no state. Any other failure shows a toast and sends an ExceptionReporter report with
	 * router type, version and login mode, using ids 34, 30 and 31 respectively.
	 */
	ResultListener controlListener = new ResultListener() {
		@Override
		public void onResult(int key, DeviceInfo2 device) {
			switch (key) {
			case 1213:
				// As with 5028, lockEnabled was set for the requested direction before sending, so
				// success picks labels from it and then flips it.
				if (device.enabled == true) {
					if (getLockEnabled(ChildLock.this) == true) {
						toggleButton.setText("关闭儿童锁");
						statusText.setText("当前儿童锁生效");
						lockEnabled = !lockEnabled;
					} else {
						toggleButton.setText("开启儿童锁");
						statusText.setText("当前儿童锁失效");
						lockEnabled = !lockEnabled;
					}
				} else {
					if (device.sequence == 10003) {
						if (getLockEnabled(ChildLock.this) == true) {
							toggleButton.setText("关闭儿童锁");
							statusText.setText("当前儿童锁生效");
							lockEnabled = !lockEnabled;
						} else {
							toggleButton.setText("开启儿童锁");
							statusText.setText("当前儿童锁失效");
							lockEnabled = !lockEnabled;
						}
					} else if (device.sequence == 10004) {

					} else {
						if (getLockEnabled(ChildLock.this)) {
							AppUtil.showShortToast("开启儿童锁失败");
						} else {
							AppUtil.showShortToast("关闭儿童锁失败");

						}
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("device_type:", RouterConfig.getNetType());
						map.put("device_version:", RouterConfig.getNerVersion());
						map.put("router_loginmode:",
								RouterConfig.getDefaultInfo());

						ExceptionReporter reporter = new ExceptionReporter();
						reporter.report(34, map);
					}
				}

				// Dismissed without a null check. Both callers of sendLockSwitch, the empty-state
				// add button and the toggle button, show a progress dialog just before sending.
				progressDialog.dismiss();
				notifyDataChanged();
				break;
			// 1312 answers an add sent by sendScheduleAdd. Success marks the rule on and moves its
			// stored row from NO to YES.
			case 1312:
				if (device.enabled == true) {
					selectedEntry.setEnabled(true);
					updateDeviceRow("NO", "YES");
				} else {
					if (device.sequence == 10003) {
						selectedEntry.setEnabled(true);
						updateDeviceRow("NO", "YES");
					} else if (device.sequence == 10004) {
						AppUtil.showShortToast("该路由器不支持儿童锁");
					} else {
						AppUtil.showShortToast("打开该儿童锁失败");
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("device_type:", RouterConfig.getNetType());
						map.put("device_version:", RouterConfig.getNerVersion());
						map.put("router_loginmode:",
								RouterConfig.getDefaultInfo());

						ExceptionReporter reporter = new ExceptionReporter();
						reporter.report(30, map);
					}
				}

				progressDialog.dismiss();

				deviceAdapter.notifyDataSetChanged();
				break;

			// 1412 answers the schedule sent by sendScheduleUpdate. lockClosing decides whether
			// success pauses the rule or removes it from the list.
			case 1412:
				if (device.enabled == true) {
					if (lockClosing) {
						updateDeviceRow("YES", "NO");
						selectedEntry.setEnabled(false);
						AppUtil.showShortToast("关闭该儿童锁成功");
					} else {
						removeSelectedEntry();
						deleteDeviceRow("YES");
						AppUtil.showShortToast("删除该儿童锁成功");
					}
				} else {
					if (device.sequence == 10003) {

						if (lockClosing) {
							updateDeviceRow("YES", "NO");
							selectedEntry.setEnabled(false);
							AppUtil.showShortToast("关闭该儿童锁成功");
						} else {
							removeSelectedEntry();
							deleteDeviceRow("YES");
							AppUtil.showShortToast("删除该儿童锁成功");
						}
					} else if (device.sequence == 10004) {
					} else {
						// When deleting (not pausing) a rule that is already disabled fails on the
						// router, the rule is still removed from the list, and a YES row for it is
						// deleted if one exists.
						if (lockClosing) {
							AppUtil.showShortToast("关闭该儿童锁失败!!!");
						} else {
							AppUtil.showShortToast("删除该儿童锁失败!!!");
							if (selectedEntry.isEnabled() == false) {
								removeSelectedEntry();
								deleteDeviceRow("YES");
							}
						}
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("device_type:", RouterConfig.getNetType());
						map.put("device_version:", RouterConfig.getNerVersion());
						map.put("router_loginmode:",
								RouterConfig.getDefaultInfo());

						ExceptionReporter reporter = new ExceptionReporter();
						reporter.report(31, map);
					}
				}

				// Reset after every 1412 answer, so the next delete behaves as a delete unless
				// lockClosing is set again.
				lockClosing = false;
				progressDialog.dismiss();
				deviceAdapter.notifyDataSetChanged();
				break;

			default:
				break;
			}

		}
	};

	/**
	 * Reads the last router MAC stored by saveRouterMac, or a fixed default when none has been
	 * saved.
	 */
	private void loadSavedMac() {
		SharedPreferences router = getSharedPreferences(prefsName,
				MODE_PRIVATE);
		savedMac = router.getString(AppUtil.routerMacKey,
				"00:00:00:00:00:00");
	}

	/**
	 * Stores routerMac so the offline path can find this router's rows on a later start. commit
	 * writes synchronously before onCreate continues.
	 */
	private void saveRouterMac() {
		SharedPreferences router = getSharedPreferences(prefsName,
				MODE_PRIVATE);
		SharedPreferences.Editor editor = router.edit();
		editor.putString(AppUtil.routerMacKey, routerMac);
		editor.commit();
	}

	/**
	 * Offline load: rebuilds the displayed list from every stored rule for savedMac, active or
	 * paused, without contacting the router. Columns are read by index, so the indexes must follow
	 * the table's column order.
	 */
	private void loadDevicesFromDb() {
		ChildLockManager.getInstance().getLockedChildren().clear();

		if (dbHelper == null) {
			dbHelper = netApp.getDatabaseManager();
		}

		dbHelper.openDatabase();
		Cursor wifis = dbHelper.queryChildrenByRouter(savedMac);

		if (wifis.getCount() > 0) {
			wifis.moveToFirst();

			do {

				String rawDate = wifis.getString(2);
				String iconName = wifis.getString(3);
				String mac = wifis.getString(4);
				String vendorName = wifis.getString(5);
				String deviceName = wifis.getString(6);
				String onOff = wifis.getString(7);
				String weeks = wifis.getString(8);
				String startTime = wifis.getString(9);
				String endTime = wifis.getString(10);
				ChildLockRule activeItem = new ChildLockRule(routerMac, iconName,
						mac, vendorName, deviceName);
				activeItem.setDateLabel(rawDate);
				// Only the exact string YES marks a rule as on. Any other value leaves it paused,
				// so the user cannot edit it from the list.
				if (onOff.equals("YES")) {
					activeItem.setEnabled(true);
				} else {
					activeItem.setEnabled(false);
				}

				activeItem.setDate(weeks);

				// weeks holds day numbers and becomes a 7-character mask; for example 135 becomes
				// 0101010.
				weeks = reorderWeekdays(weeks);

				activeItem.setRemark(weeks);
				activeItem.setStartClock(startTime);
				activeItem.setEndClock(endTime);
				ChildLockManager.getInstance().addLock(activeItem);
				// The adapter is notified once per row, not once after the loop.
				notifyDataChanged();

			} while (wifis.moveToNext());
		}

		wifis.close();
		dbHelper.closeDatabase();
	}

	/**
	 * Shows the list and its footer when at least one rule is displayed. Otherwise it shows the
	 * empty-state panel with its add button.
	 */
	private void updateViewVisibility() {

		if (ChildLockManager.getInstance().getLockedChildren().size() > 0) {
			emptyIcon.setVisibility(View.GONE);
			emptyHintLayout.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.GONE);
			emptyIcon.setVisibility(View.GONE);
			addText.setVisibility(View.GONE);
			emptyHintText.setVisibility(View.GONE);
			addLayout.setVisibility(View.GONE);
			addIcon.setVisibility(View.GONE);
			emptyTitleText.setVisibility(View.GONE);
			deviceListLayout.setVisibility(View.VISIBLE);
			deviceFooterLayout.setVisibility(View.VISIBLE);

		} else {
			deviceListLayout.setVisibility(View.GONE);
			deviceFooterLayout.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
			emptyHintLayout.setVisibility(View.VISIBLE);
			emptyIcon.setVisibility(View.VISIBLE);
			addText.setVisibility(View.VISIBLE);
			emptyHintText.setVisibility(View.VISIBLE);
			addLayout.setVisibility(View.VISIBLE);
			addIcon.setVisibility(View.VISIBLE);
			emptyTitleText.setVisibility(View.VISIBLE);

		}

	}

	private void bindListLayouts() {
		deviceListLayout = (RelativeLayout) findViewById(R.id.deviceListLayout);
		deviceFooterLayout = (RelativeLayout) findViewById(R.id.deviceFooterLayout);
	}

	private void bindEmptyViews() {
		emptyHintLayout = (RelativeLayout) findViewById(R.id.emptyHintLayout);
		emptyLayout = (RelativeLayout) findViewById(R.id.emptyLayout);
		emptyIcon = (ImageView) findViewById(R.id.emptyIcon);
		emptyHintText = (TextView) findViewById(R.id.emptyHintText);
		addText = (TextView) findViewById(R.id.addText);
		addLayout = (RelativeLayout) findViewById(R.id.addLayout);
		// The click is counted under id 1017 before any check. Checks then run in order: Wi-Fi,
		// login, router support, global switch. When the lock is off, this button switches it on
		// instead of opening the add screen.
		addLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				StatisticManager.getInstance().countHit(1017);
				if (!ScanManager.isWifiReady()) {
					AppUtil.showShortToast(AppUtil.noWifiHint);
				} else if (false == netApp.isLoggedIn()) {
					LoginManager loginHelper = new LoginManager(
							ChildLock.this, null);
					loginHelper.checkAutoLogin();
				} else if (routerUnsupported) {
					AppUtil.showShortToast("您的路由器不支持儿童锁");
				} else if (getLockEnabled(ChildLock.this) == true) {
					progressDialog = ProgressDialog.show(
							ChildLock.this, "正在开启儿童锁", "请耐心等待...");
					sendLockSwitch("1");
				} else {
					Intent intent = new Intent(ChildLock.this,
							ChildNewActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.push_up_in,
							R.anim.push_up_out);
				}
			}

		});
		addIcon = (ImageView) findViewById(R.id.addIcon);
		emptyTitleText = (TextView) findViewById(R.id.emptyTitleText);
	}

	/**
	 * Clears pending and displayed rules and redraws before asking the router, so old rows never
	 * mix with the answer. The map path sends list request 5027 and state request 5519 one after
	 * the other, and both answers arrive in responseListener. The item path sends only 1112, whose
	 * answer carries both the rules and the switch state.
	 */
	final void requestLockState() {
		ChildLockManager.getInstance().getPendingRules().clear();
		ChildLockManager.getInstance().getLockedChildren().clear();
		notifyDataChanged();
		if (NetAPP.getInstance().usesMapCommands() == true) {
			CommandDispatcher.getInstance().sendMapCommand(null,
					5027, null,
					responseListener);
			CommandDispatcher.getInstance().sendMapCommand(null,
					5519, null,
					responseListener);
		} else {
			CommandDispatcher.getInstance().sendItemCommand(null,
					1112, null, queryListener);
		}

	}

	/**
	 * Turns each 5027 row into a pending rule. Rows whose UserName is wireless, all or wire are
	 * skipped. The remaining UserName is a MAC that gets dashes replaced by colons and is
	 * upper-cased. InstID is kept as the label for sendDeleteDevice, and the raw UserName is kept
	 * as the note.
	 */
	protected void parseDeviceList(CommandResult result) {
		ArrayList<HashMap<String, String>> rowsList = new ArrayList<HashMap<String, String>>();
		rowsList = result.rows;
		for (int i = 0; i < rowsList.size(); i++) {
			HashMap<String, String> map = new HashMap<String, String>();
			map = rowsList.get(i);
			String instID = map.get("InstID");
			String userNameStr = map.get("UserName");
			if (userNameStr.equals("wireless") || userNameStr.equals("all")
					|| userNameStr.equals("wire")) {
				continue;
			}
			String relTime1Str = map.get("RelTime1");
			String relTime2Str = map.get("RelTime2");
			String dayStr = map.get("Day");

			String macValue = userNameStr.toUpperCase(Locale.US)
					.replaceAll("-", ":");
			String weekStr = AppUtil.rotateFirstCharToEnd(dayStr);
			String startTime = AppUtil.minutesToClock(relTime1Str);
			String endTime = AppUtil.minutesToClock(relTime2Str);
			ChildLockRule lock = new ChildLockRule(macValue, weekStr,
					startTime, endTime);
			lock.setLabel(instID);
			lock.setNote(userNameStr);
			ChildLockManager.getInstance().addPendingRule(lock);

		}
	}

	/**
	 * Sets visibility first, then sorts by MAC before notifying, so the adapter draws the sorted
	 * order.
	 */
	protected void updateDeviceList() {
		if(null != ChildLockManager.getInstance().getLockedChildren()) {
		updateViewVisibility();
		sortDevices();
		notifyDataChanged();
		}
	}

	/**
	 * Does nothing while deviceAdapter is null, which is the case before setupListView runs and
	 * after onBackPressed.
	 */
	final void notifyDataChanged() {
		if (null != deviceAdapter) {
			deviceAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Deletes every YES row stored for routerMac. The router is the source of active rules, so
	 * these rows go before buildDeviceList writes a fresh YES row for each pending rule. NO rows,
	 * which are paused rules, stay and are read back by loadPausedDevices; without this purge each
	 * refresh would duplicate the active rows.
	 */
	protected void purgeEnabledRecords() {

		if (dbHelper == null) {
			dbHelper = netApp.getDatabaseManager();
		}

		dbHelper.openDatabase();
		Cursor cursor = dbHelper.queryChildrenByRouterAndOnOff(routerMac, "YES");

		if (cursor.getCount() > 0) {
			cursor.moveToFirst();

			do {
				int id = cursor.getInt(0);
				dbHelper.deleteChild(id);

			} while (cursor.moveToNext());
		}

		cursor.close();
		dbHelper.closeDatabase();

	}

	protected void rebuildDeviceList() {
		buildDeviceList();
	}

	/**
	 * For each pending rule: turn its day mask into day numbers, and copy icon, name and vendor
	 * values from the first known device with the same MAC, or use generic defaults when none
	 * matches. An enabled copy then goes into the displayed list and is stored as a YES row. The
	 * database is opened and closed once per rule.
	 */
	private void buildDeviceList() {
		for (int i = 0; i < ChildLockManager.getInstance().getPendingRules().size(); i++) {
			String childMac = ChildLockManager.getInstance().getPendingRules()
					.get(i).getChildName();
			String dateLabel = null;
			String weekdayMask = ChildLockManager.getInstance().getPendingRules()
					.get(i).getDate();
			if (weekdayMask != null) {
				// For example, the mask 1111100 becomes 12345. A rule without a date gets an empty
				// day list.
				dateLabel = weekdayIndexes(weekdayMask);
			} else {
				dateLabel = "";
			}

			String instID = ChildLockManager.getInstance().getPendingRules()
					.get(i).getLabel();
			String relTime1 = ChildLockManager.getInstance().getPendingRules()
					.get(i).getStartClock();
			String relTime2 = ChildLockManager.getInstance().getPendingRules()
					.get(i).getEndClock();

			String iconName = "";
			String deviceName = "";
			String vendor = "";
			boolean match = false;
			// Linear search over the known devices that loadDbDevices loaded. Only the first match
			// is used. With no match, the three display values fall back to the defaults below.
			for (int j = 0; j < ChildLockManager.getInstance().getRules().size(); j++) {
				if (ChildLockManager.getInstance().getRules().get(j)
						.getChildName().equals(childMac)) {
					iconName = ChildLockManager.getInstance().getRules().get(j)
							.getStartTime();
					deviceName = ChildLockManager.getInstance().getRules().get(j)
							.getMac();
					vendor = ChildLockManager.getInstance().getRules().get(j)
							.getDays();
					match = true;
					break;
				}

			}

			ChildLockRule deviceInfoLock = new ChildLockRule(childMac, dateLabel,
					relTime1, relTime2);
			deviceInfoLock.setLabel(instID);

			// Turning the day numbers back into a mask puts day 7 first. For example 12345 becomes
			// 0111110, which is the router's Day field before the rotation in queryListener. Later
			// commands send this remark as Day.
			deviceInfoLock.setRemark(reorderWeekdays(dateLabel));
			deviceInfoLock.setEnabled(true);
			if (match) {
				deviceInfoLock.setStartTime(iconName);
				deviceInfoLock.setDays(vendor);
				deviceInfoLock.setMac(deviceName);
			} else {
				deviceInfoLock.setStartTime("ic_generic");
				deviceInfoLock.setDays("未知厂商");
				deviceInfoLock.setMac("未命名设备");
			}

			ChildLockManager.getInstance().getLockedChildren().add(deviceInfoLock);
			notifyDataChanged();

			if (dbHelper == null) {
				dbHelper = netApp.getDatabaseManager();
			}

			dbHelper.openDatabase();
			// The uid is the MAC followed by the current date and time, so the same rule stored on
			// two refreshes gets two different uids.
			String uid = new String(new StringBuilder(String.valueOf(childMac)).append(
					AppUtil.getCurrentDateTime()));
			dbHelper.insertChild(routerMac, uid, deviceInfoLock.getMac(), childMac,
					deviceInfoLock.getDays(), deviceInfoLock.getStartTime(),
					"YES", dateLabel, relTime1, relTime2);
			dbHelper.closeDatabase();

		}
	}

	/**
	 * Loads this router's stored devices into the known-device list that buildDeviceList searches
	 * for names and icons. Rows whose column 9 equals AppUtil.disabledText are skipped, and so is
	 * this phone's own Wi-Fi MAC. With no stored devices it asks the user to scan first. The
	 * database is opened and closed even when routerMac is null.
	 */
	private void loadDbDevices() {

		if (dbHelper == null) {
			dbHelper = netApp.getDatabaseManager();
		}

		dbHelper.openDatabase();
		if (routerMac != null) {
			Cursor wifis = dbHelper.queryDevicesByRouter(routerMac);

			if (wifis.getCount() > 0) {
				wifis.moveToFirst();

				do {
					if (!wifis.getString(9).equals(AppUtil.disabledText)
							&& !wifis.getString(2).equals(
									ScanManager.getWifiMac())) {
						ChildLockRule activeItem = new ChildLockRule(routerMac,
								wifis.getString(4), wifis.getString(2),
								wifis.getString(5), wifis.getString(8));
						ChildLockManager.getInstance().addRule(activeItem);
					}

				} while (wifis.moveToNext());
			} else {
				AppUtil
						.showShortToast("请先进入扫一扫，进行终端扫描，并进行基本设置：昵称等");
			}
			wifis.close();
		}
		dbHelper.closeDatabase();
	}

	/**
	 * Appends every NO row for routerMac to the displayed list as a paused rule. It runs after
	 * buildDeviceList, so paused rules follow the active ones until sortDevices orders everything
	 * by MAC.
	 */
	final void loadPausedDevices() {

		if (dbHelper == null) {
			dbHelper = netApp.getDatabaseManager();
		}

		dbHelper.openDatabase();
		Cursor cursor = dbHelper.queryChildrenByRouterAndOnOff(routerMac, "NO");
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();

			do {
				String rawDate = cursor.getString(2);
				String iconName = cursor.getString(3);
				String mac = cursor.getString(4);
				String vendorName = cursor.getString(5);
				String deviceName = cursor.getString(6);
				String onOff = cursor.getString(7);
				String weeks = cursor.getString(8);
				String startTime = cursor.getString(9);
				String endTime = cursor.getString(10);

				ChildLockRule activeItem = new ChildLockRule(routerMac, iconName,
						mac, vendorName, deviceName);
				activeItem.setDateLabel(rawDate);
				if (onOff.equals("YES")) {
					activeItem.setEnabled(true);
				} else {
					activeItem.setEnabled(false);
				}

				activeItem.setDate(weeks);

				weeks = reorderWeekdays(weeks);

				activeItem.setRemark(weeks);
				activeItem.setStartClock(startTime);
				activeItem.setEndClock(endTime);
				ChildLockManager.getInstance().addLock(activeItem);
				notifyDataChanged();

			} while (cursor.moveToNext());
		}

		cursor.close();
		dbHelper.closeDatabase();
	}

	/**
	 * Attaches the adapter and the tap and long-press handlers. Both handlers index
	 * ChildLockManager's displayed list by position, so that list must match what the adapter
	 * shows.
	 */
	private void setupListView() {
		listView = (ListView) findViewById(R.id.childLockListView);
		deviceAdapter = new ChildLockAdapter(this, this);
		listView.setAdapter(deviceAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Same check order as the other buttons: Wi-Fi, login, then the global switch,
				// which must be on before any row can be edited.
				if (!ScanManager.isWifiReady()) {
					AppUtil.showShortToast(AppUtil.noWifiHint);
				} else if (false == netApp.isLoggedIn()) {
					LoginManager loginHelper = new LoginManager(
							ChildLock.this, null);
					loginHelper.checkAutoLogin();
				} else if (getLockEnabled(ChildLock.this) == true) {
					AppUtil.showShortToast("儿童锁已经关闭，请开启...");
				} else {
					// The row becomes the manager's current rule even when it is paused. Only
					// active rules then open the change screen.
					ChildLockManager.getInstance().setCurrentRule(
							ChildLockManager.getInstance().getLockedChildren().get(position));
					if (ChildLockManager.getInstance().getLockedChildren().get(position).isEnabled() == false) {
						AppUtil.showShortToast("当前儿童锁已关闭，不能修改...");
					} else {
						Intent intent = new Intent(ChildLock.this,
								ChildChangeActivity.class);
						startActivity(intent);
						overridePendingTransition(R.anim.push_up_in,
								R.anim.push_up_out);

					}
				}
			}

		});

		// Long press opens a dialog for the row. Confirming on an active rule asks the router to
		// remove it and waits for the answer. A paused rule exists only in the database and the
		// list, so it is removed locally and its NO row deleted at once.
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {

				if (!ScanManager.isWifiReady()) {
					AppUtil.showShortToast(AppUtil.noWifiHint);
				} else if (false == netApp.isLoggedIn()) {
					LoginManager loginHelper = new LoginManager(
							ChildLock.this, null);
					loginHelper.checkAutoLogin();
				} else if (getLockEnabled(ChildLock.this) == true) {
					AppUtil.showShortToast("儿童锁已经关闭，不可点击");
				} else {
					setSelectedEntry(ChildLock.this,
							ChildLockManager.getInstance().getLockedChildren().get(
							position));
					dialog = new Dialog(ChildLock.this);
					LayoutInflater inflater = LayoutInflater.from(ChildLock.this);
					View v = inflater.inflate(R.layout.delete_dialog, null);
					dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
					dialog.getWindow().setGravity(Gravity.CENTER);
					dialog.setContentView(v);
					dialog.setCanceledOnTouchOutside(true);
					dialog.show();

					Button confirmBtn = (Button) v
							.findViewById(R.id.confirmBtn);
					confirmBtn.setOnClickListener(new View.OnClickListener() {

						public void onClick(View clickedView) {
							// The enabled flag decides whether the router is involved. Without
							// this branch, deleting a paused rule would send a delete for a rule
							// the router no longer holds.
							if (getSelectedEntry(ChildLock.this).isEnabled()) {
								progressDialog = ProgressDialog.show(
										ChildLock.this, "正在删除", "请耐心等待...");
								closeChildLock();
							} else {
								removeSelectedEntry();
								deleteDeviceRow("NO");
								deviceAdapter.notifyDataSetChanged();
							}

							dialog.dismiss();
						}

					});

					Button cancelBtn = (Button) v
							.findViewById(R.id.cancelBtn);
					cancelBtn.setOnClickListener(new View.OnClickListener() {

						public void onClick(View clickedView) {
							dialog.dismiss();
						}

					});

					// The modify button only closes the dialog.
					Button modifyBtn = (Button) v
							.findViewById(R.id.modifyBtn);
					modifyBtn.setOnClickListener(new View.OnClickListener() {

						public void onClick(View clickedView) {
							dialog.dismiss();
						}

					});
				}
				// Returning true consumes the long press, so the tap handler does not fire as
				// well.
				return true;
			}

		});
	}

	/**
	 * Returns the 1-based positions of every '1' in the mask; for example 1010000 gives 13. A mask
	 * with no '1' gives an empty result.
	 */
	private String weekdayIndexes(String weekdays) {
		String indexes = "";

		// Append each included day to string.
		for (int i = 0; i < weekdays.length(); i++) {
			if ('1' == weekdays.charAt(i))
				indexes = (new StringBuilder(indexes)).append(
						Integer.toString(i + 1)).toString();
		}

		return indexes;
	}

	/**
	 * Builds a 7-character mask from day numbers. Digits 1 to 6 set positions 1 to 6, digit 7 sets
	 * position 0, any other character is ignored, and repeated digits change nothing. For example
	 * 17 gives 1100000.
	 */
	private String reorderWeekdays(String weekdays) {
		char newDays[] = new char[7];

		for (int i = 0; i < newDays.length; i++)
			newDays[i] = '0';

		for (int i = 0; i < weekdays.length(); i++) {
			switch (weekdays.charAt(i)) {
			case '1':
				newDays[1] = '1';
				break;

			case '2':
				newDays[2] = '1';
				break;

			case '3':
				newDays[3] = '1';
				break;

			case '4':
				newDays[4] = '1';
				break;

			case '5':
				newDays[5] = '1';
				break;

			case '6':
				newDays[6] = '1';
				break;

			case '7':
				newDays[0] = '1';
				break;
			}
		}

		String result = "";

		for (int i = 0; i < newDays.length; i++) {
			result = new StringBuilder(result).append(newDays[i]).toString();
		}

		return result;
	}

	/**
	 * When Wi-Fi reports a BSSID, returns true and stores it upper-cased in routerMac. Otherwise
	 * it shows a toast and returns false, leaving routerMac unchanged; when no WifiManager is
	 * available it returns false without a toast.
	 */
	public boolean checkWifiBssid() {
		boolean bssidOk = true;

		WifiManager wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		if (wifi != null) {
			WifiInfo info = wifi.getConnectionInfo();

			if (info == null) {
				AppUtil.showShortToast("请检查WiFi网络");
				bssidOk = false;
			} else if (info.getBSSID() == null) {
				AppUtil.showShortToast(AppUtil.noWifiHint);
				bssidOk = false;
			} else {
				String bssid = info.getBSSID().toUpperCase(Locale.US);

				if (bssid == null) {
					AppUtil.showShortToast("请检查WiFi网络");
					bssidOk = false;
				} else {
					routerMac = bssid;
				}
			}
		} else {
			bssidOk = false;
		}

		return bssidOk;
	}

	/**
	 * Refreshes only after the first load has finished. On the map protocol it also queries the
	 * router again behind a progress dialog; the item protocol only sorts and redraws the current
	 * list.
	 */
	@Override
	public void onResume() {
		super.onResume();

		if (resumeRefresh) {
			if (deviceAdapter != null & listView != null) {
				updateDeviceList();
			}

			if (NetAPP.getInstance().usesMapCommands() == true) {
				progressDialog = ProgressDialog.show(ChildLock.this,
						"正在更新", "请耐心等待...");
				progressDialog.show();
				requestLockState();
			}
		}

	}

	/**
	 * Views are bound before setupListView, and the gesture detector is built before any touch can
	 * arrive. The saved MAC is loaded first because the offline branch needs it when no BSSID is
	 * found. Otherwise the BSSID is saved as the router MAC and known devices are loaded so
	 * buildDeviceList can name rules. The router is queried only if the user is already logged in.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.child);
		netApp = (NetAPP) getApplication();
		bindEmptyViews();
		bindListLayouts();
		bindStatusText();
		bindButtons();
		setupGestureLayout();
		// Empties the shared displayed list left over from an earlier visit before this screen
		// fills it.
		ChildLockManager.getInstance().getLockedChildren().clear();
		resumeRefresh = false;
		setupListView();
		loadSavedMac();

		if (!checkWifiBssid()) {
			AppUtil.showShortToast(AppUtil.noWifiHint);
			loadDevicesFromDb();
			updateDeviceList();
		} else {
			saveRouterMac();
			loadDbDevices();
			if (netApp.isLoggedIn() == true) {

				progressDialog = ProgressDialog.show(ChildLock.this, "正在获取数据",
						"请耐心等待...");
				progressDialog.show();
				requestLockState();
			}
		}

	}

	/**
	 * Sends touches on the root layout to a GestureDetector driven by ChildLockFlingListener,
	 * which gets this activity passed in.
	 */
	private void setupGestureLayout() {
		LinearLayout ll = (LinearLayout) findViewById(R.id.myLayout);
		gestureDetector = new GestureDetector(this, new ChildLockFlingListener(
				this));
		touchListener = new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}
		};

		ll.setOnTouchListener(touchListener);
	}

	private void bindStatusText() {
		statusText = (TextView) findViewById(R.id.toggleText);
	}

	private void bindButtons() {
		Button scan = (Button) findViewById(R.id.scanButton);
		// The refresh button checks the BSSID again, which also updates routerMac, and then either
		// starts a login or queries the router again.
		scan.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (!checkWifiBssid()) {
					AppUtil.showShortToast(AppUtil.noWifiHint);
				} else if (false == netApp.isLoggedIn()) {
					LoginManager loginHelper = new LoginManager(
							ChildLock.this, null);
					loginHelper.checkAutoLogin();
				} else if (netApp.isLoggedIn() == true) {

					progressDialog = ProgressDialog.show(ChildLock.this, "正在获取数据",
							"请耐心等待...");
					progressDialog.show();
					requestLockState();
				}

			}

		});

		Button launch = (Button) findViewById(R.id.addButton);
		// Opens the add screen only when Wi-Fi is ready, the user is logged in and the global lock
		// is on.
		launch.setOnClickListener(new View.OnClickListener() {
			public void onClick(View c) {

				if (!ScanManager.isWifiReady()) {
					AppUtil.showShortToast(AppUtil.noWifiHint);
				} else if (false == netApp.isLoggedIn()) {
					LoginManager loginHelper = new LoginManager(
							ChildLock.this, null);
					loginHelper.checkAutoLogin();
				} else if (getLockEnabled(ChildLock.this) == true) {
					AppUtil.showShortToast("儿童锁已经关闭，请开启...");
				} else {
					Intent intent = new Intent(ChildLock.this,
							ChildNewActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.push_up_in,
							R.anim.push_up_out);
				}

			}

		});

		toggleButton = (Button) findViewById(R.id.onOffButton);
		toggleButton.setOnClickListener(new View.OnClickListener() {

			// The button label decides the direction. While it offers to turn the lock off, the
			// lock is on and 0 is sent; otherwise 1 is sent. lockEnabled is set before sending
			// because the answer handlers branch on it.
			public void onClick(View c) {
				if (!ScanManager.isWifiReady()) {
					AppUtil.showShortToast(AppUtil.noWifiHint);
				} else if (false == netApp.isLoggedIn()) {
					LoginManager loginHelper = new LoginManager(
							ChildLock.this, null);
					loginHelper.checkAutoLogin();
				} else if (toggleButton.getText().toString().equals("关闭儿童锁")) {
					lockEnabled = false;
					progressDialog = ProgressDialog.show(ChildLock.this,
							"正在关闭儿童锁", "请耐心等待...");
					sendLockSwitch("0");
				} else {
					lockEnabled = true;
					progressDialog = ProgressDialog.show(ChildLock.this,
							"正在开启儿童锁", "请耐心等待...");
					sendLockSwitch("1");
				}

			}

		});
	}

	/**
	 * Removes the selected rule from the router. The map protocol deletes it by its InstID label
	 * with 5031; the item protocol sends the rule's schedule with 1412. lockClosing must be set
	 * before this call, because it decides whether the answer pauses or deletes the rule locally.
	 */
	public void closeChildLock() {
		System.out
				.println("-----KLM---close child lock:;name="
						+ selectedEntry.getMac() + ";riqitorouter="
						+ selectedEntry.getRemark() + ";time="
						+ selectedEntry.getStartClock() + ":"
						+ selectedEntry.getEndClock() + ";mac="
						+ selectedEntry.getChildName());
		String days = selectedEntry.getRemark();
		if (NetAPP.getInstance().usesMapCommands() == true) {
			sendDeleteDevice(selectedEntry.getLabel());
		} else {
			sendScheduleUpdate(selectedEntry.getChildName(), days,
					selectedEntry.getStartClock(), selectedEntry.getEndClock());
		}

	}

	/**
	 * Sends the selected rule to the router as a new rule unless ChildLockManager finds that its
	 * days and times clash with another rule. The progress dialog is shown first and dismissed at
	 * once on a clash. The remark supplies the 7-character day mask.
	 */
	public void openChildLock() {
		progressDialog = ProgressDialog.show(ChildLock.this, "正在打开儿童锁",
				"请耐心等待...");
		if (hasTimeConflict() == true) {
			AppUtil.showShortToast("日期或者时间冲突，点击修改!");
			progressDialog.dismiss();
		} else {

			if (NetAPP.getInstance().usesMapCommands() == true) {
				sendAddDevice(selectedEntry.getChildName(),
						selectedEntry.getChildName(), selectedEntry.getRemark(),
						selectedEntry.getStartClock(),
						selectedEntry.getEndClock());
			} else {
				sendScheduleAdd(selectedEntry.getChildName(),
						selectedEntry.getRemark(),
						selectedEntry.getStartClock(),
						selectedEntry.getEndClock());
			}

		}
	}

	/**
	 * True when isTimeAvailable rejects selectedEntry. The two nulls are passed as they are.
	 */
	protected boolean hasTimeConflict() {
		return !ChildLockManager.getInstance().isTimeAvailable(
				selectedEntry, null, null);
	}

	/**
	 * Changes only the displayed list. Callers delete or update the database row themselves.
	 */
	protected void removeSelectedEntry() {
		ChildLockManager.getInstance().removeLock(selectedEntry);
	}

	/**
	 * Deletes the first stored row for routerMac that matches the selected rule's MAC, date value,
	 * start and end clocks, and the given on/off status. Further matches stay, and no match does
	 * nothing.
	 */
	protected void deleteDeviceRow(String lockOnOff) {

		if (dbHelper == null) {
			dbHelper = netApp.getDatabaseManager();
		}

		dbHelper.openDatabase();
		Cursor cursor = dbHelper.queryChildrenBySchedule(routerMac,
				selectedEntry.getChildName(), selectedEntry.getDate(),
				selectedEntry.getStartClock(), selectedEntry.getEndClock(),
				lockOnOff);
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			int id = cursor.getInt(0);
			dbHelper.deleteChild(id);

		}

		cursor.close();
		dbHelper.closeDatabase();
	}

	/**
	 * onoff is 1 to switch the lock on and 0 to switch it off. The same value goes out under
	 * PCtrlEnable on both protocols: 5028 is answered in responseListener and 1213 in
	 * controlListener.
	 */
	private void sendLockSwitch(String onoff) {

		if (NetAPP.getInstance().usesMapCommands() == true) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("PCtrlEnable", onoff);
			CommandDispatcher.getInstance().sendMapCommand(null,
					5028, map, responseListener);
		} else {
			ArrayList<PeerProfile> profiles = new ArrayList<PeerProfile>();
			PeerProfile lockProfile = new PeerProfile();
			lockProfile.address = "PCtrlEnable";
			lockProfile.groupName = onoff;
			profiles.add(lockProfile);
			CommandDispatcher.getInstance().sendItemCommand(null,
					1213, profiles, controlListener);
		}

	}

	/**
	 * Converts the HH:MM clocks to minutes with AppUtil.clockToMinutes and adds a MAC-mode rule
	 * with command 5030. openChildLock passes the MAC as both MAC and UserName.
	 */
	protected void sendAddDevice(String userMac, String userName,
			String weekDays, String relTime1Str, String relTime2Str) {
		String relTime1Val = AppUtil.clockToMinutes(relTime1Str);
		String relTime2Val = AppUtil.clockToMinutes(relTime2Str);

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("UserMode", "mac");
		map.put("UserName", userName);
		map.put("MAC", userMac);
		map.put("RelTime1", relTime1Val);
		map.put("RelTime2", relTime2Val);
		map.put("Day", weekDays);

		CommandDispatcher.getInstance().sendMapCommand(null,
				5030, map, responseListener);

	}

	/**
	 * Builds item-protocol add command 1312. The MAC goes out with colons turned back into dashes.
	 */
	private void sendScheduleAdd(String mac, String days, String start, String end) {

		ArrayList<PeerProfile> parts = new ArrayList<PeerProfile>();

		PeerProfile macProfile = new PeerProfile();
		macProfile.address = "MAC";
		macProfile.groupName = mac.replace(":", "-");
		parts.add(macProfile);

		PeerProfile week1Profile = new PeerProfile();
		week1Profile.address = "Week_1";
		// days must be a 7-character mask whose index 0 is day 7. Characters 1 to 6 fill Week_1 to
		// Week_6, character 0 fills Week_7, and the whole mask also goes as Day.
		week1Profile.groupName = days.substring(1, 2);
		parts.add(week1Profile);

		PeerProfile week2Profile = new PeerProfile();
		week2Profile.address = "Week_2";
		week2Profile.groupName = days.substring(2, 3);
		parts.add(week2Profile);
		PeerProfile week3Profile = new PeerProfile();
		week3Profile.address = "Week_3";
		week3Profile.groupName = days.substring(3, 4);
		parts.add(week3Profile);
		PeerProfile week4Profile = new PeerProfile();
		week4Profile.address = "Week_4";
		week4Profile.groupName = days.substring(4, 5);
		parts.add(week4Profile);
		PeerProfile week5Profile = new PeerProfile();
		week5Profile.address = "Week_5";
		week5Profile.groupName = days.substring(5, 6);
		parts.add(week5Profile);
		PeerProfile week6Profile = new PeerProfile();
		week6Profile.address = "Week_6";
		week6Profile.groupName = days.substring(6, 7);
		parts.add(week6Profile);
		PeerProfile week7Profile = new PeerProfile();
		week7Profile.address = "Week_7";
		week7Profile.groupName = days.substring(0, 1);
		parts.add(week7Profile);

		PeerProfile dayProfile = new PeerProfile();
		dayProfile.address = "Day";
		dayProfile.groupName = days;
		parts.add(dayProfile);
		// Clocks must be zero-padded HH:MM, or these fixed offsets cut the wrong digits. For
		// example 08:30 gives hour 08, minute 30 and RelTime1 8*60+30 = 510.
		String hs = start.substring(0, 2);
		String ms = start.substring(3, 5);
		String he = end.substring(0, 2);
		String me = end.substring(3, 5);
		int time1 = Integer.parseInt(hs) * 60 + Integer.parseInt(ms);
		int time2 = Integer.parseInt(he) * 60 + Integer.parseInt(me);
		PeerProfile profile = new PeerProfile();
		profile.address = "RelTime1";
		profile.groupName = String.valueOf(time1);
		parts.add(profile);
		PeerProfile profile2 = new PeerProfile();
		profile2.address = "RelTime2";
		profile2.groupName = String.valueOf(time2);
		parts.add(profile2);

		PeerProfile userNameProfile = new PeerProfile();
		userNameProfile.address = "UserName";
		userNameProfile.groupName = mac.replace(":", "-");
		parts.add(userNameProfile);

		// everyday is 1 only when no day in the mask is 0, so 1111111 gives 1 and 0111110 gives 0.
		String everyDay = "0";
		if (days.contains("0")) {
			everyDay = "0";
		} else
			everyDay = "1";
		PeerProfile everydayProfile = new PeerProfile();
		everydayProfile.address = "everyday";
		everydayProfile.groupName = everyDay;
		parts.add(everydayProfile);
		PeerProfile hs2 = new PeerProfile();
		hs2.address = "HourStart";
		hs2.groupName = hs;
		parts.add(hs2);
		PeerProfile ms2 = new PeerProfile();
		ms2.address = "MinuteStart";
		ms2.groupName = ms;
		parts.add(ms2);
		PeerProfile he2 = new PeerProfile();
		he2.address = "HourEnd";
		he2.groupName = he;
		parts.add(he2);
		PeerProfile me2 = new PeerProfile();
		me2.address = "MinuteEnd";
		me2.groupName = me;
		parts.add(me2);
		CommandDispatcher.getInstance().sendItemCommand(null,
				1312, parts, controlListener);

	}

	/**
	 * Changes the on/off status of the first stored row that matches the selected rule and has
	 * oldStatus, for example from NO to YES after a successful add.
	 */
	protected void updateDeviceRow(String oldStatus, String newStatus) {

		if (dbHelper == null) {
			dbHelper = netApp.getDatabaseManager();
		}

		dbHelper.openDatabase();
		Cursor cursor = dbHelper.queryChildrenBySchedule(routerMac,
				selectedEntry.getChildName(), selectedEntry.getDate(),
				selectedEntry.getStartClock(), selectedEntry.getEndClock(),
				oldStatus);

		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			int id = cursor.getInt(0);
			dbHelper.updateChildOnOff(id, newStatus);

		}

		cursor.close();
		dbHelper.closeDatabase();
	}

	/**
	 * label is the InstID that parseDeviceList stored on the rule and buildDeviceList copied to
	 * the displayed entry.
	 */
	private void sendDeleteDevice(String label) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("InstID", label);
		CommandDispatcher.getInstance().sendMapCommand(null,
				5031, map, responseListener);

	}

	/**
	 * Sends the same fields as sendScheduleAdd, in a different order, under command 1412, with the
	 * same 7-character mask and zero-padded clock rules. controlListener treats the answer as a
	 * pause or a delete depending on lockClosing.
	 */
	private void sendScheduleUpdate(String mac, String days, String start, String end) {

		ArrayList<PeerProfile> parts = new ArrayList<PeerProfile>();

		PeerProfile macProfile = new PeerProfile();
		macProfile.address = "MAC";
		macProfile.groupName = mac.replace(":", "-");
		parts.add(macProfile);
		PeerProfile dayProfile = new PeerProfile();
		dayProfile.address = "Day";
		dayProfile.groupName = days;
		parts.add(dayProfile);
		String hs = start.substring(0, 2);
		String ms = start.substring(3, 5);
		String he = end.substring(0, 2);
		String me = end.substring(3, 5);
		int time1 = Integer.parseInt(hs) * 60 + Integer.parseInt(ms);
		int time2 = Integer.parseInt(he) * 60 + Integer.parseInt(me);
		PeerProfile profile = new PeerProfile();
		profile.address = "RelTime1";
		profile.groupName = String.valueOf(time1);
		parts.add(profile);
		PeerProfile profile2 = new PeerProfile();
		profile2.address = "RelTime2";
		profile2.groupName = String.valueOf(time2);
		parts.add(profile2);
		PeerProfile userNameProfile = new PeerProfile();
		userNameProfile.address = "UserName";
		userNameProfile.groupName = mac.replace(":", "-");
		parts.add(userNameProfile);

		String everyDay = "0";
		if (days.contains("0")) {
			everyDay = "0";
		} else
			everyDay = "1";
		PeerProfile everydayProfile = new PeerProfile();
		everydayProfile.address = "everyday";
		everydayProfile.groupName = everyDay;
		parts.add(everydayProfile);
		PeerProfile week1Profile = new PeerProfile();
		week1Profile.address = "Week_1";
		week1Profile.groupName = days.substring(1, 2);
		parts.add(week1Profile);

		PeerProfile week2Profile = new PeerProfile();
		week2Profile.address = "Week_2";
		week2Profile.groupName = days.substring(2, 3);
		parts.add(week2Profile);
		PeerProfile week3Profile = new PeerProfile();
		week3Profile.address = "Week_3";
		week3Profile.groupName = days.substring(3, 4);
		parts.add(week3Profile);
		PeerProfile week4Profile = new PeerProfile();
		week4Profile.address = "Week_4";
		week4Profile.groupName = days.substring(4, 5);
		parts.add(week4Profile);
		PeerProfile week5Profile = new PeerProfile();
		week5Profile.address = "Week_5";
		week5Profile.groupName = days.substring(5, 6);
		parts.add(week5Profile);
		PeerProfile week6Profile = new PeerProfile();
		week6Profile.address = "Week_6";
		week6Profile.groupName = days.substring(6, 7);
		parts.add(week6Profile);
		PeerProfile week7Profile = new PeerProfile();
		week7Profile.address = "Week_7";
		week7Profile.groupName = days.substring(0, 1);
		parts.add(week7Profile);
		PeerProfile hs2 = new PeerProfile();
		hs2.address = "HourStart";
		hs2.groupName = hs;
		parts.add(hs2);
		PeerProfile ms2 = new PeerProfile();
		ms2.address = "MinuteStart";
		ms2.groupName = ms;
		parts.add(ms2);
		PeerProfile he2 = new PeerProfile();
		he2.address = "HourEnd";
		he2.groupName = he;
		parts.add(he2);
		PeerProfile me2 = new PeerProfile();
		me2.address = "MinuteEnd";
		me2.groupName = me;
		parts.add(me2);
		CommandDispatcher.getInstance().sendItemCommand(null,
				1412, parts, controlListener);

	}

	/**
	 * Sorts the shared displayed list in place by MAC string, ascending. All MACs are upper case
	 * with colons, so this is plain character order. The adapter reads the same list, so
	 * notifyDataChanged must follow.
	 */
	protected void sortDevices() {
		if (!ChildLockManager.getInstance().getLockedChildren().isEmpty()) {
			Collections.sort(ChildLockManager.getInstance().getLockedChildren(), new Comparator() {

				@Override
				public int compare(Object lhs, Object rhs) {
					return compareByName((ChildLockRule) lhs, (ChildLockRule) rhs);
				}

				public int compareByName(ChildLockRule lhs, ChildLockRule rhs) {
					return lhs.getChildName().compareTo(rhs.getChildName());
				}

			});

		}
	}

	/**
	 * Static accessors let other objects read and write this activity's fields. getLockEnabled is
	 * also used inside this class by the click and answer handlers.
	 */
	public static boolean getLockEnabled(ChildLock activity) {
		return activity.lockEnabled;
	}

	public static NetAPP getNetApp(ChildLock activity) {
		return activity.netApp;
	}

	public static void setSelectedEntry(ChildLock activity,
			ChildLockRule selectedEntry) {
		activity.selectedEntry = selectedEntry;
	}

	public static ChildLockRule getSelectedEntry(ChildLock activity) {
		return activity.selectedEntry;
	}

	public static void setProgressDialog(ChildLock activity,
			ProgressDialog dialog) {
		activity.progressDialog = dialog;
	}

	/**
	 * The parameter's value becomes lockClosing. It must be set before closeChildLock for a
	 * successful answer to pause the rule rather than delete it.
	 */
	public static void setLockClosing(ChildLock activity,
			boolean progressDialogueCancelable) {
		activity.lockClosing = progressDialogueCancelable;
	}

	/**
	 * Every touch reaches the gesture detector before normal dispatch, so flings are seen even
	 * when a child view such as the list consumes the touch.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		gestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	@Override
	public void btn_goback(View view) {
		this.onBackPressed();
	}

	/**
	 * Empties ChildLockManager's displayed and known-device lists and redraws once while the
	 * adapter is still set. It then drops the adapter and list view before the normal back
	 * handling.
	 */
	@Override
	public void onBackPressed() {
		ChildLockManager.getInstance().getLockedChildren().clear();
		notifyDataChanged();
		ChildLockManager.getInstance().getRules().clear();
		if (null != deviceAdapter) {
			deviceAdapter = null;
			listView = null;
		}
		System.gc();

		super.onBackPressed();
	}

	/**
	 * Leaves the screen without clearing ChildLockManager's lists. The answer handlers call it
	 * when no answer came back from the router.
	 */
	public void finishScreen() {
		super.onBackPressed();
	}
}
