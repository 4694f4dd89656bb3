/*
 * Lets the user set a speed limit for each device in RouterManager's task list, with each
 * expandable group index used directly as a task index. A save can come from the save button or
 * from the prompt shown when another group is opened while edits are pending. Either way it runs a
 * chain of router commands: bind the device's MAC to a free IP if it has no pair key (1228),
 * reread the bindings (1128), drop any rule that already covers the device (1406 when
 * RouterManager is connected, else 1405), then send the new rule (1305). Every reply goes to
 * ResponseHandler, which calls back into applyBandwidthRule or applyRuleForDevice to take the next
 * step. selectedGroup, selectedRuleIndex and progressDialog must therefore keep their values for
 * the whole chain.
 */
package com.zensatra.bandwidthcontrol;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import com.zensatra.R;
import com.zensatra.ui.main.BaseActivity;
import com.zensatra.ui.main.NetworkActivity_new;

import java.util.ArrayList;

import unnamed.BandwidthRuleAdapter;
import unnamed.CommandDispatcher;
import unnamed.ContinueDialog;
import unnamed.AppUtil;
import unnamed.LoginManager;
import unnamed.PeerProfile;
import unnamed.ResultListener;
import unnamed.RouterConfig;
import unnamed.RouterManager;
import unnamed.ScanManager;

public class BandwidthControlDeviceSettingActivity extends BaseActivity {
	/**
	 * When RouterManager reports a different router, this is replaced by a fresh LoginManager and
	 * checkAutoLogin runs instead of the save.
	 */
	protected LoginManager settingTask;
	BandwidthRuleAdapter bandwidthAdapter = null;
	ExpandableListView listView = null;
	ProgressDialog progressDialog = null;
	private Button networkButton = null;
	private RelativeLayout networkLayout = null;
	/**
	 * Index of the device being saved, used both as a list group and as an index into
	 * RouterManager's task list. ResponseHandler reads it when each reply arrives, so it must not
	 * change while a chain is running.
	 */
	int selectedGroup = 0;
	/** 带宽弹窗 **/
	ContinueDialog expandDialog = null;
	ContinueDialog tipDialog = null;
	/**
	 * Position in RouterManager's rule list of the rule that covers the selected device, or -1 for
	 * none. The 1405 reply removes the rule at this position.
	 */
	int selectedRuleIndex = -1;

	private ContinueDialog pendingDialog = null;

	private String pendingIp = null;

	private String pendingMac = null;

	/**
	 * Position in RouterManager's pair list that ResponseHandler removes when a 1428 reply
	 * succeeds.
	 */
	int selectedBindingIndex = -1;

