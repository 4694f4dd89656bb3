/*
 * OK button of the change-SSID dialog. It validates the typed name, sends it to the router, shows
 * a progress dialog and closes the SSID dialog.
 */
package com.zensatra;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.EditText;

import com.zensatra.os.NetAPP;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.DeviceInfo2;
import unnamed.DeviceNetInfo;
import unnamed.PeerProfile;
import unnamed.CommandDispatcher;
import unnamed.ToastUtil;

final class MyRouterActivity$6$1 implements View.OnClickListener {
    private MyRouterActivity$6 owner;
    private final EditText ssidField;

    MyRouterActivity$6$1(MyRouterActivity$6 myRouterActivity$6, EditText editText) {
        this.owner = myRouterActivity$6;
        this.ssidField = editText;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The text is stored on the activity before validation, so wifiName holds the typed text
        // even when the check fails.
        this.owner.activity.wifiName = this.ssidField.getText().toString();
        String checkResult = ToastUtil.checkSsid(this.owner.activity.wifiName);
        // checkSsid returns either the checkPassed marker or a message. Any other string is shown
        // as the toast, and nothing is sent.
        if (!checkResult.equals(ToastUtil.checkPassed)) {
            ToastUtil.showToast(checkResult);
            return;
        }
        // Alternate login sends a map keyed SSID as request 5010 to statusCallback. Otherwise the
        // current router id is first stored in DeviceInfo2, and the same text goes as a
        // PeerProfile pair in request 1200 to requestCallback.
        if (NetAPP.getInstance().isAlternateLogin()) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("SSID", this.ssidField.getText().toString());
            CommandDispatcher.getInstance().sendRequest(this.owner.activity, 5010, hashMap, this.owner.activity.statusCallback);
        } else {
            DeviceInfo2.currentRouterId = DeviceNetInfo.getCurrentRouterId();
            ArrayList<PeerProfile> arrayList = new ArrayList<>();
            PeerProfile nameValuePair2 = new PeerProfile();
            nameValuePair2.name = "SSID";
            nameValuePair2.value = this.ssidField.getText().toString();
            arrayList.add(nameValuePair2);
            CommandDispatcher.getInstance().sendRequest(this.owner.activity, 1200, arrayList, this.owner.activity.requestCallback);
        }
        this.owner.activity.progressDialog = ProgressDialog.show(this.owner.activity, "正在进行修改WiFi名操作", "请耐心等待...");
        this.owner.activity.progressDialog.show();
        if (this.owner.activity.secondaryDialog != null) {
            this.owner.activity.secondaryDialog.dismiss();
            this.owner.activity.secondaryDialog = null;
        }
    }
}
