/*
 * Maps message codes from the activity and other threads to UI and data updates. Codes 0–5 are
 * simple refreshes or a toast. Code 6 applies a device state change, code 7 reports newly found
 * devices, code 8 drops a device from the online list, and code 103 reapplies the router feature
 * switches. Code 6 keeps three stores in step: the DeviceManager normal and disabled sets, the
 * list adapters, and the database row found by tag and MAC. Each database use is opened and closed
 * under the ScanManager instance lock.
 */
package com.zensatra.ui.main;

import android.database.Cursor;
import android.os.Handler;
import android.os.Message;

import com.zensatra.os.NetAPP;

import java.util.HashMap;

import unnamed.DeviceInfo;
import unnamed.DeviceManager;
import unnamed.AppUtil;
import unnamed.RouterConfig;
import unnamed.ScanManager;

class NetworkActivity_new$7 extends Handler {
	//维持对外部类NetworkActivity的引用
	final NetworkActivity_new activity;

	NetworkActivity_new$7(NetworkActivity_new activity){
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 0:
				if (activity.groupAdapter != null) {
					activity.groupAdapter.notifyDataSetChanged();
				}
				break;
			case 1:{
				activity.initExpandableList();
				break;
			}
			case 2:{
				activity.updateHeaderText();
				break;
			}
			case 3:{
				activity.updateOnlineCount();
				break;
			}
			case 4:{
				activity.updateTotalCount();
				break;
			}
			case 5:{
				// For this code msg.obj must be a String.
				AppUtil.showShortToast((String) msg.obj);
				break;
			}
			case 6: {
				// 设备状态修改的消息
				System.out.println("-----TKW----NetworkActivity收到消息");
				@SuppressWarnings({"unchecked"})
				HashMap<String, String> info = (HashMap<String, String>) msg.obj;
				String state = info.get("STATE");
				String isProhibit = info.get("ISPROHIBIT");

				if (isProhibit.equals("YES")) {
					// 修改禁用了的设备
					DeviceInfo device =DeviceManager.getInstance().getLastDevice();
					device.setType(state);
					device.setLabel(AppUtil.offlineText);
					if(!state.equals(AppUtil.disabledText)) {
						// 更新逻辑管理器
						DeviceManager.getInstance().addNormalDevice(device);
						//删除禁用设备
						DeviceManager.getInstance().removeDisabledDevice(device);
						//若适配器不为空
						if (NetworkActivity_new.getListAdapter(activity) != null) {
							NetworkActivity_new.getListAdapter(activity).notifyDataSetChanged();
						}
						if (activity.groupAdapter != null) {
							activity.groupAdapter.notifyDataSetChanged();
						}
						// 更新相关的信息属性的高亮
						activity.updateOnlineCount();
						// 需要操作数据库
						if (NetworkActivity_new.getDatabase(activity) == null) {
							NetworkActivity_new.setDatabase(activity, NetworkActivity_new.getNetApp(activity).getDatabase());
						}
						synchronized (ScanManager.getInstance()) { // 锁住扫描管理器，防止出错
							NetworkActivity_new.getDatabase(activity).open();
							Cursor cursor = NetworkActivity_new.getDatabase(activity).queryDevice(device.getTag(), device.getMac());
							// When no row matches, break leaves the whole switch, so the
							// updateTotalCount call below is skipped for this message.
							if (cursor.getCount() < 1) {
								cursor.close();
								NetworkActivity_new.getDatabase(activity).close();
								break;
							}
							cursor.moveToFirst();
							// Column 0 of the query result is used as the row id for the update.
							int id = cursor.getInt(0);
							NetworkActivity_new.getDatabase(activity).updateTypeAndLabel(id, device.getType(), AppUtil.offlineText);
							cursor.close();
							NetworkActivity_new.getDatabase(activity).close();
						}
						activity.updateTotalCount();
					}
				} else {
					// 修改未禁用的设备
					DeviceInfo device = DeviceManager.getInstance().getCurrentDevice();
					if (state.equals(AppUtil.trustedText)) { // 受信任设备，不处理先
						device.setType(AppUtil.trustedText);
					}  else if (state.equals(AppUtil.unsetText)) {
						device.setType(AppUtil.unsetText);
					} else { // 添加进禁用列表的设备
						device.setType(AppUtil.disabledText);
						// 从正常设备哈希容器中移除
						DeviceManager.getInstance().removeNormalDevice(device);
						device.setState(AppUtil.getCurrentDateTime());
						// 添加到禁用设备哈希容器
						DeviceManager.getInstance().addDisabledDevice(device);
						// Only an online device is held in the online device list. For that
						// device, onlineCount is decremented and the device is removed. The count
						// text shows the list size, not onlineCount.
						if (device.getLabel().equals(AppUtil.onlineText)) {
							//正常的、在线的，被添加到黑名单，
							// 在未禁用设备列表中移除 在线设备 中这个设备
							activity.onlineCount--;
							NetworkActivity_new.getDeviceList(activity).remove(device);
							// 更新UI
							activity.deviceNameAdapter.notifyDataSetChanged();
							NetworkActivity_new.getOnlineCountText(activity).setText("" + NetworkActivity_new.getDeviceList(activity).size());
						}
					}
					// 更新状态
					if (activity.groupAdapter != null) {
						activity.groupAdapter.notifyDataSetChanged();
					}
					// 更新UI
					if (NetworkActivity_new.getListAdapter(activity) != null) {
						NetworkActivity_new.getListAdapter(activity).notifyDataSetChanged();
					}
					System.out.println("------TKW-----getView中禁用了该设备，保存内容到数据库");
					//更新数据库中该设备的状态
					if (NetworkActivity_new.getDatabase(activity) == null) { // 若为空，重新打开数据库
						NetworkActivity_new.setDatabase(activity, NetworkActivity_new.getNetApp(activity).getDatabase());
					}
					synchronized (ScanManager.getInstance()) { // 锁住扫描管理器，防止出错
						Cursor cursor = null;
						try {
							NetworkActivity_new.getDatabase(activity).open();
							cursor = NetworkActivity_new.getDatabase(activity).queryDevice(device.getTag(), device.getMac());
							if (cursor.getCount() > 0) {
								cursor.moveToFirst();
								int id = cursor.getInt(0);
								// Only a disabled state is written together with the current time.
								// Any other state updates only the state column.
								if (state.equals(AppUtil.disabledText)) {//现在为在下线前  取消禁用 时手机先下线 数据库状态应为禁用
									// 更新状态
									NetworkActivity_new.getDatabase(activity).updateStateWithTime(id, AppUtil.disabledText, AppUtil.getCurrentDateTime());
								} else {
									// 更新状态
									NetworkActivity_new.getDatabase(activity).updateState(id, state);
								}
							}
							NetworkActivity_new.getDatabase(activity).close();
						} catch (Exception e) {
							// 数据库异常时忽略
						} finally {
							// The cursor is closed here on every path. The database close above
							// runs only when no exception is thrown.
							if (cursor != null) {
								cursor.close();
							}
						}
					}
					// 更新相关的信息属性的高亮
					activity.updateTotalCount();
					activity.updateOnlineCount();
				}
				break;
			}
			case 7:{
				// 显示刷新的个数
				int count = DeviceManager.getInstance().getDevices().size() - activity.lastDeviceCount;
				if (count > 0) {
					AppUtil.showShortToast("新扫描到" + count + "个设备，请标识");
				}
				break;
			}
			case 8:{
				// msg.obj must be a DeviceInfo. Devices are matched by MAC only.
				DeviceInfo device = (DeviceInfo) msg.obj;
				for (DeviceInfo d : NetworkActivity_new.getDeviceList(activity)) {//搜索该设备是否在在线列表
					if (device.getMac().equals(d.getMac())) {
						NetworkActivity_new.getDeviceList(activity).remove(d);//在在线列表
						NetworkActivity_new.getOnlineCountText(activity).setText("" + NetworkActivity_new.getDeviceList(activity).size());
						activity.deviceNameAdapter.notifyDataSetChanged();
						// Leaving the loop right after remove stops the for-each from advancing
						// over the modified list.
						break;
					}
				}
				break;
			}
			case 103: {
				// The rate switch turns on only when the router is connected, version digit 5
				// passes, and the rateswitch property flag is false. Every other case turns it
				// off.
				if (NetAPP.getInstance().isRouterConnected() && RouterConfig.checkVersionDigit(5)) {
					// 限速
					if (AppUtil.getPropertyFlag(null, "/blacklistinfo.properties", "rateswitch")) {
						// 开关已经关闭
						activity.rateSwitchOn = false;
					} else {
						activity.rateSwitchOn = true;
					}
				} else {
					activity.rateSwitchOn = false;
				}
				// 更新分组控件的限速开关
				if (activity.groupAdapter != null) {
					activity.groupAdapter.setRateSwitchEnabled(activity.rateSwitchOn);
				}
				// 禁止上网
				if (activity.groupAdapter != null && RouterConfig.checkVersionDigit(4)) {
					activity.groupEnabled = true;
					activity.groupAdapter.setProhibitEnabled(true);
				} else {
					activity.groupEnabled = false;
					if (activity.groupAdapter != null) {
						activity.groupAdapter.setProhibitEnabled(false);
					}
				}
				// 重启扫描
				activity.restartScan();
			}
		}
	}
}
