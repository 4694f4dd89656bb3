/*
 * Long-press listener for the activity's history list that asks for confirmation before deleting
 * an entry. It builds a ConfirmDialog in activity.cachedGroup whose positive button,
 * NetworkActivity_new$8$1, receives the pressed position, and whose negative button,
 * NetworkActivity_new$8$2, just closes it.
 */
package com.zensatra;

import android.view.View;
import android.widget.AdapterView;

import com.zensatra.os.NetAPP;

import unnamed.CommonUtils;
import unnamed.ConfirmDialog;

final class NetworkActivity_new$8
  implements AdapterView.OnItemLongClickListener
{
  NetworkActivity_new activity;
  
  NetworkActivity_new$8(NetworkActivity_new activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final boolean onItemLongClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    if (NetAPP.getInstance().scanning)
    {
      CommonUtils.showToast("正在扫描，长按不可用");
      // Returning true consumes the long press on both paths, so no item click follows even when
      // only the scan toast appears.
      return true;
    }
    activity.cachedGroup = new ConfirmDialog(activity, "删除确认", "您确认删除该记录吗！").setPositiveButtonListener(new NetworkActivity_new$8$1(this, paramInt)).setNegativeButtonListener(new NetworkActivity_new$8$2(this));
    
    // Unlike the whitelist dialogs, this one can be cancelled by touching outside, which closes it
    // without deleting anything.
    activity.cachedGroup.setCanceledOnTouchOutside(true);
    if (!activity.isFinishing()) {
      activity.cachedGroup.show();
    }
    return true;
  }
}
