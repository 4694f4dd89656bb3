/*
 * Drives an expandable list in which each group is one entry of DeviceManager's live device list
 * and each group has a single child row of four action areas: rename, disable or delete, bandwidth
 * limit, and details. The group view shows the device's text, icon and limit. Taps in the child
 * row open MessageDialogs and send router commands through CommandDispatcher. Map-command results
 * arrive in bandwidthCallback and item-command results in routerCallback. Both callbacks share
 * progressDialog, selectedIndex, selectedDevice and needsSpeedSetup with the tap handlers, so the
 * tap must set selectedIndex before the first command is sent, because every later step re-reads
 * the device from that index.
 */
package unnamed;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zensatra.ImageGridActivity;
import com.zensatra.R;
import com.zensatra.os.NetAPP;

import java.util.ArrayList;
import java.util.HashMap;

public class DeviceListAdapter extends BaseExpandableListAdapter {

	/**
	 * Group position of the device whose bandwidth is being edited. The bandwidth tap writes it,
	 * and bandwidthCallback and showBandwidthDialog later index DeviceManager's list with it
	 * again, so a list that shrinks in between makes get(selectedIndex) throw.
	 */
	int selectedIndex = 0;
	/**
	 * One progress dialog shared by every command flow. The tap that sends a command creates it,
	 * and the branch that handles the response dismisses it. Most routerCallback branches also set
	 * it back to null.
	 */
	ProgressDialog progressDialog = null;
	/**
	 * Each dialog field is created on a tap and set to null when its own button dismisses it. The
	 * null check in the button handlers makes a second click a no-op.
	 */
	MessageDialog renameDialog = null;
	MessageDialog deleteDialog = null;
	MessageDialog detailDialog = null;
	Dialog speedDialog = null;
	MessageDialog limitDialog = null;

	/**
	 * Device shown in the speed dialog built for response 5042. It is set in the 5036/5037 paths
	 * and on rename confirm, and cleared by the dialog buttons.
	 */
	DeviceInfo selectedDevice = null;

	DatabaseManager pendingTask = null;

	/**
	 * Holds the most recent ScanTask started by scanDevice. Each rename confirm replaces it.
	 */
	private ScanTask scanTask = null;

	/**
	 * A new LoginManager is created on each tap made while the router is not logged in.
	 */
	LoginManager loginHelper = null;

	/**
	 * Passed on unchanged to LoginManager and TerminalProhibitor.
	 */
	Handler handler = null;

	/**
	 * Only matters when the router is not a CPE router. It decides whether device.getTime() is
	 * shown in rateText.
	 */
	private boolean showSpeedLimit = false;
	/**
	 * Enables the bandwidth action for non-CPE routers. It is set from outside through
	 * setLimitSupported.
	 */
	boolean limitSupported = false;
	/**
	 * One-shot request to call SpeedLimitManager.queryBandwidth before the dialog opens. The
	 * bandwidth tap sets it when the stored limit parses below 100000. routerCallback clears it
	 * before querying, so the next result that reaches branch 1130 or 1230 shows the dialog
	 * instead of querying again.
	 */
	boolean needsSpeedSetup = false;

	/**
	 * Switches the bottom action between whitelist deletion (command 1341) and disabling through
	 * TerminalProhibitor. It also picks the row label and the confirm text.
	 */
	public boolean deleteMode = false;

