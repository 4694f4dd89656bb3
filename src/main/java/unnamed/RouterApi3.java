/*
 * Router operations that a version-specific implementation supplies; the two getters return a
 * key-to-value map, which the shown implementations either build from a DeviceInfo2 or return as
 * null.
 */
package unnamed;

import java.util.HashMap;

/**
 * 与路由器相关的接口
 */
interface RouterApi3 {
	public void queryStatus(ResultListener callback);
	public void login(String username, String password, ResultListener callback);
	public void logout(ResultListener callback);
	public void setNetworkConfig(String ip, String subMask, String mask, String dns1, String dns2, ResultListener callback);
	public  HashMap<String, String> getAccountInfo(DeviceInfo2 infos, ResultListener callback);
	public  HashMap<String, String> getNetworkInfo(DeviceInfo2 infos, ResultListener callback);
}
