package unnamed;

import android.text.TextUtils;

import com.zensatra.os.NetAPP;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.Properties;

public class RouterBrandHelper {

	/**
	 * 读取raw资源中的配置，判断当前类型是否开启品牌路由器图标显示
	 */
	public static boolean isFlagEnabled() {
		// A missing properties entry, or any IOException while reading, leaves the flag off.
		try {
			Properties prop = new Properties();
			InputStream in = NetAPP.getInstance().getResources().openRawResource(2131099649);
			prop.load(in);
			in.close();
			
			// 属性值为1表示开启
			if ("1".equals(prop.getProperty(RouterConfig.getNetType(), "0"))) {
				return true;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * 根据SSID和网关厂商信息选择首页路由器图标
	 */
	public static int getBrandIcon() {
		// Upper-cased with Locale.US so the result does not depend on the device locale. A null
		// MAC is passed to getVendorByMac unchanged.
		String macAddress = DeviceMacProvider.getDeviceMac();
		if (macAddress != null) {
			macAddress = macAddress.toUpperCase(Locale.US);
		}
		
		// default icon
		int resId = 2130837817;
		
		// An SSID match only sets a provisional icon. Any vendor match below overrides it.
		String ssid = ScanManager.getSsid();
		if (!TextUtils.isEmpty(ssid)) {
			ssid = ssid.toLowerCase(Locale.US);
			if (ssid.contains("mercury")) {
				resId = 2130837987;
			} else if (ssid.contains("fast")) {
				resId = 2130837975;
			}
		}
		
		String brand = ScanManager.getInstance().getVendorByMac(macAddress);
		if (brand != null) {
			// Lower-cased so the ASCII checks ignore case. Checks use contains, so the first match
			// in this order wins.
			brand = brand.toLowerCase(Locale.US);
			if (brand.contains("华为")) { // huawei
				resId = 2130837980;
			} else if (brand.contains("中兴")) {
				resId = 2130837993;
			} else if (brand.contains("tp-link")) { // TP-LINK
				resId = 2130837991;
			} else if (brand.contains("feixun")) {
				resId = 2130837976;
			} else if (brand.contains("gaoke")) { // 高科
				resId = 2130837977;
			} else if (brand.contains("tenda")) { // 腾达
				resId = 2130837990;
			} else if (brand.contains("netcore")) {
				resId = 2130837983;
			} else if (brand.contains("mercury")) { // 水星
				resId = 2130837987;
			} else if (brand.contains("netgear")) { // 网件
				resId = 2130837992;
			} else if (brand.contains("d-link")) { // D-LINK
				resId = 2130837974;
			} else if (brand.contains("cisco")) { // 思科
				resId = 2130837988;
			} else if (brand.contains("shanghaibell")) { // 上海贝尔
				resId = 2130837971;
			} else if (brand.contains("haier")) { // 海尔
				resId = 2130837978;
			} else if (brand.contains("datang")) { // 大唐
				resId = 2130837973;
			} else if (brand.contains("asus")) { // 华硕
				resId = 2130837979;
			} else if (brand.contains("zte")) {
				resId = 2130837993;
			}
		}
		return resId;
	}
}
