/*
 * Click listener that opens MyRouterActivity from NetworkActivity_new, reporting page event 1019
 * first, unless a scan is running, in which case it only shows a toast.
 */
package com.zensatra;

import android.content.Intent;
import android.view.View;

import com.zensatra.os.NetAPP;

import unnamed.CommonUtils;
import unnamed.StatsReporter;

final class NetworkActivity_new$4
  implements View.OnClickListener
{
  private NetworkActivity_new activity;
  
  NetworkActivity_new$4(NetworkActivity_new paramNetworkActivity_new)
  {
    activity = paramNetworkActivity_new;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    // NetAPP.scanning is set by the scan progress callback in NetworkActivity_new$3; while it is
    // true the click is refused.
    if (NetAPP.getInstance().scanning)
    {
      CommonUtils.showToast("正在扫描点击不可用");
      return;
    }
    StatsReporter.getInstance().reportPageEvent(1019);
    Intent intent = new Intent(activity, MyRouterActivity.class);
    activity.startActivity(intent);
  }
}