	/**
	 * This one listener is passed with every command, so all replies, including the reboot reply,
	 * go through ResponseHandler's switch on the command number.
	 */
	ResultListener responseListener = new ResponseHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_set_speed);

		initViews();

	}

	private void initViews() {
		networkLayout = (RelativeLayout) findViewById(R.id.speed_set_network_iv);

		networkLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(
						BandwidthControlDeviceSettingActivity.this,
						NetworkActivity_new.class);
				startActivity(intent);
			}
		});

		networkButton = (Button) findViewById(R.id.speed_set_network_btn);

		// Save path. It logs in again if the router changed, and does nothing while changeFlags is
		// 0 (no edits). Otherwise it starts the command chain for the expanded device.
		networkButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!RouterManager.getInstance().isRouterSame()) {
					if (settingTask != null) {
						settingTask = null;
					}

					settingTask = new LoginManager(
							BandwidthControlDeviceSettingActivity.this, null);

					settingTask.checkAutoLogin();

					return;
				}

				if (bandwidthAdapter.changeFlags == 0) {
					return;
				}

				// The flag is cleared before any command is sent, so a second tap during the chain
				// returns at the check above.
				bandwidthAdapter.changeFlags = 0;

				// When several groups are expanded, the highest index wins. When none is expanded,
				// selectedGroup keeps its earlier value.
				for (int i = 0; i < bandwidthAdapter.getGroupCount(); ++i) {
					if (listView.isGroupExpanded(i)) {
						selectedGroup = i;
					}
				}
				progressDialog = ProgressDialog.show(
						BandwidthControlDeviceSettingActivity.this, "正在设置网速配置信息",
						"请耐心等待...");
				progressDialog.show();

				// An empty pair key means the device's MAC has no static binding yet, so it is
				// bound first. The exception is net type "Tenda", whose rule is sent by MAC in
				// sendBandwidthRules and needs no binding.
				if ("".equals(
						RouterManager
								.getInstance()
								.getPairKey(
										RouterManager
												.getInstance()
												.getTasks()
												.get(selectedGroup)
												.getMac()))
						&& !"Tenda".equals(RouterConfig.getNetType())) {
					bindDeviceIp(selectedGroup);
				} else {
					applyBandwidthRule();
				}

			}
		});
		listView = (ExpandableListView) findViewById(R.id.bandwidth_list);
		bandwidthAdapter = new BandwidthRuleAdapter(this);
		listView.setAdapter(bandwidthAdapter);

		// With no pending edits, opening a group collapses every other group, so at most one stays
		// open. With pending edits, the user is asked whether to apply them before moving on.
		listView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			@Override
			public void onGroupExpand(final int position) {
				if (bandwidthAdapter.changeFlags == 0) {
					for (int i = 0; i < bandwidthAdapter.getGroupCount(); ++i) {
						if (position != i) {
							listView.collapseGroup(i);
						}
					}
				} else {
					// Records the highest expanded index, which can be the group just opened, then
					// collapses the group just opened.
					for (int i = 0; i < bandwidthAdapter.getGroupCount(); ++i) {
						if (listView.isGroupExpanded(i)) {
							selectedGroup = i;
						} else {
							listView.collapseGroup(i);
						}
					}
					listView.collapseGroup(position);

					if (!RouterManager.getInstance().isRouterSame()) {
						if (settingTask != null) {
							settingTask = null;
						}

						settingTask = new LoginManager(
								BandwidthControlDeviceSettingActivity.this,
								null);

						settingTask.checkAutoLogin();

						return;
					}
					// Confirm applies the pending edit through the same bind-or-apply choice as
					// the save button. Cancel throws the edit away by clearing changeFlags.
					expandDialog = new ContinueDialog(
							BandwidthControlDeviceSettingActivity.this,
							"温馨提示", "您网速数据已经更改，如果您希望生效请点击确定，否则请点击取消！");
					expandDialog.setPositiveListener(
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									progressDialog = ProgressDialog.show(
											BandwidthControlDeviceSettingActivity.this,
											"正在设置网速配置信息", "请耐心等待...");
									progressDialog.show();
									if ("".equals(RouterManager
											.getInstance()
											.getPairKey(
													RouterManager
															.getInstance()
															.getTasks()
															.get(selectedGroup)
															.getMac()))) {
										bindDeviceIp(selectedGroup);
									} else {
										applyBandwidthRule();
									}
									if (expandDialog != null) {
										expandDialog.dismiss();
									}
									expandDialog = null;
								}
							}).setCancelListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							bandwidthAdapter.changeFlags = 0;
							if (expandDialog != null) {
								expandDialog.dismiss();
							}
							expandDialog = null;
						}
					});
					expandDialog.setCanceledOnTouchOutside(false);
					expandDialog.show();
				}
			}
		});

		// Returning true consumes long clicks, so they trigger nothing else.
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int pos, long id) {
				return true;
			}
		});
	}

	/**
	 * Checks whether the selected device already falls inside a stored rule. If it does, the
	 * progress dialog is swapped for a confirm prompt. Confirming removes the old rule first: by
	 * 1406 when RouterManager is connected, otherwise by 1405 with that rule's own fields. The
	 * removal reply then continues through applyRuleForDevice. If no rule covers the device, the
	 * new rule is sent at once. Both save paths and every 1128 reply end up here.
	 */
	public void applyBandwidthRule() {

		selectedRuleIndex = findRuleIndex(selectedGroup);

		if (selectedRuleIndex != -1) {
			// progressDialog is expected to be open here, since every caller's path creates it
			// before arriving.
			progressDialog.dismiss();
			progressDialog = null;

			tipDialog = new ContinueDialog(
					BandwidthControlDeviceSettingActivity.this, "温馨提示",
					"您网速设置数据已经更改，如果您希望生效请点击确定，否则请点击取消！");

			tipDialog.setPositiveListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					progressDialog = ProgressDialog
							.show(BandwidthControlDeviceSettingActivity.this,
									"正在设置网速配置信息", "请耐心等待...");
					progressDialog.show();
					if (RouterManager.getInstance().connected) {
						sendTotalBandwidth();
					} else {
						sendRuleRequest(
								RouterManager.getInstance().getRules()
										.get(selectedRuleIndex).startIp,
								RouterManager.getInstance().getRules()
										.get(selectedRuleIndex).endIp,
								RouterManager.getInstance().getRules()
										.get(selectedRuleIndex).mode,
								RouterManager.getInstance().getRules()
										.get(selectedRuleIndex).bandwidth);
					}
					tipDialog.dismiss();
					tipDialog = null;
				}
			}).setCancelListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					bandwidthAdapter.changeFlags = 0;
					tipDialog.dismiss();
					tipDialog = null;
				}
			});
			tipDialog.setCanceledOnTouchOutside(false);
			// The prompt is not shown while the activity is finishing, because its window may
			// already be gone.
			if (!BandwidthControlDeviceSettingActivity.this.isFinishing()) {
				tipDialog.show();
			}

		} else {
			sendBandwidthRules();
		}
	}

	/**
	 * Returns the index of the first rule whose startIp..endIp range, compared as plain integers,
	 * contains the last octet of the device's address. That address is the pair key, or the task
	 * name when the key is empty. Example: a key ending ".57" gives input 57, and with rules 10-20
	 * then 50-60 the result is 1. Any parse failure is caught, and -1 is returned. No match has
	 * been recorded before a throw, because index is only set just before a break.
	 */
	public int findRuleIndex(int selected) {
		int index = -1;

		try {
			String ip = RouterManager.getInstance().getPairKey(
					RouterManager.getInstance().getTasks().get(selected)
							.getMac());

			int input = "".equals(ip) ? Integer.parseInt(RouterManager
					.getInstance().getTasks().get(selected).getName()
					.substring(RouterManager.getInstance().getTasks().get(selected).getName().lastIndexOf(".") + 1)) : Integer.parseInt(ip.substring(ip.lastIndexOf(".") + 1));

			for (int i = 0; i < RouterManager.getInstance().getRules().size(); ++i) {
				int start = Integer.parseInt(RouterManager.getInstance().getRules().get(i).startIp);
				int end = Integer.parseInt(RouterManager.getInstance().getRules()
						.get(i).endIp);

				// A rule equal to the single octet also passes the range test below, so both tests
				// stop at the first rule that covers the input.
				if ((start == input) && (end == input)) {
					index = i;

					break;
				}

				if ((start > input) || (end < input)) {
					continue;
				}

				index = i;

				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return index;
	}

	/**
	 * Builds the 1305 request for the selected device from the adapter's inputSpeed and
	 * selectedMode. Each entry is a PeerProfile whose address holds the field label and groupName
	 * holds its value. The layout depends on the login mode, then the net type. A successful reply
	 * adds the rule to RouterManager's list.
	 */
	public void sendBandwidthRules() {
		ArrayList request = new ArrayList();

		// Login modes "3" and "14" send start and end as the numeric form of the full address from
		// ipToNumber, plus both directions. The direction not chosen keeps its default: up "1",
		// down "100000".
		if ("3".equals(RouterConfig.getDefaultInfo())
				|| "14".equals(RouterConfig.getDefaultInfo())) {
			String ip = RouterManager.getInstance().getPairKey(
					RouterManager.getInstance().getTasks().get(selectedGroup)
							.getMac());

			ip = "".equals(ip) ? RouterManager.getInstance().getTasks().get(selectedGroup).getName().substring(
					RouterManager.getInstance().getTasks().get(selectedGroup).getName()
							.lastIndexOf(".") + 1) : ip.substring(ip.lastIndexOf(".") + 1);

			String start = Long.toString(RouterManager.getInstance().ipToNumber(
					RouterManager.getInstance().getNetPrefix() + ip));
			String end = Long.toString(RouterManager.getInstance().ipToNumber(
					RouterManager.getInstance().getNetPrefix() + ip));
			String down = "100000";
			String up = "1";
			int speed = 0;
			try {
				// inputSpeed is multiplied by 8, so "64" sends 512. A non-numeric value sends 0.
				speed = Integer.parseInt(bandwidthAdapter.inputSpeed) * 8;

			} catch (NumberFormatException e) {
			}
			// Mode "1" puts the speed in the down field (BandWidthTwo). Any other mode puts it in
			// the up field (BandWidthOne).
			if ("1".equals(bandwidthAdapter.selectedMode)) {
				down = speed + "";
			} else {
				up = speed + "";
			}
			PeerProfile profile = new PeerProfile();
			profile.address = "StartIP";
			profile.groupName = start;
			request.add(profile);
			profile = new PeerProfile();
			profile.address = "EndIP";
			profile.groupName = end;
			request.add(profile);
			profile = new PeerProfile();
			profile.address = "BandWidthOne";
			profile.groupName = up;
			request.add(profile);
			profile = new PeerProfile();
			profile.address = "BandWidthTwo";
			profile.groupName = down;
			request.add(profile);
		} else if ("TENDA".equals(RouterConfig.getNetType())) {
			String str = RouterManager.getInstance().getPairKey(
					RouterManager.getInstance().getTasks().get(selectedGroup)
							.getMac());

			str = "".equals(str) ? RouterManager.getInstance().getTasks()
					.get(selectedGroup).getName().substring(
							RouterManager.getInstance().getTasks().get(selectedGroup)
									.getName().lastIndexOf(".") + 1) : str
					.substring(str.lastIndexOf(".") + 1);

			int bandWithUp = 1;
			int bandWithDown = 12800;
			try {
				bandWithDown = Integer.parseInt(bandwidthAdapter.inputSpeed);
				if ("1".equals(bandwidthAdapter.selectedMode)) {
					bandWithUp = 1;
				} else {
					bandWithUp = bandWithDown;
					bandWithDown = 12800;
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			String detail = "80," + str + "," + str + ",1," + bandWithUp + ","
					+ bandWithDown + ",1,1";
			PeerProfile profile = new PeerProfile();
			profile.address = "TerminalMAC";
			profile.groupName = detail;
			request.add(profile);
		} else if ("Tenda".equals(RouterConfig.getNetType())) {
			String mac = RouterManager.getInstance()
					.getTasks()
					.get(selectedGroup)
					.getMac()
					.replace(":", "-");

			float rangle = 0;
			try {
				int speed = Integer.parseInt(bandwidthAdapter.inputSpeed);
				rangle = Float
						.parseFloat(String.valueOf((speed / 1024f) * 8));
				System.out.println("---dbg--带宽设置的数值：" + rangle);
			} catch (Exception e) {
				e.printStackTrace();
			}

			PeerProfile profile = null;
			profile = new PeerProfile();
			profile.address = "MAC";
			profile.groupName = mac;
			request.add(profile);

			profile = new PeerProfile();
			profile.address = "BandWidth";
			profile.groupName = String.valueOf(rangle);
			request.add(profile);
		} else {
			// Other routers get Mode, StartIP, EndIP and BandWidth (inputSpeed × 8). When counter
			// is 0, only the last octet is sent, plus State "1". Otherwise the full pair key is
			// sent, or the task name when the key is empty.
			PeerProfile profile = new PeerProfile();
			profile.address = "Mode";
			profile.groupName = bandwidthAdapter.selectedMode;
			request.add(profile);
			String ip = RouterManager.getInstance().getPairKey(
					RouterManager.getInstance().getTasks().get(selectedGroup)
							.getMac());
			if (RouterManager.getInstance().counter == 0) {
				ip = "".equals(ip) ? RouterManager.getInstance().getTasks()
						.get(selectedGroup).getName().substring(
								RouterManager.getInstance().getTasks().get(selectedGroup)
								.getName().lastIndexOf(".") + 1) : ip
						.substring(ip.lastIndexOf(".") + 1);

				profile = new PeerProfile();
				profile.address = "StartIP";
				profile.groupName = ip;
				request.add(profile);
				profile = new PeerProfile();
				profile.address = "EndIP";
				profile.groupName = ip;
				request.add(profile);
				profile = new PeerProfile();
				profile.address = "State";
				profile.groupName = "1";
				request.add(profile);
			} else {
				if ("".equals(ip)) {
					ip = RouterManager.getInstance().getTasks()
							.get(selectedGroup).getName();
				}

				profile = new PeerProfile();
				profile.address = "StartIP";
				profile.groupName = ip;
				request.add(profile);
				profile = new PeerProfile();
				profile.address = "EndIP";
				profile.groupName = ip;
				request.add(profile);
			}

			int bandWith = 0;
			try {
				bandWith = Integer.parseInt(bandwidthAdapter.inputSpeed) * 8;
			} catch (NumberFormatException e) {
			}
			profile = new PeerProfile();
			profile.address = "BandWidth";
			profile.groupName = bandWith + "";
			request.add(profile);

		}
		CommandDispatcher.getInstance().sendItemCommand(null, 1305, request,
				responseListener);
	}

	/**
	 * Next step after an old rule is removed. If selectPairByValue finds a binding for the
	 * device's MAC, the rule is sent. Otherwise the device is bound first, which leads back
	 * through 1228 and 1128 to applyBandwidthRule.
	 */
	public void applyRuleForDevice(int selectedGroup) {
		if (RouterManager.getInstance().selectPairByValue(
				RouterManager.getInstance().getTasks().get(selectedGroup)
						.getMac())) {
			sendBandwidthRules();
		} else {
			bindDeviceIp(selectedGroup);
		}
	}

	/**
	 * Looks for a free last octet on the gateway's subnet outside the start..end range, which is
	 * parsed from getCredentials().user and .password. It then sends 1228 to bind the device's MAC
	 * to that address. Each failure closes the progress dialog and shows a toast, which ends the
	 * chain.
	 */
	final void bindDeviceIp(int selectedGroup) {
		// Setting pending makes a later 1305 success, or leaving the screen, offer a router
		// reboot.
		if (RouterConfig.isIndexOff(1228)) {
			RouterManager.getInstance().pending = true;
		}
		String gateway = ScanManager.getGatewayIp();
		String selected = "";
		int start;
		int end;
		int digit;
		// With no gateway, selected stays empty, so parseInt below throws and the
		// rule-fetch-failed toast is shown.
		if (gateway != null) {
			selected = gateway
					.substring(gateway.lastIndexOf(".") + 1);
			gateway = gateway.substring(0,
					gateway.lastIndexOf(".") + 1);
		}
		try {
			start = Integer.parseInt(RouterManager.getInstance()
					.getCredentials().user);
			end = Integer.parseInt(RouterManager.getInstance()
					.getCredentials().password);
			digit = Integer.parseInt(selected);
		} catch (Exception e) {
			e.printStackTrace();

			AppUtil.showShortToast("规则获取失败，请稍后尝试");
			progressDialog.dismiss();
			return;
		}
		// There are 252 usable octets; the start..end range is subtracted from them before the
		// existing bindings are counted. Example: start 100 and end 199 leave 152, so 153 or more
		// pairs stop here.
		if (252 - (end - start + 1) < RouterManager.getInstance().getPairs()
				.size()) {

			AppUtil.showShortToast("没有多余的IP用于绑定您的设备，请登录路由器手动删除一些静态绑定的IP");
			progressDialog.dismiss();
			return;
		} else {
			// look for an unbound address below the range start, then above the range end
			int i = 2;
			for (; i < start; ++i) {
				if (i == digit) {
					continue;
				}
				String addr = gateway + i;
				int index = RouterManager.getInstance().indexOfPair(addr);
				if (index != -1) {
					continue;
				} else {
					break;
				}
			}
			// Reaching start means every octet from 2 to start-1, other than the gateway's own, is
			// already bound. Setting -1 moves the search above the range.
			if (i >= start) {
				i = -1;
			}

			if (i == -1) {
				// Scans downward from 254 to end+1, skipping the gateway octet. Ending at end
				// means there is no free octet there either.
				for (i = 254; i > end; --i) {
					if (i == digit) {
						continue;
					}
					String addr = gateway + i;
					int index = RouterManager.getInstance().indexOfPair(addr);
					if (index == -1) {
						break;
					}
				}
				if (i <= end) {
					i = -1;
				}
			}

			if (i == -1) {

				AppUtil.showShortToast("没有多余的IP用于绑定您的设备，请登录路由器手动删除一些静态绑定的IP");
				progressDialog.dismiss();
				return;
			}

			// gateway now holds the prefix with its trailing dot, so this is a full address.
			final String str = gateway + i;

			ArrayList request = new ArrayList();

			// Modes "3" and "14" send the MAC and IP as they are. "TENDA" sends one
			// semicolon-joined string ending in ";1;86400". All other routers send the MAC with
			// its colons turned into dashes.
			if ("3".equals(RouterConfig.getDefaultInfo())
					|| "14".equals(RouterConfig.getDefaultInfo())) {
				PeerProfile profile = new PeerProfile();
				profile.address = "TerminalMAC";
				profile.groupName = RouterManager.getInstance().getTasks()
						.get(selectedGroup).getMac();
				request.add(profile);
				profile = new PeerProfile();
				profile.address = "TerminalIP";
				profile.groupName = str;
				request.add(profile);
			} else if ("TENDA".equals(RouterConfig.getNetType())) {
				String detail = ";" + str + ";"
						+ RouterManager.getInstance().getTasks().get(selectedGroup).getMac()
						+ ";1;86400";
				PeerProfile profile = new PeerProfile();
				profile.address = "TerminalMAC";
				profile.groupName = detail;
				request.add(profile);

			} else {
				PeerProfile profile = new PeerProfile();
				profile.address = "TerminalMAC";
				profile.groupName = RouterManager.getInstance().getTasks()
						.get(selectedGroup).getMac().replaceAll(":", "-");
				request.add(profile);
				profile = new PeerProfile();
				profile.address = "TerminalIP";
				profile.groupName = str;
				request.add(profile);
			}

			CommandDispatcher.getInstance().sendItemCommand(null, 1228,
					request, responseListener);
		}
	}

	/**
	 * Copies stored single-address rules onto matching devices, then refreshes the list. For each
	 * rule whose startIp equals endIp, the gateway prefix plus startIp is compared with every task
	 * name. On a match, the rule's mode goes into extra and its bandwidth into remark. Range rules
	 * are not copied.
	 */
	public void loadRules() {
		String ticket = ScanManager.getGatewayIp();
		String prefix = null;

		if (ticket != null) {
			int digit = ticket.lastIndexOf(".");

			prefix = ticket.substring(0, digit + 1);
		}

		for (int i = 0; i < RouterManager.getInstance().getRules().size(); ++i) {
			if (RouterManager.getInstance().getRules().get(i).startIp
					.equals(RouterManager.getInstance().getRules().get(i).endIp)) {
				String value = prefix
						+ RouterManager.getInstance().getRules().get(i).startIp;

				for (int j = 0; j < RouterManager.getInstance().getTasks().size(); ++j) {
					if (value.equals(RouterManager.getInstance().getTasks()
							.get(j).getName())) {
						RouterManager.getInstance().getTasks().get(j).setExtra(
								RouterManager.getInstance().getRules().get(i).mode);
						RouterManager.getInstance().getTasks().get(j).setRemark(
								RouterManager.getInstance().getRules().get(i).bandwidth);
					}
				}
			}
		}

		bandwidthAdapter.refresh();
	}

	@Override
	protected void onResume() {
		// Rules are copied onto the devices again every time the screen comes back, before
		// super.onResume.
		loadRules();
		super.onResume();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void btn_goback(View view) {
		if (RouterManager.getInstance().pending) {
			tipDialog = new ContinueDialog(
					BandwidthControlDeviceSettingActivity.this, "温馨提示",
					"您的设置需要重启才能生效，点击\"确定\"重启路由器，如果需要继续设置，请点击\"继续\"");
			tipDialog.setPositiveListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					progressDialog = ProgressDialog
							.show(BandwidthControlDeviceSettingActivity.this,
									"正在重启路由器", "请耐心等待...");
					progressDialog.show();

					CommandDispatcher.getInstance().sendItemCommand(null, 1008,
							null, responseListener);
					if (tipDialog != null) {
						tipDialog.dismiss();
					}
					tipDialog = null;
				}
			}).setContinueListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackPressed();
					if (tipDialog != null) {
						tipDialog.dismiss();
					}
					tipDialog = null;
				}
			});
			tipDialog.setCanceledOnTouchOutside(false);
			if (!BandwidthControlDeviceSettingActivity.this.isFinishing()) {
				tipDialog.show();
			}
		} else {
			onBackPressed();
		}
	}

	/**
	 * Sends 1405 describing an existing rule by its startIp, endIp, mode and bandwidth. On
	 * success, the reply removes the rule at selectedRuleIndex from the local list and moves on to
	 * applyRuleForDevice.
	 */
	public void sendRuleRequest(String startIp, String endIp, String mode,
			String bandwidth) {
		ArrayList request = new ArrayList();

		// Login modes "3" and "14" first add a numeric startIP entry, then continue into the
		// net-type branches below.
		if ("3".equals(RouterConfig.getDefaultInfo())
				|| "14".equals(RouterConfig.getDefaultInfo())) {
			String start = RouterManager.getInstance().getNetPrefix()
					+ startIp;
			start = RouterManager.getInstance().ipToNumberString(start);

			PeerProfile profile = new PeerProfile();
			profile.address = "startIP";
			profile.groupName = start;
			request.add(profile);
		}

		// Same detail layout as in sendBandwidthRules, but it uses the rule's own start and end
		// and its stored bandwidth.
		if ("TENDA".equals(RouterConfig.getNetType())) {
			int bandWithUp = 1;
			int bandWithDown = 12800;
			try {
				bandWithDown = Integer.parseInt(bandwidth);
				if ("1".equals(mode)) {
					bandWithUp = 1;
				} else {
					bandWithUp = bandWithDown;
					bandWithDown = 12800;
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			String detail = "80," + startIp + "," + endIp + ",1," + bandWithUp
					+ "," + bandWithDown + ",1,1";
			PeerProfile profile = new PeerProfile();
			profile.address = "TerminalMAC";
			profile.groupName = detail;
			request.add(profile);
		} else {
			// With counter 0, the bandwidth is multiplied by 8 and truncated, so "12.5" becomes
			// "100". An unparsable value is sent unchanged.
			if (RouterManager.getInstance().counter == 0) {
				try {
					Float value = Float.parseFloat(bandwidth);
					int factor = (int) (value * 8);

					bandwidth = factor + "";
				} catch (Exception e) {
					e.printStackTrace();
				}

				PeerProfile profile = new PeerProfile();
				profile.address = "StartIP";
				profile.groupName = startIp;
				request.add(profile);

				profile = new PeerProfile();
				profile.address = "EndIP";
				profile.groupName = endIp;
				request.add(profile);

				profile = new PeerProfile();
				profile.address = "Mode";
				profile.groupName = mode;
				request.add(profile);

				profile = new PeerProfile();
				profile.address = "BandWidth";
				profile.groupName = bandwidth;
				request.add(profile);

				profile = new PeerProfile();
				profile.address = "Detail";
				profile.groupName = "";
				request.add(profile);
				profile = new PeerProfile();
				profile.address = "State";
				profile.groupName = "1";
				request.add(profile);
			}
			else {
				// Other counter values send only RuleIP from qualifyName. Counter 2 adds the fixed
				// "/1-65534" suffix.
				if (RouterManager.getInstance().counter == 2) {
					String ruleIP = RouterManager.getInstance().qualifyName(startIp,endIp);
					PeerProfile profile = new PeerProfile();
					profile.address = "RuleIP";
					profile.groupName = ruleIP+"/"+"1-65534";
					request.add(profile);
				}
				else{
					String ruleIP = RouterManager.getInstance().qualifyName(startIp,endIp);
					PeerProfile profile = new PeerProfile();
					profile.address = "RuleIP";
					profile.groupName = ruleIP;
					request.add(profile);
				}
			}
		}
		CommandDispatcher.getInstance().sendItemCommand(null, 1405, request,
				responseListener);
	}

	/**
	 * Sends 1406 with the router SSID as the value. A successful reply clears every cached rule
	 * and continues with applyRuleForDevice.
	 */
	final void sendTotalBandwidth() {
		ArrayList request = new ArrayList();
		PeerProfile profile = new PeerProfile();
		profile.address = "TotalbandWidth";
		profile.groupName = RouterManager.getInstance().getRouterSsid();
		request.add(profile);
		CommandDispatcher.getInstance().sendItemCommand(null, 1406, request,
				responseListener);
	}
}
