/*
 * Chooses one RouterApi implementation at construction from RouterConfig's manufacturer and the
 * given version, then forwards every request and formatting call to it. When no rule matches, the
 * field stays null and each method does nothing or returns an empty string or null.
 */
package unnamed;

import java.util.HashMap;

public class RouterApiSelector{
			private RouterApi api = null;
			/**
			 * 选择解析器构造器
			 * @param Version 请求的基本包版本
			 */
			public RouterApiSelector(String Version){
				// Manufacturer names are matched case-sensitively and versions case-insensitively;
				// for example, TPLINK with version "4" selects MacSumRateFormatter.
				if (RouterConfig.getManufacturer()!=null) {
					if ("TPLINK".equals(RouterConfig.getManufacturer())) {
						if ("1".equalsIgnoreCase(Version)||	
							"3".equalsIgnoreCase(Version)||
							"5".equalsIgnoreCase(Version)||
							"6".equalsIgnoreCase(Version)) {
								api = new MacRateFormatter();
						}else if("2".equalsIgnoreCase(Version)||
								 "4".equalsIgnoreCase(Version)){
								api = new MacSumRateFormatter();
						} 
					}else if ("TENDA".equals(RouterConfig.getManufacturer())) {
						if( "1".equalsIgnoreCase(Version)){
							api = new IpRateFormatter(); //根据版本信息选择转化器
						}
					}else if("NETCORE".equals(RouterConfig.getManufacturer())){
						// NETCORE uses NetcoreApi only when the net type is not "NI360" and the
						// version is "1".
						if(!"NI360".equals(RouterConfig.getNetType())){
							if("1".equalsIgnoreCase(Version)){
								api = new NetcoreApi();
							}
						}
					}
				}
			}
			/**
			 * 动态获取设备列表接口
			 * @param listener 回调监听器
			 */
			public void requestRecords(ResultListener listener){
				if(api!=null)
					api.requestRecords(listener);
			}
			/**
			 * 汇总信息接口
			 * @param listener
			 */
			public void requestSummary(ResultListener listener){
				if(api!=null)
					api.requestSummary(listener);
			}
			/**
			 * 解析在线时长接口
			 * @param resultData
			 */
			public String formatUptime(String resultData){
				if(api!=null){
					return api.formatUptime(resultData);
				}else{
					return new String();
				}
			}
			/**
			 * 解析设备记录接口
			 * @param response
			 * @return HashMap<MAC,设备速率>
			 */
			public HashMap<String, String> formatRates(DeviceInfo2 response){
				if(api!=null){
					return api.formatRates(response);
				}else{
					return null;
				}
			}
}
