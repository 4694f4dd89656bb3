/*
 * Click listener for the automatic and manual whitelist options. The automatic option starts a
 * router login if needed, checks that the network has not changed and opens WhiteListCodeActivity;
 * the manual option builds a dialog with name and MAC fields whose buttons are handled by
 * NetworkActivity_new$9$1 and NetworkActivity_new$9$2. After either option, personalInfoDialog is
 * dismissed.
 */
package com.zensatra;

import android.app.Dialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zensatra.os.NetAPP;

import unnamed.CommonUtils;
import unnamed.RouterLoginHelper;
import unnamed.StatsReporter;

final class NetworkActivity_new$9
  implements View.OnClickListener
{
  /**
   * Read by the nested dialog listeners as outer.activity.
   */
  final NetworkActivity_new activity;
  
  NetworkActivity_new$9(NetworkActivity_new paramNetworkActivity_new)
  {
    activity = paramNetworkActivity_new;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    switch (paramView.getId())
    {
    case R.id.automatch_relayout: 
    {
      // Both early returns in this branch skip the personalInfoDialog dismissal at the end, so
      // that dialog stays open while login runs or after the other-WiFi toast.
      if (!NetAPP.getInstance().isLoggedIn())
      {
        activity.scanStateHolder = new RouterLoginHelper(activity, activity.uiHandler);
        activity.scanStateHolder.start();
        return;
      }
      // The stored router BSSID is compared with the activity's routerBssid, and the check is
      // skipped when either is null.
      if (((NetAPP.getInstance().getRouterBssid() != null) & (activity.routerBssid != null)) && (!NetAPP.getInstance().getRouterBssid().equals(activity.routerBssid)))
      {
        CommonUtils.showToast("您进入了另一个WiFi环境，请进入主页点击刷新按钮");
        return;
      }
      StatsReporter.getInstance().reportClickEvent(2030);
      Intent localIntent = new Intent(activity, WhiteListCodeActivity.class);
      activity.startActivity(localIntent);
      break;
    }
    case R.id.manualadd_relayout: 
    {
      activity.dialog = new Dialog(activity);
      View dialogView = LayoutInflater.from(activity).inflate(R.layout.addwhitedialog, null);
      // 1 is Window.FEATURE_NO_TITLE and 17 is Gravity.CENTER; requestFeature must come before
      // setContentView, as the platform requires for window features.
      activity.dialog.getWindow().requestFeature(1);
      activity.dialog.getWindow().setGravity(17);
      activity.dialog.setContentView(dialogView);
      activity.dialog.setCanceledOnTouchOutside(true);
      activity.dialog.show();
      // white_name holds the name and white_mac the MAC; they are passed to
      // NetworkActivity_new$9$1 in MAC, name order, matching its constructor.
      EditText localEditText1 = (EditText)dialogView.findViewById(R.id.white_name);
      EditText localEditText2 = (EditText)dialogView.findViewById(R.id.white_mac);
      ((Button)dialogView.findViewById(R.id.yes)).setOnClickListener(new NetworkActivity_new$9$1(this, localEditText2, localEditText1));
      
      ((Button)dialogView.findViewById(R.id.cancel)).setOnClickListener(new NetworkActivity_new$9$2(this));
      break;
    }
    default: 
      break;
    }
    // Reached after either option completes and for any other view id; only the returns in the
    // automatic branch skip it.
    activity.personalInfoDialog.dismiss();
  }
}
