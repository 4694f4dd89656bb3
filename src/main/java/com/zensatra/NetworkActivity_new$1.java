/*
 * Handles UI messages for NetworkActivity_new on the thread whose looper the Handler was bound to
 * when it was built, so other threads can post updates here instead of touching views themselves.
 * Each msg.what value picks one action: refresh or rebuild the device list, show router details,
 * update counts, the prohibited drawer or a toast, apply a device state change to the in-memory
 * lists and the device database, finish the scan display, or reapply the rate-switch and
 * multi-select settings before rescanning.
 */
package com.zensatra;

import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zensatra.os.NetAPP;

import java.util.HashMap;

import unnamed.DeviceInfo;
import unnamed.DeviceInfo2;
import unnamed.DeviceManager;
import unnamed.DeviceNetInfo;
import unnamed.ToastUtil;

final class NetworkActivity_new$1 extends Handler
{
	private NetworkActivity_new activity;
	NetworkActivity_new$1(NetworkActivity_new activity) {
		 this.activity = activity;
	 }

	 @Override
	 public final void handleMessage(Message msg)
	 {
	 	HashMap<String, String> map;
	 	DeviceInfo tempInfo;
	 	
		 switch (msg.what) {
		// 刷新设备列表
		case 0:
			if (activity.deviceAdapter != null) {
				activity.deviceAdapter.notifyDataSetChanged();
			}
			break;
		// 初始化设备列表
		case 1:
			activity.initDeviceList();
			break;
		// 显示路由器信息
		case 2:
			activity.routerNameView.setText(activity.ssid);
			activity.routerIpView.setText(activity.gatewayIp);
			activity.routerMacView.setText(activity.routerMac);
			// setRouterImage returns false when it set no image for this MAC, and the generic
			// router drawable is shown instead.
			if (!activity.setRouterImage(activity.routerMac)) {
				activity.routerImage.setImageResource(R.drawable.router);
			}
			break;
		// 刷新在线设备数
		case 3:
			activity.updateOnlineCount();
			break;
		// 刷新黑名单列表
		case 4:
			activity.updateProhibitedDrawer();
			break;
		// 显示toast信息
		case 5:
			ToastUtil.showToast((String) msg.obj);
			break;
		// 刷新设备状态
		case 6:

			System.out.println("-----WLT----NetworkActivity收到消息");
			// msg.obj must be a map holding STATE, the new device state, and ISPROHIBIT, which is
			// YES when the change came from the prohibited list.
			map = (HashMap<String, String>) msg.obj;
			String reason = map.get("STATE");
			String isProhibit = map.get("ISPROHIBIT");

			// 说明是从禁用列表操作的设备
			if (isProhibit.equals("YES")) {
				tempInfo = DeviceManager.getInstance().getCurrentProhibitedDevice();
				tempInfo.state = reason;
				tempInfo.onlineStatus = ToastUtil.STATUS_OFFLINE;

				// Any state other than prohibited moves the device back to the normal list,
				// refreshes both adapters and the online count, and writes the new state with
				// offline status to its database row.
				if (!reason.equals(ToastUtil.STATE_PROHIBITED)) {
					DeviceManager.getInstance().removeProhibitedDevice(tempInfo);
					DeviceManager.getInstance().addDevice(tempInfo);
					if (activity.prohibitedAdapter != null) {
						activity.prohibitedAdapter.notifyDataSetChanged();
					}
					if (activity.deviceAdapter != null) {
						activity.deviceAdapter.notifyDataSetChanged();
					}
					activity.updateOnlineCount();
					// 更新数据库内容
					if (activity.deviceDao == null) {
						activity.deviceDao = NetworkActivity_new.getNetApp(
								activity).getDeviceDao();
					}
					// Database work locks the DeviceNetInfo instance, so it cannot interleave with
					// other code that locks the same object.
					synchronized (DeviceNetInfo.getInstance()) {
						activity.deviceDao.open();
						Cursor cursor = activity.deviceDao.queryDevice(
								tempInfo.routerId, tempInfo.mac);
						if (cursor.getCount() > 0) {
							cursor.moveToFirst();
							int id = cursor.getInt(0);
							activity.deviceDao.updateStateAndStatus(id,
									tempInfo.state,
									ToastUtil.STATUS_OFFLINE);
							cursor.close();
							activity.deviceDao.close();
						} else {
							cursor.close();
							activity.deviceDao.close();
							// With no matching row this break leaves the whole switch, so the
							// prohibited count and drawer below are not refreshed.
							break;
						}
					}
					activity.updateProhibitedCount();
					// The drawer is rebuilt here only once the prohibited list has become empty.
					if (DeviceManager.getInstance().getProhibitedDevices().length <= 0) {
						activity.updateProhibitedDrawer();
					}
				}
				break;
			}
			// 说明是正常扫描到设备，从扫描列表中禁用或者恢复的
			tempInfo = DeviceManager.getInstance().getCurrentDevice();
			System.out.println("---WLT--设备的名称："+tempInfo.name);
			// STATE_NORMAL and STATE_TRUSTED just relabel the device; any other reason moves it to
			// the prohibited list stamped with the current time, and takes one off onlineCount if
			// it was online.
			if (reason.equals(ToastUtil.STATE_NORMAL)) {
				tempInfo.state = ToastUtil.STATE_NORMAL;
			} else if (reason.equals(ToastUtil.STATE_TRUSTED)) {
				tempInfo.state = ToastUtil.STATE_TRUSTED;
			} else {
				tempInfo.state = ToastUtil.STATE_PROHIBITED;
				// 从设备列表移到禁用列表
				DeviceManager.getInstance().removeDevice(tempInfo);
				tempInfo.prohibitTime = ToastUtil.currentTime();
				DeviceManager.getInstance().addProhibitedDevice(tempInfo);
				if (tempInfo.onlineStatus.equals(ToastUtil.STATUS_ONLINE)) {
					activity.onlineCount--;
				}
			}
			if (activity.deviceAdapter != null) {
				activity.deviceAdapter.notifyDataSetChanged();
			}
			// 更新数据库内容
			System.out.println("------WLT-----getView中禁用了该设备，保存内容到数据库");
			if (activity.deviceDao == null) {
				activity.deviceDao = NetworkActivity_new.getNetApp(
						activity).getDeviceDao();
			}
			synchronized (DeviceNetInfo.getInstance()) {
				Cursor cursor = null;
				try {
					activity.deviceDao.open();
					cursor = activity.deviceDao.queryDevice(tempInfo.routerId,
							tempInfo.mac);
					if (cursor.getCount() > 0) {
						cursor.moveToFirst();
						int id = cursor.getInt(0);
						// The row is found by router id and MAC; a prohibit also stores the time,
						// while other states update only the state.
						if (reason.equals(ToastUtil.STATE_PROHIBITED)) {
							activity.deviceDao.updateStateAndTime(id,
									ToastUtil.STATE_PROHIBITED,
									ToastUtil.currentTime());
						} else {
							activity.deviceDao.updateState(id, reason);
						}
					}
					activity.deviceDao.close();
				} catch (Exception e) {
					// 忽略数据库异常
				} finally {
					// Exceptions are swallowed, and this finally block closes the cursor whether
					// or not the query succeeded.
					if (cursor != null) {
						cursor.close();
					}
				}
			}
			// 更新禁用列表信息
			activity.updateProhibitedDrawer();
			activity.updateOnlineCount();
			break;
		// 扫描完成后更新进度条
		case 7:
			activity.scanPercentView.setText("100%");
			NetworkActivity_new.getProgressBar(activity).setVisibility(
					View.INVISIBLE);
			NetworkActivity_new.getUpdateLayout(activity).setVisibility(
					View.GONE);
			NetworkActivity_new.getRouterItemLayout(activity)
					.setVisibility(View.GONE);
			// New devices are those beyond baseDeviceCount: for example, 12 devices now against a
			// base of 9 gives a toast about 3, and zero or fewer shows nothing.
			int rssultSize = DeviceManager.getInstance().getDevices().size()
					- activity.baseDeviceCount;
			if (rssultSize > 0) {
				ToastUtil.showToast("新扫描到" + rssultSize
						+ "个设备，请标识");
			}
			break;
		case 103:
			// The rate switch is on only when logged in, feature 5 is supported and the rateswitch
			// flag in /blacklistinfo.properties is not set.
			if (NetAPP.getInstance().isLoggedIn()
					&& DeviceInfo2.isFeatureSupported(5)) {
				if (ToastUtil.getPropertyFlag(null, "/blacklistinfo.properties",
						"rateswitch")) {
					activity.rateSwitchEnabled = false;
				} else {
					activity.rateSwitchEnabled = true;
				}
			} else {
				activity.rateSwitchEnabled = false;
			}
			if (activity.deviceAdapter != null) {
				activity.deviceAdapter
						.setRateSwitchEnabled(NetworkActivity_new
								.isRateSwitchEnabled(activity));
			}
			// Multi-select needs both an adapter and feature 4; when an adapter exists it is
			// updated in either case.
			if (activity.deviceAdapter != null
					&& DeviceInfo2.isFeatureSupported(4)) {
				activity.multiSelectEnabled = true;
				activity.deviceAdapter.setMultiSelectEnabled(true);
			} else {
				activity.multiSelectEnabled = false;
				if (activity.deviceAdapter != null) {
					activity.deviceAdapter.setMultiSelectEnabled(false);
				}
			}
			// The rescan starts after the flags are applied, so it runs with the updated adapter
			// settings.
			activity.rescan();
			break;
		 }
	 }
 }
