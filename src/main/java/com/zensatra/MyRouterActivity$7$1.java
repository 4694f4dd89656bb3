/*
 * OK button of the change-WiFi-password dialog. It validates the pair routerField1 and
 * routerField3 kept by the text watchers. It then sends the confirm field's text to the router in
 * one of three request forms, shows a progress dialog and closes tertiaryDialog.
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

final class MyRouterActivity$7$1 implements View.OnClickListener {
    private MyRouterActivity$7 owner;
    /**
     * The confirm-password EditText passed in by the dialog builder. Its text, not routerField1,
     * is what gets sent.
     */
    private final EditText passwordField;

    MyRouterActivity$7$1(MyRouterActivity$7 myRouterActivity$7, EditText editText) {
        this.owner = myRouterActivity$7;
        this.passwordField = editText;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // checkPasswordPair returns checkPassed or a message. On a message the toast shows it, and
        // the dialog stays open.
        String checkResult = ToastUtil.checkPasswordPair(this.owner.activity.routerField1, this.owner.activity.routerField3);
        if (!checkResult.equals(ToastUtil.checkPassed)) {
            ToastUtil.showToast(checkResult);
            return;
        }
        // Alternate login puts the password under PassWord in a map for request 5522 via
        // statusCallback.
        if (NetAPP.getInstance().isAlternateLogin()) {
            this.owner.activity.progressDialog = ProgressDialog.show(this.owner.activity, "正在进行修改WiFi密码操作", "请耐心等待...");
            this.owner.activity.progressDialog.show();
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("PassWord", this.passwordField.getText().toString());
            CommandDispatcher.getInstance().sendRequest(this.owner.activity, 5522, hashMap, this.owner.activity.statusCallback);
        } else {
            ArrayList<PeerProfile> arrayList = new ArrayList<>();
            PeerProfile nameValuePair2 = new PeerProfile();
            // Normal login sends two PeerProfile pairs, in this order: secType with value 3, then
            // pskSecret with the password.
            nameValuePair2.name = "secType";
            nameValuePair2.value = "3";
            arrayList.add(nameValuePair2);
            PeerProfile nameValuePair22 = new PeerProfile();
            nameValuePair22.name = "pskSecret";
            nameValuePair22.value = this.passwordField.getText().toString();
            arrayList.add(nameValuePair22);
            // Tenda routers use a separate request
            if (NetAPP.getInstance().isRouterIdentified() && DeviceInfo2.getRouterBrand() != null && DeviceInfo2.getRouterBrand().equalsIgnoreCase("TENDA")) {
                CommandDispatcher.getInstance().sendRequest(this.owner.activity, 1220, arrayList, this.owner.activity.requestCallback);
            } else {
                DeviceInfo2.currentRouterId = DeviceNetInfo.getCurrentRouterId();
                CommandDispatcher.getInstance().sendRequest(this.owner.activity, 1214, arrayList, this.owner.activity.requestCallback);
            }
            this.owner.activity.progressDialog = ProgressDialog.show(this.owner.activity, "正在进行修改WiFi密码操作", "请耐心等待...");
            this.owner.activity.progressDialog.show();
        }
        if (this.owner.activity.tertiaryDialog != null) {
            this.owner.activity.tertiaryDialog.dismiss();
            this.owner.activity.tertiaryDialog = null;
        }
    }
}