	/**
	 * Handles item-command results for the non-CPE bandwidth path and for deletion. For the
	 * bandwidth path, 1130 may lead to 1230, which may lead to queryBandwidth, and every route
	 * ends in showBandwidthDialog.
	 */
	public ResultListener routerCallback = new ResultListener() {

		@Override
		public void onResult(int branch, DeviceInfo2 response) {
			switch (branch) {
			case 1130:
				// A null response is treated as a lost connection or session. The progress dialog
				// is closed, the user is told to check the network and log in, and both the login
				// state and the update flag are cleared.
				if (response == null) {
					if (progressDialog != null) {
						progressDialog.dismiss();
						progressDialog = null;
					}
					AppUtil.showShortToast("请先检查网络连接,并登录设备！");
					NetAPP.getInstance().setLoginState(false);
					RouterConfig.setUpdateFlag(false);
					return;
				}

				// Reads the records of kind 1. When the QoSCtrl label is "0", command 1230 is sent
				// first and the dialog is opened from its result. Any other label goes straight
				// on.
				if (response.enabled) {
					HashMap<String, TxtRecord> map = response.getRecords(1);
					// Without records there is nothing to show, so only the progress dialog is
					// closed and no dialog appears.
					if (map == null) {
						if (progressDialog != null) {
							progressDialog.dismiss();
							progressDialog = null;
						}
						return;
					}

					if ("0".equals(map.get("QoSCtrl").getLabel())) {
						CommandDispatcher.getInstance().sendItemCommand(null, 1230, null, routerCallback);
					} else {
						if (needsSpeedSetup) {
							needsSpeedSetup = false;
							SpeedLimitManager.getInstance().queryBandwidth("100000", routerCallback);
						} else {
							if (progressDialog != null) {
								progressDialog.dismiss();
								progressDialog = null;
							}
							showBandwidthDialog();
						}
					}
				} else {
					// A disabled response skips the QoSCtrl check but follows the same
					// needsSpeedSetup rule as the enabled branch.
					if (needsSpeedSetup) {
						needsSpeedSetup = false;
						SpeedLimitManager.getInstance().queryBandwidth("100000", routerCallback);
					} else {
						if (progressDialog != null) {
							progressDialog.dismiss();
							progressDialog = null;
						}
						showBandwidthDialog();
					}
				}
				break;
			case 1230:
				// The dialog is still shown after a null 1230 response. Only the login state and
				// the update flag are cleared first.
				if (needsSpeedSetup) {
					needsSpeedSetup = false;
					SpeedLimitManager.getInstance().queryBandwidth("100000", routerCallback);
				} else {
					if (progressDialog != null) {
						progressDialog.dismiss();
						progressDialog = null;
					}

					if (response == null) {
						NetAPP.getInstance().setLoginState(false);
						RouterConfig.setUpdateFlag(false);
					}

					showBandwidthDialog();
				}
				break;
			// When the response is enabled, "100000" is stored as the router value. The bandwidth
			// tap later parses that string, and because 100000 is not below 100000, the next tap
			// leaves needsSpeedSetup false.
			case 1330:
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}

				if (response == null) {
					AppUtil.showShortToast("请先检查网络连接,并登录设备！");
					NetAPP.getInstance().setLoginState(false);
					RouterConfig.setUpdateFlag(false);
					return;
				}

				if (response.enabled) {
					RouterManager.getInstance().setRouterSsid("100000");
				}

				showBandwidthDialog();
				break;
			// Result of the whitelist deletion sent from the bottom action in deleteMode. Only a
			// toast reports the outcome, and the list itself is not refreshed here.
			case 1341:
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}

				if (response == null) {
					AppUtil.showShortToast("请先检查网络连接,并登录设备！");
					NetAPP.getInstance().setLoginState(false);
					RouterConfig.setUpdateFlag(false);
					return;
				}

				if (response.enabled) {
					AppUtil.showShortToast("删除成功！");
				} else {
					AppUtil.showShortToast("删除失败！");
				}
				break;
			default:
				break;
			}
		}

	};

	/**
	 * Handles map-command results for the CPE bandwidth path. 5036 reads the global settings and,
	 * if needed, 5037 enables control. 5042 then reads the per-device limit and opens the speed
	 * dialog. That dialog writes with 5038 or 5041, and both report back here.
	 */
	public MapCallback bandwidthCallback = new MapCallback() {

		@Override
		public void onResult(int branch, CommandResult response) {
			switch (branch) {
			case 5036: {
				// The total bandwidth read here is only used when control must be enabled through
				// 5037.
				String data = "";
				if (response.success) {
					HashMap<String, String> row = response.rows.get(0);
					data = row.get("DownBandwithTotal");
					// fall back to 100000 when the router reports no total bandwidth
					if (data != null && !data.equals("")) {
					} else {
						data = "100000";
					}
					// If both Enable and Mode are present and Enable is not "0" and Mode is not
					// "1", the device limit is read at once with 5042. For example, Enable "1" and
					// Mode "2" go to 5042, while Enable "0" sends 5037 with Mode "2", Enable "1"
					// and the total bandwidth.
					if (row.get("Enable") != null && row.get("Mode") != null) {
						if (!row.get("Enable").toString().equals("0") && !row.get("Mode").toString().equals("1")) {
							try {
								// Re-reads the device from selectedIndex. A missing status is
								// stored as "wlan" on the shared device object itself, and that
								// status is sent as the Type parameter.
								selectedDevice = DeviceManager.getInstance().getDevices().get(selectedIndex);
								if (selectedDevice.getStatus() == null) {
									selectedDevice.setStatus("wlan");
								}
								HashMap<String, String> param = new HashMap<String, String>();
								param.put("Mac", selectedDevice.getMac());
								param.put("Type", selectedDevice.getStatus());
								CommandDispatcher.getInstance().sendMapCommand(null, 5042, param, bandwidthCallback);
							} catch (Exception e) {
								e.printStackTrace();
								if (progressDialog != null) {
									progressDialog.dismiss();
								}
							}
						} else {
							HashMap<String, String> param = new HashMap<String, String>();
							param.put("Mode", "2");
							param.put("Enable", "1");
							param.put("DownBandwithTotal", data);
							CommandDispatcher.getInstance().sendMapCommand(null, 5037, param, bandwidthCallback);
						}
					} else {
						AppUtil.showShortToast("登录路由器时间超时，请重新登录！");
						NetAPP.getInstance().setLoginState(false);
						progressDialog.dismiss();
					}
				} else {
					progressDialog.dismiss();
					// Result code 9701 means a login timeout and clears the login state. Every
					// other failure gets the generic bandwidth-info toast.
					if (response.resultCode == 9701) {
						AppUtil.showShortToast("登录路由器时间超时，请重新登录！");
						NetAPP.getInstance().setLoginState(false);
					} else {
						AppUtil.showShortToast("获取带宽控制信息失败！");
					}
				}
			}
				break;
			case 5037: {
				// Once control is enabled, the flow carries on exactly as the direct path does, by
				// reading the device limit with 5042.
				if (response.success) {
					try {
						selectedDevice = DeviceManager.getInstance().getDevices().get(selectedIndex);
						if (selectedDevice.getStatus() == null) {
							selectedDevice.setStatus("wlan");
						}
						HashMap<String, String> param = new HashMap<String, String>();
						param.put("Mac", selectedDevice.getMac());
						param.put("Type", selectedDevice.getStatus());
						CommandDispatcher.getInstance().sendMapCommand(null, 5042, param, bandwidthCallback);
					} catch (Exception e) {
						e.printStackTrace();
						if (progressDialog != null) {
							progressDialog.dismiss();
						}
					}
				} else {
					progressDialog.dismiss();
					if (response.resultCode == 9701) {
						AppUtil.showShortToast("登录路由器时间超时，请重新登录！");
						NetAPP.getInstance().setLoginState(false);
					} else {
						AppUtil.showShortToast("获取带宽控制信息失败！");
					}
				}
			}
				break;
			// Result of creating a new per-device limit. Code -257 has its own toast, which says
			// the total exceeds the access bandwidth.
			case 5038: {
				progressDialog.dismiss();
				if (response.success) {
					AppUtil.showShortToast("修改带宽配置成功！");
				} else {
					if (response.resultCode == 9701) {
						AppUtil.showShortToast("登录路由器时间超时，请重新登录！");
						NetAPP.getInstance().setLoginState(false);
					} else if (response.resultCode == -257) {
						AppUtil.showShortToast("总带宽超过接入带宽，无法设置成功！");
					} else {
						AppUtil.showShortToast("修改带宽配置失败！");
					}
				}
			}
				break;
			// Result of updating an existing per-device limit. It has no -257 case.
			case 5041: {
				progressDialog.dismiss();
				if (response.success) {
					AppUtil.showShortToast("修改带宽配置成功！");
				} else {
					if (response.resultCode == 9701) {
						AppUtil.showShortToast("登录路由器时间超时，请重新登录！");
						NetAPP.getInstance().setLoginState(false);
					} else {
						AppUtil.showShortToast("修改带宽配置失败！");
					}
				}
			}
				break;
			// Builds a fresh speed dialog for selectedDevice from the first row of the 5042
			// response, or with empty fields when there are no rows.
			case 5042: {
				progressDialog.dismiss();
				if (response.success) {
					speedDialog = new Dialog(context);
					View speedDialog_view = LayoutInflater.from(context).inflate(R.layout.speed_dialog, null);
					// The no-title feature is requested before setContentView, because Android
					// rejects requestFeature once content has been added.
					speedDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
					speedDialog.getWindow().setGravity(Gravity.CENTER);
					speedDialog.setContentView(speedDialog_view);
					speedDialog.setCanceledOnTouchOutside(true);
					speedDialog.show();
					final TextView nameText = (TextView) speedDialog_view.findViewById(R.id.nameText);
					final TextView speedText = (TextView) speedDialog_view.findViewById(R.id.speedText);
					final EditText minText = (EditText) speedDialog_view.findViewById(R.id.minText);
					final EditText maxText = (EditText) speedDialog_view.findViewById(R.id.maxText);

					// The title line shows the device's IP field, which is also where the rename
					// action stores the user's name.
					if (selectedDevice.getIp() != null) {
						nameText.setText(selectedDevice.getIp());
					}

					if (response.rows.size() > 0 && response.rows.get(0).get("RealtimeSpeed") != null) {
						// The realtime speed is put in front of whatever text the layout already
						// holds in speedText. It is not a replacement for that text.
						speedText.setText(new StringBuilder(response.rows.get(0).get("RealtimeSpeed").toString()).append(speedText.getText()).toString());
					} else {
						speedText.setText("");
					}

					if (response.rows.size() > 0) {
						maxText.setText(response.rows.get(0).get("BandwithRateMax"));
						minText.setText(response.rows.get(0).get("BandwithRateMin"));
					} else {
						minText.setText("");
						maxText.setText("");
					}

					// an existing maximum means the limit is updated rather than created
					boolean flag = response.rows.size() > 0 && !response.rows.get(0).get("BandwithRateMax").equals("") ? true : false;

					// Final copies for the button listeners. They keep this device and this
					// create-or-update choice even after selectedDevice is cleared.
					final DeviceInfo device = selectedDevice;
					final boolean updateFlag = flag;
					final Button confirm = (Button) speedDialog_view.findViewById(R.id.btn_comit);
					final Button cancel = (Button) speedDialog_view.findViewById(R.id.btn_cancel);

					confirm.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Accepted input has both fields as integers, with min in [512,
							// 100000) and max in (512, 100000]. For example, min 512 and max
							// 100000 pass, max 512 is rejected by the lower check, and min 100000
							// is rejected by the upper check.
							if (minText.getText().toString().equals("") || maxText.getText().toString().equals("")) {
								AppUtil.showShortToast("带宽不能为空！");
								return;
							}
							int minValue;
							int maxValue;
							try {
								minValue = Integer.parseInt(minText.getText().toString());
								maxValue = Integer.parseInt(maxText.getText().toString());
							} catch (NumberFormatException e) {
								AppUtil.showShortToast("请输入数字，谢谢！");
								return;
							}
							if (minValue < 512 || maxValue <= 512) {
								AppUtil.showShortToast("带宽数值不能小于512！");
								return;
							}
							if (minValue >= 100000 || maxValue > 100000) {
								AppUtil.showShortToast("带宽数值不能大于100000！");
								return;
							}
							HashMap<String, String> param = new HashMap<String, String>();
							// The MAC is sent twice, once as MACDev and once as UserName. The text
							// fields go out as typed, not as the parsed ints.
							param.put("MACDev", device.getMac().toString());

							// A row with a non-empty BandwithRateMax gives 5041 (update).
							// Otherwise 5038 (create) is used.
							int code = updateFlag ? 5041 : 5038;

							param.put("BandwithRateMax", maxText.getText().toString());
							param.put("BandwithRateMin", minText.getText().toString());
							param.put("UserName", device.getMac().toString());

							progressDialog = ProgressDialog.show(context, "正在设置带宽", "请耐心等待...");
							progressDialog.show();
							CommandDispatcher.getInstance().sendMapCommand(null, code, param, bandwidthCallback);

							// The speed dialog is closed as soon as the command is sent, so the
							// 5038/5041 branch only has to close the progress dialog and show a
							// toast.
							if (speedDialog != null) {
								speedDialog.dismiss();
								selectedDevice = null;
								speedDialog = null;
							}
						}
					});
					cancel.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (speedDialog != null) {
								speedDialog.dismiss();
								selectedDevice = null;
								speedDialog = null;
							}
						}
					});
				} else {
					if (response.resultCode == 9701) {
						AppUtil.showShortToast("登录路由器时间超时，请重新登录！");
						NetAPP.getInstance().setLoginState(false);
					} else {
						AppUtil.showShortToast("获取带宽信息失败！");
					}
				}
			}
				break;
			default:
				break;
			}
		}

	};

	Context context;
	private LayoutInflater inflater;

	/**
	 * Keeps the context for inflating views, building dialogs and starting activities.
	 */
	public DeviceListAdapter(Context context, Handler handler) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		this.handler = handler;
	}

	public boolean isLimitSupported() {
		return limitSupported;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Each group holds exactly one child, so the child is the group's device and
		// childPosition is ignored.
		return DeviceManager.getInstance().getDevices().get(groupPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Always 0 in practice, since getChildrenCount returns 1 for every group.
		return childPosition;
	}

	/**
	 * Reuses a row's holder when possible but re-attaches all four click listeners on every bind,
	 * so each listener captures the groupPosition of the current bind.
	 */
	@Override
	public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

		RowViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.details_list_row, null);
			holder = new RowViewHolder(this);
			holder.leftLayout = (RelativeLayout) convertView.findViewById(R.id.leftLayout);
			holder.bottomLayout = (RelativeLayout) convertView.findViewById(R.id.bottomLayout);
			holder.rightLayout = (RelativeLayout) convertView.findViewById(R.id.rightLayout);
			holder.titleLayout = (RelativeLayout) convertView.findViewById(R.id.titleLayout);

			holder.valueText = (TextView) convertView.findViewById(R.id.valueText);

			// The label is set only when the row is first inflated. A recycled row keeps the label
			// it was created with, even if deleteMode has changed since.
			if (deleteMode) {
				holder.valueText.setText("删除");
			} else {
				holder.valueText.setText("禁用");
			}

			convertView.setTag(holder);
		} else {
			holder = (RowViewHolder) convertView.getTag();
		}
		try {
			// Left area: the rename dialog. It is filled with the device's IP field, with the
			// cursor placed at the end.
			holder.leftLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {					
					StatisticManager.getInstance().countRemoteHit(2016);

					renameDialog = new MessageDialog(context);
					renameDialog.setTitle("请标识设备：");
					View renameDialog_view = LayoutInflater.from(context).inflate(R.layout.rename_dialog_message, null);

					final EditText et = (EditText) renameDialog_view.findViewById(R.id.renameDialog_et);
					// This local shadows the field, so opening the rename dialog leaves the
					// bandwidth selection unchanged.
					int selectedIndex = groupPosition;
					String ipText = DeviceManager.getInstance().getDevices().get(selectedIndex).getIp();
					et.setText(ipText);
					et.setSelection(et.getText().toString().length());
					renameDialog.setContentView(renameDialog_view);

					renameDialog.setFirstButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Before renaming, the confirm button refuses while a scan is running,
							// when the list has shrunk below this position, or when the text is
							// empty.
							if (ScanManager.getInstance().isScanning()) {
								AppUtil.showShortToast("正在扫描    点击不可用");
								return;
							}

							if (groupPosition >= DeviceManager.getInstance().getDevices().size()) {
								AppUtil.showShortToast("数据发生错误，请刷新后重新设置！");
								return;
							}
							selectedDevice = DeviceManager.getInstance().getDevices().get(groupPosition);
							if (et.getText() == null || et.getText().toString().equals("")) {
								AppUtil.showShortToast("设备名称不能为空！");
								return;
							}

							if (selectedDevice != null) {
								// The typed name is written through setIp, which is the field
								// getGroupView shows as the first line.
								selectedDevice.setIp(et.getText().toString());
								// A copy of the device with the new value is handed to scanDevice
								// while the ScanManager singleton's lock is held.
								DeviceInfo device = new DeviceInfo(selectedDevice.getName(), selectedDevice.getMac(), selectedDevice.getIp(), selectedDevice.getBrand(), selectedDevice.getModel(), selectedDevice.getType(), selectedDevice.getVersion(), selectedDevice.getSignal(), selectedDevice.getState(), selectedDevice.getLabel(), selectedDevice.getTag(), selectedDevice.getTime(), selectedDevice.getStatus(), selectedDevice.getRemark(), selectedDevice.getExtra());
								synchronized (ScanManager.getInstance()) {
									scanDevice(device);
								}
							} else {
								AppUtil.showShortToast("数据错误，麻烦您刷新数据后，重新禁用！");
							}

							if (renameDialog != null) {
								renameDialog.dismiss();
								renameDialog = null;
							}
						}
					});
					renameDialog.setSecondButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (renameDialog != null) {
								renameDialog.dismiss();
								selectedDevice = null;
								renameDialog = null;
							}
						}
					});
					renameDialog.show();
				}
			});

			// Bottom area: disable or delete. The checks run in order: not scanning, Wi-Fi ready,
			// same network as the gateway, position still valid, not this phone's own MAC (disable
			// only), router logged in, same network as at login, router supported, and blacklist
			// property flag not set.
			holder.bottomLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (ScanManager.getInstance().isScanning()) {
						AppUtil.showShortToast("正在扫描点击不可用");
						return;
					}

					if (!ScanManager.isWifiReady()) {
						AppUtil.showShortToast(AppUtil.noWifiHint);
						return;
					}
					
					StatisticManager.getInstance().countHit(1003);

					String bssid1 = ScanManager.getBssid();
					String bssid2 = NetAPP.getInstance().getGatewayMac();
					// The BSSID is compared twice: against NetAPP.getInstance().getGatewayMac() here and against
					// NetAPP.getInstance().getLoginBssid() after the login check. A mismatch with either stops the
					// action. A null on either side skips that comparison.
					if (bssid1 != null & bssid2 != null && !bssid2.equals(bssid1)) {
						AppUtil.showShortToast("您进入了另一个WiFi环境，请进入主页点击刷新按钮");
						return;
					}

					if (groupPosition >= DeviceManager.getInstance().getDevices().size()) {
						AppUtil.showShortToast("数据发生错误，麻烦您刷新后重新操作！");
						return;
					}

					final DeviceInfo device = DeviceManager.getInstance().getDevices().get(groupPosition);
					if (!deleteMode && device.getMac().equalsIgnoreCase(ScanManager.getWifiMac())) {
						AppUtil.showShortToast("不能对本机禁用");
						return;
					}

					if (!NetAPP.getInstance().isRouterLoggedIn()) {
						// When NetAPP.getInstance().isRouterLoggedIn() is false, only an auto-login is started and the tap
						// ends. The user must tap again afterwards.
						loginHelper = new LoginManager(context, handler);
						loginHelper.checkAutoLogin();
						return;
					}

					bssid2 = NetAPP.getInstance().getLoginBssid();
					if (bssid1 != null & bssid2 != null && !bssid2.equals(bssid1)) {
						AppUtil.showShortToast("您进入了另一个WiFi环境，请进入主页点击刷新按钮");
						return;
					}

					if (!NetAPP.getInstance().isCpeRouter() && !ConnectionMode.isSupported()) {
						AppUtil.showShortToast("您的路由器版本我们暂不支持");
						return;
					}

					// When this property flag is true, a long toast sends the user to the system
					// settings and the action stops.
					if (AppUtil.getPropertyFlag(null, "/blacklistinfo.properties", null)) {
						AppUtil.showLongToast("禁用是针对黑名单功能，如果您希望启用黑名单功能，请在系统设置中开启禁用开关！");
						return;
					}

					deleteDialog = new MessageDialog(context);
					View deleteDialog_view = LayoutInflater.from(context).inflate(R.layout.delete_dialog_message, null);
					deleteDialog.setContentView(deleteDialog_view);
					TextView tv = (TextView) deleteDialog_view.findViewById(R.id.deleteDialog_tv);
					if (deleteMode) {
						tv.setText("确定删除该设备吗？");
					} else {
						tv.setText("确定禁用该设备吗？");
					}
					deleteDialog.setCanceledOnTouchOutside(true);
					deleteDialog.setFirstButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (device != null) {

								// Delete path. The MAC's colons become dashes, so
								// "AA:BB:CC:DD:EE:FF" is sent as "AA-BB-CC-DD-EE-FF", and
								// routerCallback branch 1341 handles the result. An empty MAC
								// closes both dialogs and stops.
								if (deleteMode) {
									progressDialog = ProgressDialog.show(context, "正在刪除白名单", "请耐心等待...");
									progressDialog.show();
									String filterMac = device.getMac();
									if (TextUtils.isEmpty(filterMac)) {
										progressDialog.dismiss();
										if (deleteDialog != null) {
											deleteDialog.dismiss();
											selectedDevice = null;
											deleteDialog = null;
										}
										AppUtil.showShortToast("数据错误，麻烦您刷新数据后，重新禁用！");
										return;
									}

									ArrayList<PeerProfile> list = new ArrayList<PeerProfile>();
									PeerProfile peer = new PeerProfile();
									peer.address = "TerminalMAC";
									peer.groupName = filterMac.replaceAll(":", "-");
									list.add(peer);
									System.out.println("--KM--删除MAC：" + device.getMac());
									CommandDispatcher.getInstance().sendItemCommand(null, 1341, list, routerCallback);
								} else {
									// Disable path. The device becomes DeviceManager's current
									// device before TerminalProhibitor applies the prohibition
									// with the "NO" flag.
									DeviceManager.getInstance().setCurrentDevice(device);
									TerminalProhibitor helper = new TerminalProhibitor(context, NetAPP.getInstance(), handler);
									helper.applyProhibit(device.getType(), device.getLabel(), device.getMac(), "NO", device.getIp(), device.getName());
								}
							} else {
								AppUtil.showShortToast("数据错误，麻烦您刷新数据后，重新禁用！");
							}

							// The confirm dialog closes whatever the outcome, which also clears
							// selectedDevice.
							if (deleteDialog != null) {
								deleteDialog.dismiss();
								selectedDevice = null;
								deleteDialog = null;
							}
						}
					});
					deleteDialog.setSecondButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (deleteDialog != null) {
								deleteDialog.dismiss();
								selectedDevice = null;
								deleteDialog = null;
							}
						}
					});
					deleteDialog.show();
				}
			});

			// Right area: bandwidth limit. It runs the same scanning, Wi-Fi, network, login and
			// network-again checks as the bottom area, then picks the CPE path or the non-CPE
			// path.
			holder.rightLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (ScanManager.getInstance().isScanning()) {
						AppUtil.showShortToast("正在扫描点击不可用");
						return;
					}

					if (!ScanManager.isWifiReady()) {
						AppUtil.showShortToast(AppUtil.noWifiHint);
						return;
					}
					StatisticManager.getInstance().countRemoteHit(2013);

					String bssid1 = ScanManager.getBssid();
					String bssid2 = NetAPP.getInstance().getGatewayMac();
					if (bssid1 != null & bssid2 != null && !bssid2.equals(bssid1)) {
						AppUtil.showShortToast("您进入了另一个WiFi环境，请进入主页点击刷新按钮");
						return;
					}

					if (!NetAPP.getInstance().isRouterLoggedIn()) {
						loginHelper = new LoginManager(context, handler);
						loginHelper.checkAutoLogin();
						return;
					}

					bssid2 = NetAPP.getInstance().getLoginBssid();
					if (bssid1 != null & bssid2 != null && !bssid2.equals(bssid1)) {
						AppUtil.showShortToast("您进入了另一个WiFi环境，请进入主页点击刷新按钮");
						return;
					}

					// NetAPP.getInstance().isCpeRouter() takes precedence. It selects the map-command path (5036) even
					// when limitSupported is also set. Otherwise the item-command path through
					// routerCallback is used.
					if (limitSupported || (NetAPP.getInstance().isCpeRouter() && RouterInfoStore.connected)) {
						// Reached when limitSupported is true or a CPE router is connected. Both
						// paths store groupPosition in selectedIndex before anything else reads
						// it.
						if (NetAPP.getInstance().isCpeRouter() || isLimitSupported()) {
							if (NetAPP.getInstance().isCpeRouter()) {
								progressDialog = ProgressDialog.show(context, "正在获取带宽信息", "请耐心等待...");
								progressDialog.show();
								selectedIndex = groupPosition;
								try {
									// A send failure is only logged, and the progress dialog
									// opened just above stays up.
									CommandDispatcher.getInstance().sendMapCommand(null, 5036, null, bandwidthCallback);
								} catch (Exception e) {
									e.printStackTrace();
								}
							} else if (isLimitSupported()) {
								selectedIndex = groupPosition;
								try {
									// A bandwidth query still running in SpeedLimitManager blocks
									// a new one.
									if (SpeedLimitManager.getInstance().isBusy()) {
										AppUtil.showShortToast("正在获取带宽信息，请稍后尝试进行带宽设置！");
										return;
									}

									needsSpeedSetup = false;
									// The stored router value decides needsSpeedSetup. For
									// example, "51200" parses to 51200 < 100000 and sets it,
									// "100000" leaves it false, and a non-numeric string is logged
									// and also leaves it false.
									if (RouterManager.getInstance().getRouterSsid() != null && !"".equals(RouterManager.getInstance().getRouterSsid())) {
										try {
											int limit = Integer.parseInt(RouterManager.getInstance().getRouterSsid());
											if (limit < 100000) {
												needsSpeedSetup = true;
											}
										} catch (Exception e) {
											e.printStackTrace();
											// 不做特殊处理
										}
									}

									// With config file 1330 present, the 1130 chain in
									// routerCallback runs first. Without it, the dialog opens at
									// once from the device's cached time and remark.
									if (RouterConfig.hasConfigFile(1330)) {
										progressDialog = ProgressDialog.show(context, "正在获取带宽信息", "请耐心等待...");
										progressDialog.show();
										CommandDispatcher.getInstance().sendItemCommand(null, 1130, null, routerCallback);
									} else {
										showBandwidthDialog();
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						} else {
							AppUtil.showShortToast("您的路由器版本我们暂不支持");
							return;
						}
					} else {
						AppUtil.showShortToast("抱歉！您的设备暂不支持限速功能！");
						return;
					}

				}

			});

			// Title area: a read-only details dialog. Each value is appended to the label text
			// already in the layout, and a null brand shows the text for "none".
			holder.titleLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (ScanManager.getInstance().isScanning()) {
						AppUtil.showShortToast("正在扫描    点击不可用");
						return;
					}

					StatisticManager.getInstance().countRemoteHit(2017);

					if (groupPosition >= DeviceManager.getInstance().getDevices().size()) {
						AppUtil.showShortToast("数据错误，麻烦您刷新数据后，重新查看！");
						return;
					}
					DeviceInfo device = DeviceManager.getInstance().getDevices().get(groupPosition);

					if (device != null) {
						detailDialog = new MessageDialog(context);
						detailDialog.setTitle("终端详情");
						View deleteDialog_view = LayoutInflater.from(context)
								.inflate(R.layout.details_dialog_message, null);
						detailDialog.setContentView(deleteDialog_view);
						TextView tv_mac = (TextView) deleteDialog_view.findViewById(R.id.tv_mac);
						TextView tv_name = (TextView) deleteDialog_view.findViewById(R.id.tv_name);
						TextView tv_model = (TextView) deleteDialog_view.findViewById(R.id.tv_model);
						TextView tv_vender = (TextView) deleteDialog_view.findViewById(R.id.tv_vender);
						tv_mac.setText(tv_mac.getText() + device.getMac());
						tv_name.setText(tv_name.getText() + device.getName());
						tv_model.setText(tv_model.getText() + device.getModel());
						if (device.getBrand() == null) {
							tv_vender.setText(tv_vender.getText() + "无");
						} else {
							tv_vender.setText(tv_vender.getText() + device.getBrand());
						}
						detailDialog.setFirstButton(R.string.confirm, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								if (detailDialog != null) {
									detailDialog.dismiss();
									selectedDevice = null;
									detailDialog = null;
								}
							}
						});
						detailDialog.show();
						return;
					}
					System.out.println("--RS--详情,數據錯誤");
					AppUtil.showShortToast("数据错误，麻烦您刷新数据后，重新查看！");
				}

			});
		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		// Groups are read live from DeviceManager's list, so the group position is also the index
		// that every tap handler uses.
		return DeviceManager.getInstance().getDevices().get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return DeviceManager.getInstance().getDevices().size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		// The id is the position itself. An id therefore follows the position, not a particular
		// device.
		return groupPosition;
	}

	/**
	 * Fills a group row: text colours by online or offline label, rate, limit, name lines, vendor,
	 * icon and icon alpha. It also attaches the icon tap that opens ImageGridActivity.
	 */
	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

		DeviceViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.details_list_group, null);
			holder = new DeviceViewHolder(this);
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.nameText = (TextView) convertView.findViewById(R.id.ipText);
			holder.ipText = (TextView) convertView.findViewById(R.id.subText);
			holder.statusText = (TextView) convertView.findViewById(R.id.vendorText);
			holder.rateText = (TextView) convertView.findViewById(R.id.rateText);
			holder.extraText = (TextView) convertView.findViewById(R.id.extraText);
			holder.container = convertView.findViewById(R.id.container);
			convertView.setTag(holder);
		} else {
			holder = (DeviceViewHolder) convertView.getTag();
		}
		DeviceInfo device = null;
		device = DeviceManager.getInstance().getDevices().get(groupPosition);
		if (device != null) {
			try {
				if (device.getLabel().equals(AppUtil.offlineText)) {
					// Offline devices are drawn in light grey and all others in dark grey. Only
					// the label decides which.
					holder.nameText.setTextColor(0xffd3d3d3);
					holder.ipText.setTextColor(0xffd3d3d3);
					holder.statusText.setTextColor(0xffd3d3d3);
				} else {
					holder.nameText.setTextColor(0xff666666);
					holder.ipText.setTextColor(0xff666666);
					holder.statusText.setTextColor(0xff666666);
				}

				if (NetAPP.getInstance().isCpeRouter() && device.getTime() != null) {
					// Under NetAPP.getInstance().isCpeRouter() the rate is always shown with a KB/s suffix. Otherwise
					// it needs showSpeedLimit and non-empty text.
					holder.rateText.setText(new StringBuilder(String.valueOf(device.getTime())).append(" KB/s").toString());
				} else {
					if (!TextUtils.isEmpty(device.getTime()) && showSpeedLimit) {
						holder.rateText.setText(device.getTime());
					} else {
						holder.rateText.setText("");
					}
				}

				if (!TextUtils.isEmpty(device.getRemark())) {
					// The limit shows the integer part of the remark. For example, "2048.00" shows
					// 2048KB/s, "0.5" fails the first test but still shows 0.5KB/s, and "0" or an
					// empty remark shows nothing.
					if (device.getRemark().contains(".") && !"0".equals(device.getRemark().substring(0, device.getRemark().indexOf(".")))) {
						holder.extraText.setText("限速：" + device.getRemark().substring(0, device.getRemark().indexOf(".")) + "KB/s");
					} else if (!"0".equals(device.getRemark())) {
						holder.extraText.setText("限速：" + device.getRemark() + "KB/s");
					} else {
						holder.extraText.setText("");
					}
				} else {
					holder.extraText.setText("");
				}

				if (device.getIp() != null) {
					holder.nameText.setText(device.getIp());
				} else {
					holder.nameText.setText("");
				}
				// The second line shows the name for online devices and the MAC for offline ones.
				if ((device.getName() != null) & device.getLabel().equals(AppUtil.onlineText)) {
					holder.ipText.setText(device.getName());
				} else {
					if ((device.getMac() != null) & device.getLabel().equals(AppUtil.offlineText)) {
						holder.ipText.setText(device.getMac());
					} else {
						holder.ipText.setText("");
					}
				}
				if (device.getBrand() != null) {
					holder.statusText.setText(device.getBrand());
				} else {
					holder.statusText.setText(AppUtil.unknownVendorText);
				}
				// getVersion is used as a drawable resource name. getIdentifier returns 0 for an
				// unknown name, and that case falls back to the unknown logo.
				if (device.getVersion() == null) {
					holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.logo_unknow));
				} else {
					int resId = context.getResources().getIdentifier(device.getVersion(), "drawable", context.getPackageName());
					Drawable d = resId != 0 ? context.getResources().getDrawable(resId) : null;
					if (d != null) {
						holder.icon.setImageDrawable(d);
					} else {
						holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.logo_unknow));
					}
				}
				// Online icons are fully opaque, and every other label gets alpha 100 of 255.
				if (device.getLabel().equals(AppUtil.onlineText)) {
					holder.icon.setAlpha(0xFF);
				} else {
					holder.icon.setAlpha(100);
				}

				// NetAPP.getInstance().refreshPending and selectedPosition are reset after use, so the container is hidden once, for the
				// matching group only.
				if (NetAPP.getInstance().refreshPending && NetAPP.getInstance().selectedPosition == groupPosition) {
					holder.container.setVisibility(View.GONE);
					NetAPP.getInstance().refreshPending = false;
					NetAPP.getInstance().selectedPosition = -1;
				}

				// When the position is still valid, the icon makes this device the current one and
				// opens ImageGridActivity with ISPROHIBIT set to "NO". The tap is refused while
				// scanning.
				holder.icon.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (ScanManager.getInstance().isScanning()) {
							AppUtil.showShortToast("正在扫描    点击不可用");
							return;
						}
						if (DeviceManager.getInstance().getDevices().size() <= groupPosition) {
							AppUtil.showShortToast("数据请求发生错误，请您点击刷新，重新获取数据！");
						} else {
							DeviceManager.getInstance().setCurrentDevice(DeviceManager.getInstance().getDevices().get(groupPosition));
							Intent intent = new Intent(context, ImageGridActivity.class);
							intent.putExtra("ISPROHIBIT", "NO");
							context.startActivity(intent);
						}
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Declares ids stable even though getGroupId and getChildId return positions.
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Starts a ScanTask for the renamed copy of the device and keeps a reference to it in
	 * scanTask.
	 */
	private void scanDevice(DeviceInfo device) {
		scanTask = new ScanTask(this, device);
		scanTask.execute();
	}

	public void setShowSpeedLimit(boolean show) {
		showSpeedLimit = show;
	}

	public void setLimitSupported(boolean supported) {
		this.limitSupported = supported;
	}

	/**
	 * Opens the non-CPE bandwidth dialog for the device at selectedIndex and registers this
	 * adapter with SpeedLimitManager. Both buttons hand the device and the typed value to
	 * SpeedLimitManager and do not send commands here.
	 */
	public void showBandwidthDialog() {
		SpeedLimitManager.getInstance().setAdapter(this);
		limitDialog = new MessageDialog(context);
		View limitDialog_view = LayoutInflater.from(context).inflate(R.layout.bandwidth_dialog_message, null);
		limitDialog.setContentView(limitDialog_view);
		final TextView nameText = (TextView) limitDialog_view.findViewById(R.id.nameText);
		final TextView speedText = (TextView) limitDialog_view.findViewById(R.id.speedText);
		final EditText minText = (EditText) limitDialog_view.findViewById(R.id.minText);
		final DeviceInfo device = DeviceManager.getInstance().getDevices().get(selectedIndex);
		
		// The helper icon passes the current field text and the device to confirmDelete, then
		// closes the dialog.
		ImageView iv = (ImageView) limitDialog_view.findViewById(R.id.iv_helper);
		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SpeedLimitManager mgr = SpeedLimitManager.getInstance();
				mgr.setBandwidth(minText.getText().toString());
				mgr.confirmDelete(context, device);
				
				if (limitDialog != null) {
					limitDialog.dismiss();
					selectedDevice = null;
					limitDialog = null;
				}
			}
		});
		
		if (device.getIp() != null) {
			nameText.setText(device.getIp());
		}

		// Shows the device's time text as the current speed, or nothing when it is empty.
		if (!TextUtils.isEmpty(device.getTime())) {
			speedText.setText(device.getTime());
		} else {
			speedText.setText("");
		}

		// The field is pre-filled with the integer part of the remark. For example, "2048.00"
		// becomes 2048 and "300" stays 300.
		if (!TextUtils.isEmpty(device.getRemark())) {
			if (device.getRemark().contains(".")) {
				minText.setText(device.getRemark().subSequence(0, device.getRemark().indexOf(".")));
			} else {
				minText.setText(device.getRemark());
			}
		} else {
			minText.setText("");
		}

		limitDialog.setFirstButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Only an upper bound is checked here. For example, 99999 is handed to beginLimit
				// and 100000 is rejected, unlike the 512 lower bound in the CPE speed dialog.
				if (minText.getText().toString().equals("")) {
					AppUtil.showShortToast("带宽不能为空！");
				} else {
					int bandwith = 0;
					try {
						bandwith = Integer.parseInt(minText.getText().toString());
					} catch (NumberFormatException e) {
						AppUtil.showShortToast("请输入数字，谢谢！");
						return;
					}
					if (bandwith < 100000) {

						SpeedLimitManager mgr = SpeedLimitManager.getInstance();
						mgr.setBandwidth(minText.getText().toString());
						// The device read when the dialog opened is reused at confirm time.
						mgr.beginLimit(context, device);

						if (limitDialog != null) {
							limitDialog.dismiss();
							selectedDevice = null;
							limitDialog = null;
						}
					} else {
						AppUtil.showShortToast("带宽数值不能大于100000！");
					}
				}
			}
		});

		// Cancel only closes the dialog and clears selectedDevice. SpeedLimitManager keeps this
		// adapter registered.
		limitDialog.setSecondButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (limitDialog != null) {
					limitDialog.dismiss();
					selectedDevice = null;
					limitDialog = null;
				}
			}
		});

		limitDialog.show();
	}

}
