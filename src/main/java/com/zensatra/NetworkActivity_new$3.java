/*
 * Scan listener for NetworkActivity_new: progress callbacks feed each discovered host into the
 * activity's list and update the progress bar and percentage label, while the gateway's own entry
 * only sets the WAN rate label. When a scan ends it reports failure, or after a successful scan
 * decides whether to enable the router's blocking feature directly or first ask about an existing
 * whitelist through a ConfirmDialog kept in activity.deviceGroup, whose buttons and back key are
 * handled by the NetworkActivity_new$3$1 to $3$6 listeners. A successful finish then posts
 * scanRunnable again on the activity's handler.
 */
package com.zensatra;

import com.zensatra.os.NetAPP;

import java.util.HashMap;

import unnamed.CommonUtils;
import unnamed.ConfirmDialog;
import unnamed.DeviceManager;
import unnamed.FeatureSupport;
import unnamed.RouterClient;
import unnamed.ScanListener;
import unnamed.ScannedHost;

final class NetworkActivity_new$3
  implements ScanListener
{
  /**
   * Owning activity; the nested dialog listeners reach its fields as outer.activity, so it is not
   * private.
   */
  final NetworkActivity_new activity;
  
  NetworkActivity_new$3(NetworkActivity_new paramNetworkActivity_new)
  {
    activity = paramNetworkActivity_new;
  }
  
  /**
   * Called per host with the overall percentage, or with a null host for a progress-only update. A
   * host without a MAC is dropped before anything, including the progress bar, is updated.
   */
  @Override
  public final void onScanProgress(ScannedHost paramScanResult, int paramInt)
  {
    String message;
    if (paramScanResult != null)
    {
      if (paramScanResult.mac == null) {
        return;
      }
      // The gateway never reaches the device list; it only sets the WAN rate label, e.g. a rate of
      // 120 shows as "120 Kb/s". Without a rate the label is blanked, except when logged in on a
      // supported prohibit model, where the current text is kept.
      if (paramScanResult.ip.equals(NetworkActivity_new.getScanner(activity).getGatewayIp()))
      {
        if (paramScanResult.rate != null)
        {
          activity.wanRateView.setText(String.valueOf(paramScanResult.rate) + " Kb/s");
          return;
        }
        if ((NetAPP.getInstance().isLoggedIn()) && (activity.isSupportedProhibitModel())) {
          return;
        }
        activity.wanRateView.setText("");
        return;
      }
      // The host whose MAC equals routerBssid is skipped too, and like the gateway it leaves the
      // progress display unchanged.
      if (paramScanResult.mac.equals(activity.routerBssid)) {
        return;
      }
      message = paramScanResult.toString() + "\n" + paramInt + "%\n";
      activity.handleScanResult(paramScanResult);
    }
    else
    {
      message = paramInt + "%\n";
    }
    System.out.println("------DBG------scan callback scan result=" + message);
    
    activity.scanPercentView.setText(paramInt + "%");
    
    // Marks a scan as running; several of the activity's click, expand and long-press listeners
    // check this flag and refuse to act while it is set.
    NetAPP.getInstance().scanning = true;
    NetworkActivity_new.getScanProgressBar(activity).setProgress(paramInt);
  }
  
  /**
   * A false argument means the scan failed: a toast suggests no WiFi connection or a busy system,
   * the scan UI is finished and nothing is rescheduled.
   */
  @Override
  public final void onScanFinished(boolean paramBoolean)
  {
    System.out.println("---DBG---scan over");
    if (!paramBoolean)
    {
      CommonUtils.showToast("网络扫描存现问题，您可能是没有连接WiFi或者系统较忙！");
      activity.finishScanUi();
      return;
    }
    // The online count is published for every successful scan, before the overflow check, so it is
    // set even when that branch returns early.
    NetAPP.getInstance().onlineCount = activity.onlineCount;
    if (NetworkActivity_new.getScanner(activity).isFileOverflow())
    {
      System.out.println("-----DBG----scan end scan fileoverflow");
      
      CommonUtils.showToast("您的手机太累了，让她休息一下吧");
      activity.finishScanUi();
      return;
    }
    System.out.println("--TRC--我的数据来了！" + activity.prohibitStatus);
    if (NetAPP.getInstance().isRouterSupported())
    {
      // Blocking is considered only when no blacklist info file exists and prohibitStatus is known
      // and not "10"; the dialog listeners delete that file, so a later scan can pass this check
      // again.
      if ((!CommonUtils.fileExists(null, "/blacklistinfo.properties", null)) && (activity.prohibitStatus != null) && (!activity.prohibitStatus.equals("10")))
      {
        System.out.println("-----DBG----send to open prohibit");
        // A non-empty whitelist means asking the user first instead of enabling blocking; the
        // dialog ignores outside touches and is shown only while the activity is not finishing.
        if (DeviceManager.getInstance().whiteList.size() > 0)
        {
          activity.deviceGroup = new ConfirmDialog(activity, "温馨提示", "您的路由器可能已开启白名单功能，其安全性高于黑名单，保持现有设置请选择\"确定\"，如果您希望使用黑名单功能，请选择\"取消\"并通过浏览器手动清除MAC地址过滤列表，设置完请重启路由器！").setPositiveButtonListener(new NetworkActivity_new$3$1(this)).setNegativeButtonListener(new NetworkActivity_new$3$2(this));
          
          activity.deviceGroup.setOnKeyListener(new NetworkActivity_new$3$3(this));
          
          activity.deviceGroup.setCanceledOnTouchOutside(false);
          if (!activity.isFinishing()) {
            activity.deviceGroup.show();
          }
        }
        else
        {
          // Without a whitelist, request 5018 is sent with Enable set to "1" and its reply goes to
          // resultListener.
          HashMap<String, String> localHashMap = new HashMap<String, String>();
          localHashMap.put("Enable", "1");
          RouterClient.getInstance().sendRequest(null, 5018, localHashMap, activity.resultListener);
        }
      }
    }
    else
    {
      System.out.println("--TRC--我的数据来了111！");
      if (!CommonUtils.fileExists(null, "/blacklistinfo.properties", null))
      {
        System.out.println("--TRC--我的数据来了111！prohibitStatus不為null");
        // On routers isRouterSupported rejects, the question is asked only for models that are not
        // supported prohibit models and when FeatureSupport reports 1217; otherwise a request with
        // that same code and no parameters is sent, answered through prohibitListener.
        if ((activity.prohibitStatus != null) && (!activity.isSupportedProhibitModel()) && (!activity.prohibitStatus.equals("10")) && (FeatureSupport.isSupported(1217))) {
          if (DeviceManager.getInstance().whiteList.size() > 0)
          {
            activity.deviceGroup = new ConfirmDialog(activity, "温馨提示", "您的路由器可能已开启白名单功能，其安全性高于黑名单，保持现有设置请选择\"确定\"，如果您希望使用黑名单功能，请选择\"取消\"并通过浏览器手动清除MAC地址过滤列表，设置完请重启路由器！").setPositiveButtonListener(new NetworkActivity_new$3$4(this)).setNegativeButtonListener(new NetworkActivity_new$3$5(this));
            
            activity.deviceGroup.setOnKeyListener(new NetworkActivity_new$3$6(this));
            
            activity.deviceGroup.setCanceledOnTouchOutside(false);
            if (!activity.isFinishing()) {
              activity.deviceGroup.show();
            }
          }
          else
          {
            RouterClient.getInstance().sendRequest(null, 1217, null, activity.prohibitListener);
          }
        }
      }
    }
    // Both early returns above skip this, so only a successful, non-overflowing scan posts
    // scanRunnable again, delayed by maxProgress milliseconds.
    if (activity.handler != null) {
      activity.handler.postDelayed(activity.scanRunnable, activity.maxProgress);
    }
  }
}
