/*
 * Handles each router reply for the WAN setup page, picking a branch by the command number the
 * reply answers. The query replies (1120 type, 1132 account, 1131 static) fill the activity's edit
 * fields and choose the visible layout. The set replies (1221, 1219, 1222) either move on to the
 * internet-setting page or show a failure toast. A 1221 reply can chain to the 1020 conflict
 * check, and that check can lead to 1225 through the warning dialog. In every handled command a
 * null reply marks the app logged out and clears the router update flag.
 */
package com.zensatra.initialsetting;

import android.app.ProgressDialog;
import android.view.View;

import com.zensatra.os.NetAPP;

import java.util.HashMap;

import unnamed.CommandDispatcher;
import unnamed.ContinueDialog;
import unnamed.DeviceInfo2;
import unnamed.AppUtil;
import unnamed.ResultListener;
import unnamed.RouterConfig;
import unnamed.TxtRecord;

/**
 * The activity this listener updates; the nested warning-dialog listeners also reach the activity
 * through this field.
 */
class InitialSettingPPPOEActivity$1 implements ResultListener{
	final InitialSettingPPPOEActivity activity;
	
	InitialSettingPPPOEActivity$1(InitialSettingPPPOEActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onResult(int action, DeviceInfo2 info) {

		// Each case matches the number given to sendItemCommand; any other number falls to default
		// and does nothing.
		switch (action) {
		// WAN connection type query
		case 1120: {
			// The spinner is dismissed first so it closes even when the reply is null or rejected.
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
				activity.progressDialog = null;
			}

			// The popup is built on every 1120 reply, even a failed one, so the type selector
			// always has a list. This also resets the type text to entry 0, which the code below
			// may overwrite.
			activity.buildTypePopup();

			// A null reply means the device gave no answer. The user is asked to check the
			// connection, the app is marked logged out, the update flag is cleared, and return
			// skips the layout code.
			if (info == null) {
				AppUtil.showShortToast("请先检查网络连接,并登录设备！");
				NetAPP.getInstance().setLoggedIn(false);
				RouterConfig.setUpdateFlag(false);
				return;
			}
			// A rejected reply (enabled false) changes nothing on screen and shows no message.
			if (info.enabled) {
				HashMap<String, TxtRecord> records = info
						.getRecords(1);
				if (records != null) {
					String wantype = null;
					if (records.get("wantype") != null) {
						wantype = records.get("wantype").getLabel();
					}
					// When the default info is "16", this reply supplies only the type, and the
					// ADSL or static fields are fetched with a second query. Otherwise every field
					// is read from this same reply.
					if("16".equals(RouterConfig.getDefaultInfo())){
						if (wantype != null) {
							try {
								// A non-numeric code falls back to automatic (0). When wantype is
								// missing, this whole block is skipped and the layouts stay as
								// they were.
								activity.connectionType = Integer.parseInt(wantype);
							} catch (Exception e) {
								e.printStackTrace();
								activity.connectionType = 0;
							}
								
							// Keeps the index inside the three-entry list; for example, wantype
							// "7" becomes 0 and shows the automatic layout.
							if (activity.connectionType < 0 || activity.connectionType >= 3) {
								activity.connectionType = 0;
							}
							activity.typeText.setText(activity.connectionTypes
									.get(activity.connectionType));
							switch (activity.connectionType) {
							case 0:
								activity.autoLayout.setVisibility(View.VISIBLE);
								activity.staticLayout.setVisibility(View.GONE);
								activity.pppoeLayout.setVisibility(View.GONE);
								break;
							case 1:
								activity.autoLayout.setVisibility(View.GONE);
								activity.staticLayout.setVisibility(View.GONE);
								activity.pppoeLayout.setVisibility(View.VISIBLE);

								// The spinner is reopened for the follow-up 1132 query; that
								// branch dismisses it and fills in the username and password.
								activity.progressDialog = ProgressDialog.show(
										activity,
										"正在获取网络信息...", "请稍候...", true,
										false);
								CommandDispatcher
										.getInstance()
										.sendItemCommand(
												activity,
												1132,
												null, activity.responseListener);

								break;
							case 2:
								activity.autoLayout.setVisibility(View.GONE);
								activity.staticLayout.setVisibility(View.VISIBLE);
								activity.pppoeLayout.setVisibility(View.GONE);

								activity.progressDialog = ProgressDialog.show(
										activity,
										"正在获取网络信息...", "请稍候...", true,
										false);
								// The same follow-up for static IP: the 1131 reply fills the
								// address, mask, gateway and DNS fields.
								CommandDispatcher
										.getInstance()
										.sendItemCommand(
												activity,
												1131,
												null, activity.responseListener);
								break;

							default:
								break;
							}
						}
					}else{
						// A missing key clears its field, so text from an earlier reply does not
						// survive into this one.
						if (records.get("PPW") != null) {
							activity.passwordEdit.setText(records.get("PPW").getLabel());
						} else {
							activity.passwordEdit.setText("");
						}
						if (records.get("PUN") != null) {
							activity.usernameEdit.setText(records.get("PUN").getLabel());
						} else {
							activity.usernameEdit.setText("");
						}
						if (records.get("DS1") != null) {
							activity.dns1Edit.setText(records.get("DS1").getLabel());
						} else {
							activity.dns1Edit.setText("");
						}
						if (records.get("DS2") != null) {
							activity.dns2Edit.setText(records.get("DS2").getLabel());
						} else {
							activity.dns2Edit.setText("");
						}
						if (records.get("WANGW") != null) {
							activity.gatewayEdit.setText(records.get("WANGW").getLabel());
						} else {
							activity.gatewayEdit.setText("");
						}
						if (records.get("WANMSK") != null) {
							activity.subnetMaskEdit.setText(records.get("WANMSK").getLabel());
						} else {
							activity.subnetMaskEdit.setText("");
						}
						if (records.get("WANIP") != null) {
							activity.wanIpEdit.setText(records.get("WANIP").getLabel());
						} else {
							activity.wanIpEdit.setText("");
						}
						
						try {
							// When the reply lacks wantype it is null here, so parseInt throws and
							// the type falls back to 0, the same as for any non-numeric code.
							activity.connectionType = Integer.parseInt(wantype);
						} catch (Exception e) {
							e.printStackTrace();
							activity.connectionType = 0;
						}
						
						// Codes 3 and above, or below 0, fall back to automatic (0) before
						// indexing connectionTypes.
						if(activity.connectionType < 0 || activity.connectionType >= 3){
							activity.connectionType = 0;
						}
						
						activity.typeText.setText(activity.connectionTypes.get(activity.connectionType));
						switch (activity.connectionType) {
						case 0:
							activity.autoLayout.setVisibility(View.VISIBLE);
							activity.staticLayout.setVisibility(View.GONE);
							activity.pppoeLayout.setVisibility(View.GONE);
							break;
						case 1:
							activity.autoLayout.setVisibility(View.GONE);
							activity.staticLayout.setVisibility(View.GONE);
							activity.pppoeLayout.setVisibility(View.VISIBLE);
							break;
						case 2:
							activity.autoLayout.setVisibility(View.GONE);
							activity.staticLayout.setVisibility(View.VISIBLE);
							activity.pppoeLayout.setVisibility(View.GONE);
							break;

						default:
							break;
						}
					}
					
				} else {
					// An accepted reply with no record set asks the user to re-enter the page and
					// marks the app logged out, but leaves the update flag unchanged.
					AppUtil.showShortToast("数据获取有误，麻烦您重新进入上网设置！");
					NetAPP.getInstance().setLoggedIn(false);
				}
				
			} 

			break;
		}
		// ADSL account query
		case 1132: {
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
				activity.progressDialog = null;
			}

			if (info == null) {
				AppUtil.showShortToast("请先检查网络连接,并登录设备！");
				NetAPP.getInstance().setLoggedIn(false);
				RouterConfig.setUpdateFlag(false);
				return;
			}

			if (info.enabled) {
				HashMap<String, TxtRecord> records = info
						.getRecords(1);
				// An accepted reply without records leaves the account fields as they are.
				if (records == null) {
					break;
				}
				if (records.get("PPW") != null) {
					activity.passwordEdit.setText(records.get("PPW").getLabel());
				} else {
					activity.passwordEdit.setText("");
				}
				if (records.get("PUN") != null) {
					activity.usernameEdit.setText(records.get("PUN").getLabel());
				} else {
					activity.usernameEdit.setText("");
				}
			}

			break;
		}
		// static IP settings query
		case 1131: {
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
				activity.progressDialog = null;
			}

			if (info == null) {
				AppUtil.showShortToast("请先检查网络连接,并登录设备！");
				NetAPP.getInstance().setLoggedIn(false);
				RouterConfig.setUpdateFlag(false);
				return;
			}

			if (info.enabled) {
				HashMap<String, TxtRecord> records = info
						.getRecords(1);
				// An accepted reply without records leaves the static fields as they are.
				if (records == null) {
					break;
				}
				if (records.get("DS1") != null) {
					activity.dns1Edit.setText(records.get("DS1").getLabel());
				} else {
					activity.dns1Edit.setText("");
				}
				if (records.get("DS2") != null) {
					activity.dns2Edit.setText(records.get("DS2").getLabel());
				} else {
					activity.dns2Edit.setText("");
				}
				if (records.get("WANGW") != null) {
					activity.gatewayEdit.setText(records.get("WANGW").getLabel());
				} else {
					activity.gatewayEdit.setText("");
				}
				if (records.get("WANMSK") != null) {
					activity.subnetMaskEdit
							.setText(records.get("WANMSK").getLabel());
				} else {
					activity.subnetMaskEdit.setText("");
				}
				if (records.get("WANIP") != null) {
					activity.wanIpEdit.setText(records.get("WANIP").getLabel());
				} else {
					activity.wanIpEdit.setText("");
				}
			}

			break;
		}

