/*
 * Handles a tap on the firewall check, counted as hit 1012. Without WiFi it shows a hint. Without
 * a login or a matching router it restarts auto-login through a new LoginManager. When no login or
 * test is running and the router supports the query (map mode or config 1106), it opens a progress
 * dialog. It then sends 5021 to externalAccessCallback in map mode, or item 1106 to
 * dnsResultCallback otherwise. Other routers get a grey unsupported label.
 */
package com.zensatra.ui.main;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.view.View;

import com.zensatra.os.NetAPP;

import unnamed.AppUtil;
import unnamed.RouterConfig;
import unnamed.CommandDispatcher;
import unnamed.LoginManager;
import unnamed.StatisticManager;

class CheckActivity$14 implements View.OnClickListener
{
	final CheckActivity activity;

	CheckActivity$14(CheckActivity checkActivity)
	{
		activity = checkActivity;
	}

	public void onClick(View v)
	{
		StatisticManager.getInstance().countHit(1012);
		
		if (!activity.isWifiConnected())
		{
			AppUtil.showShortToast(AppUtil.noWifiHint);
		}
		else
		{
			if (activity.app.isLoggedIn() && activity.checkRouterMatch())
			{
				if (!activity.isLoggingIn && !activity.isTesting)
				{
					if(NetAPP.getInstance().isMapMode()||RouterConfig.hasConfigFile(1106)){
						synchronized (this)
						{
							// isExternalAccessChecking blocks a second dialog and request while
							// one is pending. It is set here and cleared by the login dialog's
							// buttons.
							if (activity.isExternalAccessChecking)
							{
								return;
							}
							activity.isExternalAccessChecking = true;

							activity.progressDialog = ProgressDialog.show(activity, "正在获取路由器防火墙信息", "请耐心等待...");
							activity.progressDialog.show();
							activity.wifiLabel.setVisibility(View.GONE);
							if(NetAPP.getInstance().isMapMode())
								CommandDispatcher.getInstance().sendMapCommand(activity, 5021, null, activity.externalAccessCallback);
							else
								CommandDispatcher.getInstance().sendItemCommand(activity, 1106, null, activity.dnsResultCallback);
						}
					}
					else
					{
						activity.routerNameText.setTextColor(Color.GRAY);
						activity.speedLabel.setText("不支持");
						activity.speedLabel.setTextColor(Color.GRAY);
						activity.speedLabel.setVisibility(View.VISIBLE);
					}
				}
			}
			else
			{
				if(activity.wifiHelper != null)
					activity.wifiHelper = null;
				activity.wifiHelper = new LoginManager(activity, null);
				activity.wifiHelper.checkAutoLogin();
			}
		}
	}
}
