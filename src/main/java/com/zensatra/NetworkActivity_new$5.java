/*
 * Click listener that opens BandWidthManagerActivity after a chain of checks, each ending in a
 * toast or a login attempt when it fails: no scan running, WiFi connected, still on the network
 * whose BSSIDs NetAPP recorded, logged in to the router, and a router that isRouterSupported
 * accepts.
 */
package com.zensatra;

import android.content.Intent;
import android.view.View;

import com.zensatra.devicebandrate.BandWidthManagerActivity;
import com.zensatra.os.NetAPP;

import unnamed.CommonUtils;
import unnamed.RouterLoginHelper;
import unnamed.WifiUtils;

final class NetworkActivity_new$5
  implements View.OnClickListener
{
  private NetworkActivity_new activity;
  
  NetworkActivity_new$5(NetworkActivity_new paramNetworkActivity_new)
  {
    activity = paramNetworkActivity_new;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    if (NetAPP.getInstance().scanning)
    {
      CommonUtils.showToast("正在扫描点击不可用");
      return;
    }
    if (!WifiUtils.isWifiConnected())
    {
      CommonUtils.showToast(CommonUtils.wifiNotConnectedTip);
      return;
    }
    String bssid = WifiUtils.getBssid();
    // The & evaluates both null checks, and a null current or stored BSSID skips the comparison
    // instead of failing; e.g. a current BSSID differing from getConnectedBssid() shows the
    // other-WiFi toast.
    if ((bssid != null) & (NetAPP.getInstance().getConnectedBssid() != null) && (!NetAPP.getInstance().getConnectedBssid().equals(bssid)))
    {
      CommonUtils.showToast("您进入了另一个WiFi环境，请进入主页点击刷新按钮");
      return;
    }
    // When not logged in, a RouterLoginHelper is started with the activity's uiHandler and kept in
    // scanStateHolder, and this click ends without opening the page.
    if (!NetAPP.getInstance().isLoggedIn())
    {
      activity.scanStateHolder = new RouterLoginHelper(activity, activity.uiHandler);
      activity.scanStateHolder.start();
      return;
    }
    // The router BSSID is compared only after login, in the same way as the connected BSSID above.
    if ((bssid != null) & (NetAPP.getInstance().getRouterBssid() != null) && (!NetAPP.getInstance().getRouterBssid().equals(bssid)))
    {
      CommonUtils.showToast("您进入了另一个WiFi环境，请进入主页点击刷新按钮");
      return;
    }
    if (NetAPP.getInstance().isRouterSupported())
    {
      Intent intent = new Intent(activity, BandWidthManagerActivity.class);
      activity.startActivity(intent);
      return;
    }
    CommonUtils.showToast("您的路由器版本我们暂不支持");
  }
}