		// automatic connection set
		case 1221: {
			// Unlike the other branches, this one does not dismiss the spinner up front. It stays
			// open while the "5" path chains to 1020, and the 1020 branch closes it.
			if (info != null) {
				if (info.enabled) {
					if ("5".equals(RouterConfig.getDefaultInfo())) {
						CommandDispatcher.getInstance().sendItemCommand(
								activity,
								1020, null,
								activity.responseListener);
					} else {
						if (activity.progressDialog != null) {
							activity.progressDialog.dismiss();
							activity.progressDialog = null;
						}
						// openInternetSetting starts the internet-setting page and closes this
						// one.
						activity.openInternetSetting();
					}
				} else {
					if (activity.progressDialog != null) {
						activity.progressDialog.dismiss();
						activity.progressDialog = null;
					}
					AppUtil.showShortToast("设置网络连接信息失败！");
				}
			} else {
				if (activity.progressDialog != null) {
					activity.progressDialog.dismiss();
					activity.progressDialog = null;
				}
				AppUtil.showShortToast("请先检查网络连接,并登录设备！");
				NetAPP.getInstance().setLoggedIn(false);
				RouterConfig.setUpdateFlag(false);
				return;
			}
			break;
		}

		// ADSL account set
		case 1219: {
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
				activity.progressDialog = null;
			}

