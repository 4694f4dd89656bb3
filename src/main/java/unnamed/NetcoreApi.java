/*
 * RouterApi implementation that turns router replies into display text: a dotted uptime string
 * into days plus zero-padded time, and per-device rate records into a map from each DeviceIp value
 * to combined rate text.
 */
package unnamed;

import android.text.TextUtils;

import java.util.HashMap;

/**
 * NETCORE 路由器的API实现
 */
public class NetcoreApi extends RouterApi{
	public NetcoreApi() {
		super();
	}
	
	@Override
	public String formatUptime(String resultData) {
		if(TextUtils.isEmpty(resultData)){
			return new String();
		}else{
			String result = "";
			try {
				String[] uptime = resultData.split("\\.");
				if (uptime != null && uptime.length == 4) {
					int day = Integer.parseInt(uptime[0]);
					int hour = Integer.parseInt(uptime[1]);
					int min = Integer.parseInt(uptime[2]);
					int second = Integer.parseInt(uptime[3]);
					String hourStr = hour<10?"0"+hour:""+hour;
					String minutsStr = min<10?"0"+min:""+min;
					String secondStr = second<10?"0"+second:""+second;
					result = day + " \u5929 " + hourStr + ":" + minutsStr + ":" + secondStr;
				}
	        } catch (Exception e) {

	        }
			return result;
		}
	}

	@Override
	public HashMap<String, String> formatRates(DeviceInfo2 response) {
		if(response==null){
			return null;
		}else{
			// Reads record group 1; the count follows the DeviceIp list, so a shorter rate list
			// throws inside the loop and the method returns null.
			HashMap<String, TxtRecord> records = response.getRecords(1);
			if(records!=null){
				TxtRecord macs=records.get("DeviceIp");
				TxtRecord upRates=records.get("DeviceRate1");
				TxtRecord downRates=records.get("DeviceRate2");
				if(macs==null||upRates==null||downRates==null){
					return null;
				}
				if(macs.getValues()==null||upRates.getValues()==null||downRates.getValues()==null){
					return null;
				}
				int deviceCount = macs.getValues().size();
				HashMap<String,String> macMap = new HashMap<String, String>();
				try{
					for(int i =0;i<deviceCount;i++){
						String drt = upRates.getValues().get(i);
						String urt = downRates.getValues().get(i);
						float dfRate =0;
						// Each rate is converted to bytes by suffix (KB times 1024, MB times
						// 1048576, otherwise a trailing B is stripped) and the two are summed; a
						// device with either rate null is left out.
						if(drt!=null&&urt!=null){
							if(drt.contains("KB")){
								dfRate = Float.parseFloat(drt.replace("KB", ""))*1024;
							}else if(drt.contains("MB")){
								dfRate = Float.parseFloat(drt.replace("MB", ""))*1024*1024;
							}else {
								dfRate = Float.parseFloat(drt.replace("B", ""));
							}
							if(urt.contains("KB")){
								dfRate += Float.parseFloat(urt.replace("KB", ""))*1024;
							}else if(urt.contains("MB")){
								dfRate += Float.parseFloat(urt.replace("MB", ""))*1024*1024;
							}else {
								dfRate += Float.parseFloat(urt.replace("B", ""));
							}
							// Example: "1.5KB" plus "512B" gives 1536 + 512 = 2048, shown as "2
							// KB/s"; values are truncated to whole numbers.
							if(dfRate>=1024){ // kb/s
								dfRate = dfRate/1024;
								macMap.put(macs.getValues().get(i), ""+(int)dfRate+" KB/s");
							}else{
								macMap.put(macs.getValues().get(i), ""+(int)dfRate+" B/s");
							}
						}
					}
					return macMap;
				}catch(Exception e){
					e.printStackTrace();
					return null;
				}
			}else{
				return null;
			}
		}
	}

}
