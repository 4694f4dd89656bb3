/*
 * Version-2 router operations: the commands are the same as in version 1, but the two info getters
 * read the text records of an already fetched DeviceInfo2 and send nothing. Each getter copies
 * only the keys that are present, so a missing key is absent from the map rather than mapped to
 * null.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 远程调用V2
 * 通过命令操作路由器，并从返回的设备信息中解析账号和网络参数
 */
public class RemoteApiV2 implements RouterApi3 {
	@Override
	public void queryStatus(ResultListener callback) {
		CommandDispatcher.getInstance().sendItemCommand(null, 1136, null, callback);
	}

	@Override
	public void login(String username, String password, ResultListener callback) {
		ArrayList<PeerProfile> items = new ArrayList<PeerProfile>();
		PeerProfile u = new PeerProfile();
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
	public void setNetworkConfig(String ip, String subMask, String mask, String dns1, String dns2,
			ResultListener callback) {		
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
		// As in version 1, the mask parameter is sent under the gateway key.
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
	public HashMap<String, String> getAccountInfo(DeviceInfo2 info, ResultListener callback) {
		// The callback is unused here; the result is built only from info.
		HashMap<String, String> result = new HashMap<>();
		// A null record map leaves the result empty but non-null; info itself must be non-null.
		HashMap<String, TxtRecord> device = info.getRecords(1);
		if (device != null) {
			if (device.get("psw") != null) {
				// A password label equal to this fixed string is returned masked as six asterisks;
				// any other label is returned as it is.
				if ("Hello123World".equals(device.get("psw").getLabel()))
					result.put("psw", "******");
				else result.put("psw", device.get("psw").getLabel());
			}
			if (device.get("acc") != null) {
				result.put("acc", device.get("acc").getLabel());
			}
		}
		return result;
	}

	@Override
	public HashMap<String, String> getNetworkInfo(DeviceInfo2 info, ResultListener callback) {
		HashMap<String, String> result = new HashMap<>();
		HashMap<String, TxtRecord> device = info.getRecords(1);
		if (device != null) {
			// Five keys are copied, each only when its record exists; for example, a record set
			// with only ip and mask gives a two-entry map.
			if (device.get("dnsserver") != null) {
				result.put("dnsserver", device.get("dnsserver").getLabel());
			}
			if (device.get("dnsserver2") != null) {
				result.put("dnsserver2", device.get("dnsserver2").getLabel());
			}
			if (device.get("gateway") != null) {
				result.put("gateway", device.get("gateway").getLabel());
			}
			if (device.get("mask") != null) {
				result.put("mask", device.get("mask").getLabel());
			}
			if (device.get("ip") != null) {
				result.put("ip", device.get("ip").getLabel());
			}
		}
		return result;
	}
}
