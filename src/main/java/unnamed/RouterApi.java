package unnamed;

import java.util.HashMap;

/**
 * Base API: sends fixed command codes through CommandDispatcher; subclasses override the format
 * methods.
 */
public  class RouterApi{
	/**
	 * 动态获取设备记录
	 * @param listener 回调监听器
	 */
	public void requestRecords(ResultListener listener){
		CommandDispatcher.getInstance().sendItemCommand(null, 1133, null, listener);
	}
	/**
	 * 获取信息汇总
	 * @param listener 回调监听器
	 */
	public void requestSummary(ResultListener listener){
		CommandDispatcher.getInstance().sendItemCommand(null, 1134, null, listener);
	}
	
	/**
	 * 格式化在线时长
	 * @param result 请求返回的结果值
	 * @return 转化后能展现的直接结果
	 */
	public String formatUptime(String result){
		// Returns an empty string unless a subclass overrides it.
		return new String();
	}
	/**
	 * 格式化返回的设备记录
	 * @param response 动态获取的记录
	 * @return HashMap<MAC,设备速率>
	 */
	public HashMap<String, String> formatRates(DeviceInfo2 response){
		return null ;
	}
}
