/*
 * Wraps one RouterApi3 chosen by version string and forwards calls to it; with no implementation
 * chosen, every method does nothing or returns null.
 */
package unnamed;

import java.util.HashMap;

/**
 * 路由器相关的接口
 */
public class RouterClient {
	private RouterApi3 api = null;

	/**
	 * 按版本进行设置
	 * @param version 版本号
	 */
	public RouterClient(String version){
		// With no manufacturer, or with a version other than 1, 2 or 3, api stays null and the
		// client is inert.
		if (RouterConfig.getManufacturer() == null) return;
		if ("1".equals(version))
		{
			api = new RemoteApiV1();
		}
		else if ("2".equals(version) || "3".equals(version))
		{
			api = new RemoteApiV2();
		}
	}

	public void getWanType(ResultListener callback)
	{
		if (api != null) api.queryStatus(callback);
	}
	
	/**
	 * Dynamic IP is set through the API's logout command, and PPPoE below through login with the
	 * credentials.
	 */
	public void setDynamicIp(ResultListener callback)
	{
		if (api != null) api.logout(callback);
	}
	
	public void setPppoe(String username, String password, ResultListener callback)
	{
		if (api != null) api.login(username, password, callback);
	}
	
	/**
	 * 设置网络参数
	 */
	public void setStaticIp(String ip, String subMask, String mask, String dns1, String dns2, ResultListener callback){
		if (api != null) api.setNetworkConfig(ip, subMask, mask, dns1, dns2, callback);
	}

	/**
	 * 获取网络信息
	 */
	public HashMap<String, String> parseStaticIpInfo(DeviceInfo2 infos, ResultListener callback){
		return api == null ? null : api.getNetworkInfo(infos, callback);
	}

	public HashMap<String, String> parsePppoeInfo(DeviceInfo2 infos, ResultListener callback){
		return api == null ? null : api.getAccountInfo(infos, callback);
	}
}