			if (info == null) {
				AppUtil.showShortToast("请先检查网络连接,并登录设备！");
				NetAPP.getInstance().setLoggedIn(false);
				RouterConfig.setUpdateFlag(false);
				return;
			}
			// Success moves on to the next page; failure keeps the user here so the entered values
			// can be corrected.
			if (info.enabled) {

				activity.openInternetSetting();

			} else {
				AppUtil.showShortToast("设置网络连接信息失败！");
			}
			break;
		}

		// static IP settings set
		case 1222: {
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
				activity.progressDialog = null;
			}

			if (info == null) {
				AppUtil.showShortToast("请先检查网络连接,并登录设备！");
				NetAPP.getInstance().setLoggedIn(false);
				RouterConfig.setUpdateFlag(false);
				return;
			}
			if (info.enabled) {
				activity.openInternetSetting();
			} else {
				AppUtil.showShortToast("设置网络连接信息失败！");
			}
			break;
		}

		// gateway IP conflict check
		case 1020: {

			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
				activity.progressDialog = null;
			}

			if (info == null) {
				AppUtil.showShortToast("请先检查网络连接,并登录设备！");
				NetAPP.getInstance().setLoggedIn(false);
				RouterConfig.setUpdateFlag(false);
				return;
			}

			if (info.enabled) {
				HashMap<String, TxtRecord> records = info
						.getRecords(1);
				// Empty-string defaults let missing keys fail the equality tests below without
				// null checks.
				String CPEOutBandIP = "";
				String MESSAGE = "";
				String ERRORCODE = "";

				if (records != null) {

					if (records.get("MESSAGE") != null) {
						MESSAGE = records.get("MESSAGE").getLabel();
					}

					if (records.get("ERRORCODE") != null) {
						ERRORCODE = records.get("ERRORCODE").getLabel();
					}

					if (records.get("CPEOutBandIP") != null) {
						CPEOutBandIP = records.get("CPEOutBandIP").getLabel();
					}
					// The warning appears only for this exact combination. For example, MESSAGE
					// "2" and ERRORCODE "11" with no CPEOutBandIP record shows it, while the same
					// reply with any non-empty CPEOutBandIP goes straight on.
					if (CPEOutBandIP.equals("") && MESSAGE.equals("2")
							&& ERRORCODE.equals("11")) {
						// Passing this lets the two button listeners reach the activity as
						// resultListener.activity. Confirming sends 1225; cancelling only closes
						// the dialog.
						activity.warningDialog = new ContinueDialog(
								activity, "温馨提示",
								"您路由器网关IP地址可能存在冲突，LAN口IP地址将自动改为192.168.1.1，设置后路由器会自动重启，请您耐心等待！")
								.setPositiveListener(new InitialSettingPPPOEActivity$1$1(this))
								.setCancelListener(new InitialSettingPPPOEActivity$1$2(this));
						// Touching outside closes the warning without sending 1225.
						activity.warningDialog.setCanceledOnTouchOutside(true);
						// The dialog is not shown if the activity is already finishing.
						if (!activity.isFinishing()) {
							activity.warningDialog.show();
						}
					} else {
						activity.openInternetSetting();
					}
				} else {
					// With no record set, setup continues as if no conflict had been found.
					activity.openInternetSetting();
				}
			} else {
				// A rejected conflict check is also treated as no conflict.
				activity.openInternetSetting();
			}
			break;
		}

		// LAN IP changed to 192.168.1.1
		case 1225: {
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
				activity.progressDialog = null;
			}

			if (info == null) {
				AppUtil.showShortToast("请先检查网络连接,并登录设备！");
				NetAPP.getInstance().setLoggedIn(false);
				RouterConfig.setUpdateFlag(false);
				return;
			}

			// Stores the new LAN address in RouterConfig only when the router took it.
			if (info.enabled) {
				RouterConfig.setIpAddress("192.168.1.1");
				activity.openInternetSetting();
			} else {
				AppUtil.showShortToast("设置网络连接信息失败！");
			}
			break;
		}
		default:
			break;
		}
	}
}
