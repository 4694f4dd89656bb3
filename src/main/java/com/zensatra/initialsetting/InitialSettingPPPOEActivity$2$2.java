/*
 * Confirm button of the Next dialog. It uses the selected connection type to check the matching
 * fields and packs them as key/value PeerProfile items. It then sends the set command (1221
 * automatic, 1219 ADSL account, 1222 static) to the activity's response listener and shows a
 * progress dialog that the listener later dismisses. The confirmation dialog is closed at the end
 * whether or not the checks passed.
 */
package com.zensatra.initialsetting;

import android.app.ProgressDialog;
import android.view.View;

import java.util.ArrayList;

import unnamed.CommandDispatcher;
import unnamed.AppUtil;
import unnamed.PeerProfile;

class InitialSettingPPPOEActivity$2$2 implements View.OnClickListener{

	final InitialSettingPPPOEActivity$2 clickListener;
	
	InitialSettingPPPOEActivity$2$2(InitialSettingPPPOEActivity$2 clickListener){
		this.clickListener = clickListener;
	}
	
	@Override
	public void onClick(View v) {

		switch (clickListener.activity.connectionType) {
		// Automatic mode has no fields to check and sends no items.
		case 0: {
			CommandDispatcher
					.getInstance()
					.sendItemCommand(
							clickListener.activity,
							1221,
							null, clickListener.activity.responseListener);
			clickListener.activity.progressDialog = ProgressDialog.show(
					clickListener.activity,
					"正在设置宽带连接信息...", "请稍候...", true,
					false);
			break;
		}
		case 1: {
			// An empty field shows a toast, and break leaves the switch without sending. The
			// dialog is still closed below, so the user must tap Next again after fixing it.
			if (clickListener.activity.usernameEdit.getText() == null || clickListener.activity.usernameEdit.getText().toString().equals("")) {
				AppUtil.showShortToast("用户名不能为空");
				break;
			}
			if (clickListener.activity.passwordEdit.getText() == null || clickListener.activity.passwordEdit.getText().toString().equals("")) {
				AppUtil.showShortToast("密码不能为空");
				break;
			}

			// In each item, address holds the key and groupName the value; the keys are sent
			// exactly as written, "username" and "passward".
			ArrayList<PeerProfile> items = new ArrayList<PeerProfile>();
			PeerProfile item = null;
			item = new PeerProfile();
			item.address = "username";
			item.groupName = clickListener.activity.usernameEdit.getText()
					.toString();
			items.add(item);

			item = new PeerProfile();
			item.address = "passward";
			item.groupName = clickListener.activity.passwordEdit.getText()
					.toString();
			items.add(item);

			CommandDispatcher
					.getInstance()
					.sendItemCommand(
							clickListener.activity,
							1219,
							items, clickListener.activity.responseListener);

			clickListener.activity.progressDialog = ProgressDialog
					.show(clickListener.activity,
							"正在设置宽带连接信息...", "请稍候...",
							true, false);
			break;
		}
		case 2: {

			// All five static fields are required; only the first empty one in this order is
			// reported.
			if (clickListener.activity.wanIpEdit.getText() == null || clickListener.activity.wanIpEdit.getText().toString().equals("")) {
				AppUtil.showShortToast("ip地址");
				break;
			}
			if (clickListener.activity.subnetMaskEdit.getText() == null || clickListener.activity.subnetMaskEdit.getText().toString().equals("")) {
				AppUtil.showShortToast("子网掩码不能为空");
				break;
			}
			if (clickListener.activity.gatewayEdit.getText() == null || clickListener.activity.gatewayEdit.getText().toString().equals("")) {
				AppUtil.showShortToast("网关不能为空");
				break;
			}
			if (clickListener.activity.dns1Edit.getText() == null || clickListener.activity.dns1Edit.getText().toString().equals("")) {
				AppUtil.showShortToast("DNS服务器不能为空");
				break;
			}
			if (clickListener.activity.dns2Edit.getText() == null || clickListener.activity.dns2Edit.getText().toString().equals("")) {
				AppUtil.showShortToast("备用DNS服务器不能为空");
				break;
			}

			ArrayList<PeerProfile> items = new ArrayList<PeerProfile>();
			PeerProfile item = null;

			// Items go in the order DS1, DS2, WANGW, WANIP, WANMSK, the same keys that the 1131
			// and 1120 replies are read from.
			item = new PeerProfile();
			item.address = "DS1";
			item.groupName = clickListener.activity.dns1Edit.getText()
					.toString();
			items.add(item);

			item = new PeerProfile();
			item.address = "DS2";
			item.groupName = clickListener.activity.dns2Edit.getText()
					.toString();
			items.add(item);

			item = new PeerProfile();
			item.address = "WANGW";
			item.groupName = clickListener.activity.gatewayEdit.getText()
					.toString();
			items.add(item);

			item = new PeerProfile();
			item.address = "WANIP";
			item.groupName = clickListener.activity.wanIpEdit.getText()
					.toString();
			items.add(item);

			item = new PeerProfile();
			item.address = "WANMSK";
			item.groupName = clickListener.activity.subnetMaskEdit.getText()
					.toString();
			items.add(item);

			CommandDispatcher
					.getInstance()
					.sendItemCommand(
							clickListener.activity,
							1222,
							items, clickListener.activity.responseListener);

			clickListener.activity.progressDialog = ProgressDialog
					.show(clickListener.activity,
							"正在设置宽带连接信息...", "请稍候...",
							true, false);

			break;
		}

		default:
			break;
		}
		
		// This runs after every case, including failed checks, so the confirmation dialog never
		// stays open.
		if (clickListener.activity.actionDialog != null) {
			clickListener.activity.actionDialog.dismiss();
			clickListener.activity.actionDialog = null;
		}
	}

}
