/*
 * Shows the bandwidth rules read from the router and opens the setting screens. loadData clears
 * the shared RouterManager state and sends the first command, the reply handler fills the rule and
 * binding lists, and refreshList turns each rule into a DeviceEntry for the adapter. Each entry is
 * named from the binding list, the vendor lookup, or as the exceptSelfLabel group when the rules
 * together skip only this device. The setting button either opens a setting screen or starts a
 * login that reports back through netHandler.
 */
package com.zensatra.bandwidthcontrol;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zensatra.R;
import com.zensatra.os.NetAPP;
import com.zensatra.ui.main.BaseActivity;

import java.util.ArrayList;

import unnamed.BandwidthAdapter;
import unnamed.CommandDispatcher;
import unnamed.DatabaseManager;
import unnamed.DeviceEntry;
import unnamed.LoginManager;
import unnamed.ResultListener;
import unnamed.RouterConfig;
import unnamed.RouterManager;
import unnamed.RuleRefreshThread;
import unnamed.ScanManager;

public class BandwidthControlStartActivity extends BaseActivity {
	private Button settingButton = null;
	private ListView deviceList = null;
	private BandwidthAdapter adapter = null;
	/**
	 * Replaced on each setting-button press while the router differs; the listener builds a new
	 * LoginManager with netHandler.
	 */
	protected LoginManager pendingState;
	/**
	 * The label resolveStatus returns for rules that together cover every host except this device;
	 * refreshList compares against it to set the router address and the connected flag.
	 */
	private final String exceptSelfLabel = "除我以外所有人";
	private final int refreshWhat = 501;

	/**
	 * Held per instance and read or written only through the static accessors below.
	 */
	private DatabaseManager pendingState2 = null;

	public static void setPendingState(BandwidthControlStartActivity activity,
			DatabaseManager state) {
		activity.pendingState2 = state;
	}

	public static DatabaseManager getPendingState(
			BandwidthControlStartActivity activity) {
		return activity.pendingState2;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_bandwidth_control);

