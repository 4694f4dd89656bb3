/*
 * Handles a tap on the WiFi password check, counted as hit 1009. Without WiFi it shows a hint.
 * Without a login or a matching router it restarts auto-login. Otherwise, when no login, test or
 * other check is pending, it marks a check as pending, shows a progress dialog and hides the
 * previous warning label. It then sends 5009 in map mode or item 1102 otherwise.
 */
package com.zensatra.ui.main;

import android.app.ProgressDialog;
import android.view.View;

import com.zensatra.os.NetAPP;

import unnamed.AppUtil;
import unnamed.CommandDispatcher;
import unnamed.LoginManager;
import unnamed.StatisticManager;

class CheckActivity$16 implements View.OnClickListener
{
	final CheckActivity activity;

	CheckActivity$16(CheckActivity checkActivity)
	{
		activity = checkActivity;
	}

	public void onClick(View v)
	{
		StatisticManager.getInstance().countHit(1009);
		
		if (!activity.isWifiConnected())
		{
			AppUtil.showShortToast(AppUtil.noWifiHint);
		}
		else
		{
			if (activity.app.isLoggedIn() && activity.checkRouterMatch())
			{
				if (!activity.isLoggingIn && !activity.isTesting && !activity.isExternalAccessChecking)
				{
					synchronized (this)
					{
						activity.isExternalAccessChecking = true;
						activity.progressDialog = ProgressDialog.show(activity, "正在获取WiFi密码", "请耐心等待...");
						activity.progressDialog.show();
						activity.dnsLabel.setVisibility(View.GONE);
						if(NetAPP.getInstance().isMapMode())
							CommandDispatcher.getInstance().sendMapCommand(activity, 5009, null, activity.externalAccessCallback);
						else
							CommandDispatcher.getInstance().sendItemCommand(activity, 1102, null, activity.dnsResultCallback);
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
