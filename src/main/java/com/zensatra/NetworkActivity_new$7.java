/*
 * Group-expand listener for the activity's device list that records the opened group in NetAPP,
 * hides the tip view when needed and collapses every other group so only one stays expanded.
 */
package com.zensatra;

import android.widget.ExpandableListView;

import com.zensatra.os.NetAPP;

import unnamed.CommonUtils;
import unnamed.ProhibitTip;

final class NetworkActivity_new$7
  implements ExpandableListView.OnGroupExpandListener
{
  private NetworkActivity_new activity;
  
  NetworkActivity_new$7(NetworkActivity_new paramNetworkActivity_new)
  {
    activity = paramNetworkActivity_new;
  }
  
  @Override
  public final void onGroupExpand(int paramInt)
  {
    // During a scan only a toast is shown; the group the list has just expanded stays open and
    // nothing is recorded.
    if (NetAPP.getInstance().scanning)
    {
      CommonUtils.showToast("正在扫描    点击不可用");
      return;
    }
    NetAPP.getInstance().groupExpanded = true;
    NetAPP.getInstance().expandedGroupPosition = paramInt;
    // The tip view is hidden (8 is View.GONE) when resultsShown is set or the prohibit tip has not
    // been shown, and resultsShown is cleared.
    if ((activity.resultsShown) || (!ProhibitTip.shown))
    {
      NetworkActivity_new.getTipView(activity).setVisibility(8);
      activity.resultsShown = false;
    }
    // keep only the expanded group open
    for (int i = 0; i < activity.deviceAdapter.getGroupCount(); i++) {
      // E.g. with three groups and group 1 expanded, groups 0 and 2 are collapsed.
      if (paramInt != i) {
        activity.deviceList.collapseGroup(i);
      }
    }
  }
}
