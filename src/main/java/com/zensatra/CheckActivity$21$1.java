/*
 * Handles a tap on the WiFi-name switch. It records the new state in wifiChecked, sends command
 * 1201 with one SSIDHide pair to the activity's rebootListener and opens a progress dialog. A
 * checked switch sends "1" for hiding, an unchecked one "0". It then closes thirdDialog if it is
 * open.
 */
package com.zensatra;

import android.app.ProgressDialog;
import android.view.View;

import com.zensatra.view.SwitchButton;

import java.util.ArrayList;

import unnamed.DeviceNetInfo;
import unnamed.PeerProfile;
import unnamed.CommandDispatcher;

final class CheckActivity$21$1 implements View.OnClickListener
{

	CheckActivity$21$1(CheckActivity$21 outer, SwitchButton button)
	{
		owner = outer;
		switchButton = button;
	}

	@Override
	public final void onClick(View view)
	{
		if (this.switchButton.isChecked())
		{
			// wifiChecked is set before the request so the response handler can tell which way the
			// switch went. A checked switch shows the name, so it sends SSIDHide "0".
			owner.activity.wifiChecked = true;
			ArrayList<PeerProfile> list = new ArrayList<PeerProfile>();
			PeerProfile pair = new PeerProfile();
			pair.name = "SSIDHide";
			pair.value = "0";
			list.add(pair);
			// The current SSID is kept in lastError, which the password-change result later uses
			// as the network name to reconnect to.
			owner.activity.lastError = DeviceNetInfo.getCurrentSsid();
			CommandDispatcher.getInstance().sendRequest(owner.activity, 1201, list, owner.activity.rebootListener);
			// progressDialog is replaced after sending, so the result handler can dismiss it.
			owner.activity.progressDialog = ProgressDialog.show(owner.activity, "正在进行设置显示WiFi名操作", "请耐心等待...");
			owner.activity.progressDialog.show();
		}
		else
		{
			owner.activity.wifiChecked = false;
			ArrayList<PeerProfile> list = new ArrayList<PeerProfile>();
			PeerProfile pair = new PeerProfile();
			pair.name = "SSIDHide";
			pair.value = "1";
			list.add(pair);
			owner.activity.lastError = DeviceNetInfo.getCurrentSsid();
			CommandDispatcher.getInstance().sendRequest(owner.activity, 1201, list, owner.activity.rebootListener);
			owner.activity.progressDialog = ProgressDialog.show(owner.activity, "正在进行设置隐藏WiFi名操作", "请耐心等待...");
			owner.activity.progressDialog.show();
		}
		// In either branch, thirdDialog is dismissed and set to null after the request is sent.
		if (owner.activity.thirdDialog != null){
			owner.activity.thirdDialog.dismiss();
			owner.activity.thirdDialog = null;
			}
	}


	private CheckActivity$21 owner;

	private final SwitchButton switchButton;

}
