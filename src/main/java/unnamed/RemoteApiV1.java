/*
 * Version-1 router operations, each sent as one numbered command through CommandDispatcher with an
 * optional list of key/value items and the caller's callback. In this version the two info getters
 * send a command instead of reading a device record, and both return null.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 远程调用V1
 * 通过命令操作路由器
 */
public class RemoteApiV1 implements RouterApi3 {
	@Override
	public void queryStatus(ResultListener callback) {
		CommandDispatcher.getInstance().sendItemCommand(null, 1136, null, callback);
	}
	
	/**
	 * 请求刷新
	 */
	public void requestRefresh(ResultListener callback) {
		CommandDispatcher.getInstance().sendItemCommand(null, 1137, null, callback);
	}

	/**
	 * 请求重置
	 */
	public void requestReset(ResultListener callback) {
		CommandDispatcher.getInstance().sendItemCommand(null, 1138, null, callback);
	}

	@Override
	public void login(String username, String password, ResultListener callback) {
		ArrayList<PeerProfile> items = new ArrayList<>();
		PeerProfile u = new PeerProfile();
		// Each item carries the field key in address and its value in groupName; the list order is
		// username, then password.
		u.address = "username";
		u.groupName = username;
		items.add(u);
		PeerProfile v = new PeerProfile();
		v.address = "password";
		v.groupName = password;
		items.add(v);
		CommandDispatcher.getInstance().sendItemCommand(null, 1238, items, callback);
	}

	@Override
	public void logout(ResultListener callback) {
		CommandDispatcher.getInstance().sendItemCommand(null, 1236, null, callback);
	}

	@Override
	public void setNetworkConfig(String ip, String subMask, String mask, String dns1, String dns2, ResultListener callback) {
		ArrayList<PeerProfile> items = new ArrayList<PeerProfile>();
		PeerProfile u = new PeerProfile();
		u.address = "ip";
		u.groupName = ip;
		items.add(u);
		PeerProfile v = new PeerProfile();
		v.address = "mask";
		v.groupName = subMask;
		items.add(v);
		PeerProfile w = new PeerProfile();
		w.address = "gateway";
		// The mask parameter is sent under the gateway key, while subMask goes under the mask key.
		w.groupName = mask;
		items.add(w);
		PeerProfile x = new PeerProfile();
		x.address = "dnsserver";
		x.groupName = dns1;
		items.add(x);
		PeerProfile y = new PeerProfile();
		y.address = "dnsserver2";
		y.groupName = dns2;
		items.add(y);
		CommandDispatcher.getInstance().sendItemCommand(null, 1237, items, callback);
	}

	@Override
	public HashMap<String, String> getNetworkInfo(DeviceInfo2 infos, ResultListener callback) {
		// Sends the refresh command and returns null without reading infos, so
		// RouterClient.parseStaticIpInfo yields null with this version.
		requestRefresh(callback);
		return null;
	}

	@Override
	public HashMap<String, String> getAccountInfo(DeviceInfo2 infos, ResultListener callback) {
		requestReset(callback);
		return null;
	}

}