		// initViews runs first because the reply handlers call refreshList, which notifies the
		// adapter created in initViews.
		initViews();
		loadData();
	}

	@SuppressLint("HandlerLeak")
	public Handler uiHandler = new BandwidthControlStartActivity$1(this);

	/**
	 * Resets the shared RouterManager state so results from an earlier load do not mix with the
	 * new ones, then shows the progress dialog and sends the first command. Tenda gets 1127
	 * straight away and skips the binding fetch; any other type gets 1128, whose reply starts the
	 * fetch thread.
	 */
	final void loadData() {
		RouterManager.getInstance().getRules().clear();
		RouterManager.getInstance().getPairs().clear();
		RouterManager.getInstance().getDevices().clear();
		RouterManager.getInstance().setRouterAddress("");
		RouterManager.getInstance().setRouterSsid("");
		RouterManager.getInstance().connected = false;

		progressDialog = ProgressDialog.show(this, "正在获取网速控制信息",
				"请耐心等待...");
		progressDialog.show();
		if ("Tenda".equals(RouterConfig.getNetType())) {
			CommandDispatcher.getInstance().sendItemCommand(null, 1127, null,
					dataCallback);
		} else {
			CommandDispatcher.getInstance().sendItemCommand(null, 1128, null,
					dataCallback);
		}
	}

	/**
	 * Shared with the reply handlers, which dismiss it and set it to null; loadData replaces it on
	 * each run.
	 */
	ProgressDialog progressDialog = null;
	/**
	 * Per-pass flag for resolveStatus, cleared by refreshList before it walks the rules.
	 */
	private boolean hasFound = false;

	/**
	 * 限速相关命令的回调
	 */
	ResultListener dataCallback = new BandwidthControlStartActivity$2(this);
	/**
	 * Passed to LoginManager by the setting-button listener; its 5501 case opens the setting
	 * screen.
	 */
	@SuppressLint("HandlerLeak")
	Handler netHandler = new BandwidthControlStartActivity$3(this);
	private RelativeLayout tipLayout = null;
	private TextView tipText = null;

	private void initViews() {
		tipLayout = (RelativeLayout) findViewById(R.id.layout_bandwidth_control_bottom);
		tipLayout.setVisibility(View.VISIBLE);

		tipText = (TextView) findViewById(R.id.tv_bandwidth_control_bottom);
		SpannableString sp = new SpannableString(
				getString(R.string.bandwidth_view_help));
		// Characters 9 to 13 of the help string become the link, so the string must be at least 14
		// characters long or setSpan throws.
		sp.setSpan(new BandwidthControlStartActivity$4(this), 9, 14,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		tipText.setText(sp);
		tipText.setMovementMethod(LinkMovementMethod.getInstance());

		settingButton = (Button) findViewById(R.id.btn_bandwidth_set);
		settingButton.setOnClickListener(new BandwidthControlStartActivity$5(this));

		adapter = new BandwidthAdapter(this);
		deviceList = (ListView) findViewById(R.id.lv_bandwidth);
		deviceList.setAdapter(adapter);
	}

	/**
	 * 根据MAC地址返回设备名称和厂商
	 */
	private ArrayList<String> resolveTendaStatus(String start, String end) {
		// Always returns two strings: a display name, and a vendor suffix in parentheses or an
		// empty string. In the Tenda flow start holds a MAC; its dashes become colons before the
		// binding list is searched, and a binding that has a name is shown in place of the raw
		// value.
		ArrayList<String> result = new ArrayList<String>();
		if (start != null && end != null) {
			// A dash MAC such as AA-BB-CC-DD-EE-FF becomes AA:BB:CC:DD:EE:FF, the form the 1128
			// reply stores in the binding list.
			String ip = start.replace("-", ":");
			String vendor = ScanManager.getInstance().getVendorByMac(ip);
			if (ip != null && !ip.equals("")) {
				for (int i = 0; i < RouterManager.getInstance().getPairs()
						.size(); i++) {
					if (ip.equals(RouterManager.getInstance().getPairs().get(i).mac)) {
						if (RouterManager.getInstance().getPairs().get(i).name != null) {
							if (vendor != null) {
								result.add(RouterManager.getInstance()
										.getPairs().get(i).name);
								result.add("(" + vendor + ")");
							} else {
								result.add(RouterManager.getInstance()
										.getPairs().get(i).name);
								result.add("");
							}
						} else {
							// A matching binding without a name falls back to the value as passed,
							// dashes included.
							result.add(start);
							if (vendor != null) {
								result.add("(" + vendor + ")");
							} else {
								result.add("");
							}
						}
						return result;
					}
				}
			}

			// When no binding matched, the value is shown as passed, with the vendor when one is
			// known.
			if (vendor != null) {
				result.add(start);
				result.add("(" + vendor + ")");

			} else if (start == null) {
				result.clear();
				result.add(start);
				result.add("");
			} else {
				result.add(start);
				result.add("");
			}
		} else {
			result.add("");
			result.add("");
		}
		return result;
	}

	/**
	 * 根据IP地址范围返回显示名称和厂商
	 */
	private ArrayList<String> resolveStatus(String start, String end) {

		// Always returns two strings. It first tests whether the rule list forms one of the fixed
		// patterns that cover every host except this device, returning exceptSelfLabel for the
		// first matching rule of a pass and "hasfound" for the rest. Otherwise a single host
		// becomes its bound name or full address plus vendor, and a range becomes "prefix.start-"
		// and "prefix.end".
		ArrayList<String> result = new ArrayList<String>();
		if (start != null && end != null) {

			// Gateway IP, gateway MAC and local IP each come from NetAPP, falling back to
			// ScanManager when NetAPP has none.
			String ghost = NetAPP.getInstance().getGatewayIp();
			if (ghost == null) {
				ghost = ScanManager.getGatewayIp();
			}
			String gateMac = NetAPP.getInstance().getGatewayMac();
			if (gateMac == null) {
				gateMac = ScanManager.getWifiMac();
			}
			String ip = NetAPP.getInstance().getLocalIp();
			if (ip == null) {
				ip = ScanManager.getLocalIp();
			}
			if (ip != null) {
				ip = ip.substring(ip.lastIndexOf(".") + 1);
			}

			String sourceHohost = ghost;
			String gateHost = "";
			if (sourceHohost != null) {
				gateHost = sourceHohost.substring(sourceHohost.lastIndexOf(".") + 1);
				sourceHohost = sourceHohost.substring(0,
						sourceHohost.lastIndexOf(".") + 1);
			}

			// The pattern checks run only when selectPairByValue accepts the gateway MAC.
			if (RouterManager.getInstance().selectPairByValue(gateMac)) {
				int localHostDown = 0;
				int localHostUp = 0;
				try {
					// The rules must leave out exactly the local octet, so local 100 gives the
					// neighbours 101 and 99; a non-numeric octet leaves both at 0.
					localHostUp = Integer.parseInt(ip) + 1;
					localHostDown = Integer.parseInt(ip) - 1;
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (!gateHost.equals("")) {
					int nGateHost = Integer.parseInt(gateHost);

					switch (nGateHost) {
					// Gateway .1: with local .2 a single rule 3-254 matches, with local .254 a
					// single rule 2-253. Otherwise two rules 2..local-1 and local+1..254 are
					// needed, e.g. 2-99 and 101-254 for local 100, and this rule must be one of
					// them.
					case 1:
						if (ip.equals("2")) {
							if (RouterManager.getInstance().getRules().size() == 1
									&& RouterManager.getInstance().getRules()
											.get(0).startIp.equals("3")
									&& RouterManager.getInstance().getRules()
											.get(0).endIp.equals("254")) {
								result.add(exceptSelfLabel);
								result.add("");
								return result;
							}
						} else if (ip.equals("254")) {
							if (RouterManager.getInstance().getRules().size() == 1
									&& RouterManager.getInstance().getRules()
											.get(0).startIp.equals("2")
									&& RouterManager.getInstance().getRules()
											.get(0).endIp.equals("253")) {
								result.add(exceptSelfLabel);
								result.add("");
								return result;
							}
						} else {
							for (int i = 0; i < RouterManager.getInstance()
									.getRules().size(); i++) {
								if (RouterManager.getInstance().getRules()
										.get(i).endIp.equals(localHostDown
										+ "")
										&& RouterManager.getInstance()
												.getRules().get(i).startIp
												.equals("2")) {
									for (int j = 0; j < RouterManager
											.getInstance().getRules().size(); j++) {
										if (i != j
												&& RouterManager.getInstance()
														.getRules().get(j).startIp
														.equals(localHostUp + "")
												&& RouterManager
														.getInstance()
														.getRules()
														.get(j).endIp
														.equals("254")
												&& ((start.equals("2") && end
														.equals(localHostDown + ""))
														|| (start.equals(localHostUp + "") && end
																.equals("254")))) {

											// Only the two pattern rules match, so the first of
											// them in a refreshList pass returns the label and the
											// other returns "hasfound".
											if (hasFound) {
												result.add("hasfound");
												result.add("");
												return result;
											} else {
												hasFound = true;
											}

											result.add(exceptSelfLabel);
											result.add("");
											return result;
										}
									}
								}
							}

						}
						break;
					// Gateway .254 mirrors the .1 case: local .1 needs one rule 2-253, local .253
					// one rule 1-252, and otherwise the rules 1..local-1 and local+1..253.
					case 254:
						if (ip.equals("1")) {
							if (RouterManager.getInstance().getRules().size() == 1
									&& RouterManager.getInstance().getRules()
											.get(0).startIp.equals("2")
									&& RouterManager.getInstance().getRules()
											.get(0).endIp.equals("253")) {
								result.add(exceptSelfLabel);
								result.add("");
								return result;
							}
						} else if (ip.equals("253")) {
							if (RouterManager.getInstance().getRules().size() == 1
									&& RouterManager.getInstance().getRules()
											.get(0).startIp.equals("1")
									&& RouterManager.getInstance().getRules()
											.get(0).endIp.equals("252")) {
								result.add(exceptSelfLabel);
								result.add("");
								return result;
							}
						} else {
							for (int i = 0; i < RouterManager.getInstance()
									.getRules().size(); i++) {
								if (RouterManager.getInstance().getRules()
										.get(i).endIp.equals(localHostDown
										+ "")
										&& RouterManager.getInstance()
												.getRules().get(i).startIp
												.equals("1")) {
									for (int j = 0; j < RouterManager
											.getInstance().getRules().size(); j++) {
										if (i != j
												&& RouterManager.getInstance()
														.getRules().get(j).startIp
														.equals(localHostUp + "")
												&& RouterManager
														.getInstance()
														.getRules()
														.get(j).endIp
														.equals("253")
												&& ((start.equals("1") && end
														.equals(localHostDown + ""))
														|| (start.equals(localHostUp + "") && end
																.equals("253")))) {
											if (hasFound) {
												result.add("hasfound");
												result.add("");
												return result;
											} else {
												hasFound = true;
											}
											result.add(exceptSelfLabel);
											result.add("");
											return result;
										}
									}
								}
							}

						}

						break;
					// For any other gateway octet g the rules must skip g as well. For g 100 and
					// local 150 the three rules must be 1-99, 101-149 and 151-254; when g is next
					// to the local host two rules suffice, e.g. g 99 and local 100 need 1-98 and
					// 101-254.
					default:
						int gateHostUp = nGateHost + 1;
						int gateHostDown = nGateHost - 1;
						// These checks read list positions 0 to 2 rather than this rule's start
						// and end, so every rule of a matching list passes and hasFound keeps only
						// the first.
						if (RouterManager.getInstance().getRules().size() == 3) {
							// nGateHost < localHostUp - 1 holds when the gateway octet is below
							// the local one, which fixes the order of the two gaps in the rules.
							if (nGateHost < localHostUp - 1) {
								if (RouterManager.getInstance().getRules()
										.get(0).startIp.equals("1")
										&& RouterManager.getInstance()
												.getRules().get(0).endIp
												.equals(gateHostDown + "")
										&& RouterManager.getInstance()
												.getRules().get(1).startIp
												.equals(gateHostUp + "")
										&& RouterManager.getInstance()
												.getRules().get(1).endIp
												.equals(localHostDown + "")
										&& RouterManager.getInstance()
												.getRules().get(2).startIp
												.equals(localHostUp + "")
										&& RouterManager.getInstance()
												.getRules().get(2).endIp
												.equals("254")) {
									if (hasFound) {
										result.add("hasfound");
										result.add("");
										return result;
									} else {
										hasFound = true;
									}

									result.add(exceptSelfLabel);
									result.add("");
									return result;
								}
							} else {
								if (RouterManager.getInstance().getRules()
										.get(0).startIp.equals("1")
										&& RouterManager.getInstance()
												.getRules().get(0).endIp
												.equals(localHostDown + "")
										&& RouterManager.getInstance()
												.getRules().get(1).startIp
												.equals(localHostUp + "")
										&& RouterManager.getInstance()
												.getRules().get(1).endIp
												.equals(gateHostDown + "")
										&& RouterManager.getInstance()
												.getRules().get(2).startIp
												.equals(gateHostUp + "")
										&& RouterManager.getInstance()
												.getRules().get(2).endIp
												.equals("254")) {
									if (hasFound) {
										result.add("hasfound");
										result.add("");
										return result;
									} else {
										hasFound = true;
									}

									result.add(exceptSelfLabel);
									result.add("");
									return result;
								}
							}
						} else if (RouterManager.getInstance().getRules()
								.size() == 2
								&& (nGateHost == localHostUp || nGateHost == localHostDown)) {
							if (nGateHost < localHostUp - 1) {
								if (RouterManager.getInstance().getRules()
										.get(0).startIp.equals("1")
										&& RouterManager.getInstance()
												.getRules().get(0).endIp
												.equals(gateHostDown + "")
										&& RouterManager.getInstance()
												.getRules().get(1).startIp
												.equals(localHostUp + "")
										&& RouterManager.getInstance()
												.getRules().get(1).endIp
												.equals("254")) {
									if (hasFound) {
										result.add("hasfound");
										result.add("");
										return result;
									} else {
										hasFound = true;
									}

									result.add(exceptSelfLabel);
									result.add("");
									return result;
								}
							} else {
								if (RouterManager.getInstance().getRules()
										.get(0).startIp.equals("1")
										&& RouterManager.getInstance()
												.getRules().get(0).endIp
												.equals(localHostDown + "")
										&& RouterManager.getInstance()
												.getRules().get(1).startIp
												.equals(gateHostUp + "")
										&& RouterManager.getInstance()
												.getRules().get(1).endIp
												.equals("254")) {
									if (hasFound) {
										result.add("hasfound");
										result.add("");
										return result;
									} else {
										hasFound = true;
									}

									result.add(exceptSelfLabel);
									result.add("");
									return result;
								}
							}
						}
						break;
					}
				} else {
					// With no gateway address the two-rule pattern of the .1 case is assumed:
					// 2..local-1 and local+1..254.
					for (int i = 0; i < RouterManager.getInstance().getRules()
							.size(); i++) {
						if (RouterManager.getInstance().getRules().get(i).endIp
								.equals(localHostDown + "")
								&& RouterManager.getInstance().getRules().get(i).startIp
										.equals("2")) {
							for (int j = 0; j < RouterManager.getInstance()
									.getRules().size(); j++) {
								if (i != j
										&& RouterManager.getInstance()
												.getRules().get(j).startIp
												.equals(localHostUp + "")
										&& RouterManager.getInstance()
												.getRules().get(j).endIp
												.equals("254")
										&& ((start.equals("2") && end
												.equals(localHostDown + ""))
												|| (start.equals(localHostUp + "") && end
														.equals("254")))) {
									if (hasFound) {
										result.add("hasfound");
										result.add("");
										return result;
									} else {
										hasFound = true;
									}

									result.add(exceptSelfLabel);
									result.add("");
									return result;
								}
							}
						}
					}
				}
			}

			// A single-host rule is shown by its bound name when its address maps to a MAC in the
			// binding list, and otherwise by its full address plus any vendor.
			if (start.equals(end)) {
				String addres = sourceHohost + start;
				// The full address is looked up to a MAC, which both the vendor lookup and the
				// binding search below use.
				String getGateMac = RouterManager.getInstance().getPairValue(
						addres);
				String vendor = ScanManager.getInstance().getVendorByMac(
						getGateMac);

				if (getGateMac != null && !getGateMac.equals("")) {
					for (int i = 0; i < RouterManager.getInstance().getPairs()
							.size(); i++) {
						if (getGateMac.equals(RouterManager.getInstance()
								.getPairs().get(i).mac)) {
							if (RouterManager.getInstance().getPairs().get(i).name != null) {
								if (vendor != null) {
									result.add(RouterManager.getInstance()
											.getPairs().get(i).name);
									result.add("(" + vendor + ")");
								} else {
									result.add(RouterManager.getInstance()
											.getPairs().get(i).name);
									result.add("");
								}
							} else {
								result.add(sourceHohost + start);
								if (vendor != null) {
									result.add("(" + vendor + ")");
								} else {
									result.add("");
								}
							}
							return result;
						}
					}
				}

				if (vendor != null) {
					result.add(addres);
					result.add("(" + vendor + ")");

				} else if (addres == null) {
					result.clear();
					result.add(sourceHohost + start);
					result.add("");
				} else {
					result.add(addres);
					result.add("");
				}
			} else {

				if (sourceHohost != null) {
					result.add(sourceHohost + start + "-");
					result.add(sourceHohost + end);
				} else {
					result.add(start + "-");
					result.add(end);
				}
			}
		} else {
			result.add("");
			result.add("");
		}
		return result;
	}

	private RuleRefreshThread fetchThread = null;

	/**
	 * 启动后台刷新线程
	 */
	final void startFetchThread() {
		// The thread is created once, and later calls start that same instance.
		if (fetchThread == null) {
			fetchThread = new RuleRefreshThread(this);
		}
		fetchThread.start();
	}

	@Override
	public void btn_goback(View v) {
		super.onBackPressed();
	}

	@Override
	protected void onResume() {
		// The device list is cleared first because refreshList only appends to it.
		if (adapter != null) {
			RouterManager.getInstance().getDevices().clear();
			refreshList();
		}
		super.onResume();
	}

	/**
	 * Rebuilds the device list from the rule list, one entry per rule except those resolved to
	 * "hasfound", and stores the rule index in each entry. A rule resolved to exceptSelfLabel
	 * copies its bandwidth into the router address and sets connected; both flags and hasFound are
	 * reset first so each pass starts clean.
	 */
	public void refreshList() {
		hasFound = false;
		RouterManager.getInstance().connected = false;
		for (int i = 0; i < RouterManager.getInstance().getRules().size(); i++) {
			ArrayList<String> netstate;
			// Tenda rules hold MACs while other rules hold octets or addresses, so each kind goes
			// to its own resolver.
			if ("Tenda".equals(RouterConfig.getNetType())) {
				netstate = resolveTendaStatus(
						RouterManager.getInstance().getRules().get(i).startIp,
						RouterManager.getInstance().getRules().get(i).endIp);
			} else {
				netstate = resolveStatus(
						RouterManager.getInstance().getRules().get(i).startIp,
						RouterManager.getInstance().getRules().get(i).endIp);
			}

			System.out.println("--ZMW--netstate:" + netstate);
			if (exceptSelfLabel.equals(netstate.get(0))) {
				RouterManager.getInstance().setRouterAddress(
						RouterManager.getInstance().getRules().get(i).bandwidth);
				RouterManager.getInstance().connected = true;
			}

			if (!"hasfound".equals(netstate.get(0))) {
				DeviceEntry device = new DeviceEntry(netstate.get(0),
						netstate.get(1), RouterManager.getInstance()
								.getRules().get(i).mode, RouterManager
								.getInstance().getRules().get(i).bandwidth, i);

				RouterManager.getInstance().getDevices().add(device);
			}

		}
		adapter.notifyDataSetChanged();
	}
}
