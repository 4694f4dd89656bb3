/*
 * Confirm-button handler of the manual whitelist dialog built by NetworkActivity_new$9. It
 * validates the typed MAC, converts it to upper-case colon-separated form, saves the name and MAC
 * on the activity, shows a progress message, sends request 1241 with a TerminalMAC parameter and
 * closes the dialog.
 */
package com.zensatra;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.Locale;

import unnamed.CommonUtils;
import unnamed.PeerProfile;
import unnamed.RouterClient;
import unnamed.StatsReporter;

final class NetworkActivity_new$9$1
  implements View.OnClickListener
{
  private NetworkActivity_new$9 outer;
  private final EditText macInput;
  private final EditText nameInput;
  
  NetworkActivity_new$9$1(NetworkActivity_new$9 paramOuter, EditText paramEditText1, EditText paramEditText2)
  {
    outer = paramOuter;
    macInput = paramEditText1;
    nameInput = paramEditText2;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    StatsReporter.getInstance().reportClickEvent(2031);
    if (TextUtils.isEmpty(macInput.getText()))
    {
      CommonUtils.showToast("MAC地址不能为空");
      return;
    }
    // Dashes and colons are stripped first, so "aa-bb-cc-dd-ee-ff" and "aa:bb:cc:dd:ee:ff" both
    // become "aabbccddeeff" before validation.
    String mac = macInput.getText().toString().replaceAll("-", "").replaceAll(":", "");
    if (!NetworkActivity_new.isValidMac(mac))
    {
      CommonUtils.showToast("不符合MAC地址规则");
      return;
    }
    // An empty name field falls back to a fixed default label.
    String str = TextUtils.isEmpty(nameInput.getText()) ? "未命名" : nameInput.getText().toString();
    // insert ':' between every two hex digits
    StringBuilder localStringBuilder = new StringBuilder(mac);
    // A colon goes in at index 2 and then every 3 characters, since each insert lengthens the text
    // by one: "aabbccddeeff" gets colons at 2, 5, 8, 11 and 14, giving "aa:bb:cc:dd:ee:ff".
    int i = 2;
    while (i < localStringBuilder.length())
    {
      localStringBuilder.insert(i, ":");
      i += 3;
    }
    // Locale.US keeps the upper-casing independent of the device language.
    String formattedMac = localStringBuilder.toString().toUpperCase(Locale.US);
    // The name is saved in pendingSsid and the formatted MAC in pendingIp before the request is
    // sent.
    outer.activity.pendingSsid = str;
    outer.activity.pendingIp = formattedMac;
    outer.activity.showProgress("正在添加白名单");
    ArrayList<PeerProfile> localArrayList = new ArrayList<PeerProfile>();
    PeerProfile localParam = new PeerProfile();
    localParam.key = "TerminalMAC";
    localParam.value = formattedMac;
    localArrayList.add(localParam);
    // The reply goes to the activity's prohibitListener; the dialog is closed right after sending,
    // without waiting for it.
    RouterClient.getInstance().sendRequest(null, 1241, localArrayList, outer.activity.prohibitListener);
    if (outer.activity.dialog != null)
    {
      outer.activity.dialog.dismiss();
      outer.activity.dialog = null;
    }
  }
}
