/*
 * Chooses router-related UI from configuration and network data. isFlagEnabled looks up the
 * current network type in the devicetype raw properties resource. getBrandIcon picks a logo
 * drawable first from SSID keywords and then from the vendor found for the device MAC; a vendor
 * match overrides the SSID choice.
 */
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
		try {
			Properties prop = new Properties();
			InputStream in = NetAPP.getInstance().getResources().openRawResource(R.raw.devicetype);
			// A missing key defaults to "0", so a network type absent from the resource gives
			// false, as does an IOException while reading it.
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
		// Uppercasing with Locale.US keeps the result independent of the device locale. A null MAC
		// is passed unchanged to getVendorByMac.
		String macAddress = DeviceMacProvider.getDeviceMac();
		if (macAddress != null) {
			macAddress = macAddress.toUpperCase(Locale.US);
		}
		
		// default icon
		int resId = R.drawable.router_logo_default;
		
		// SSID keywords are only a fallback. "mercury" is tested before "fast", so an SSID
		// containing both gets the Mercury logo.
		String ssid = ScanManager.getSsid();
		if (!TextUtils.isEmpty(ssid)) {
			ssid = ssid.toLowerCase(Locale.US);
			if (ssid.contains("mercury")) {
				resId = R.drawable.router_logo_mercury;
			} else if (ssid.contains("fast")) {
				resId = R.drawable.router_logo_fast;
			}
		}
		
		// Branches are tested in order and the first substring hit wins. E.g. a vendor string
		// containing both "tenda" and "zte" maps to the Tenda logo.
		String brand = ScanManager.getInstance().getVendorByMac(macAddress);
		if (brand != null) {
			brand = brand.toLowerCase(Locale.US);
			// Chinese vendor names are matched as written; lowercasing affects only the Latin
			// keywords. Both this Chinese name and "zte" map to the same ZTE logo.
			if (brand.contains("华为")) { // huawei
				resId = R.drawable.router_logo_huawei;
			} else if (brand.contains("中兴")) {
				resId = R.drawable.router_logo_zte;
			} else if (brand.contains("tp-link")) { // TP-LINK
				resId = R.drawable.router_logo_tplink;
			} else if (brand.contains("feixun")) {
				resId = R.drawable.router_logo_feixun;
			} else if (brand.contains("gaoke")) { // 高科
				resId = R.drawable.router_logo_gaoke;
			} else if (brand.contains("tenda")) { // 腾达
				resId = R.drawable.router_logo_tenda;
			} else if (brand.contains("netcore")) {
				resId = R.drawable.router_logo_netcore;
			} else if (brand.contains("mercury")) { // 水星
				resId = R.drawable.router_logo_mercury;
			} else if (brand.contains("netgear")) { // 网件
				resId = R.drawable.router_logo_netgear;
			} else if (brand.contains("d-link")) { // D-LINK
				resId = R.drawable.router_logo_dlink;
			} else if (brand.contains("cisco")) { // 思科
				resId = R.drawable.router_logo_cisco;
			} else if (brand.contains("shanghaibell")) { // 上海贝尔
				resId = R.drawable.router_logo_shanghaibell;
			} else if (brand.contains("haier")) { // 海尔
				resId = R.drawable.router_logo_haier;
			} else if (brand.contains("datang")) { // 大唐
				resId = R.drawable.router_logo_datang;
			} else if (brand.contains("asus")) { // 华硕
				resId = R.drawable.router_logo_asus;
			} else if (brand.contains("zte")) {
				resId = R.drawable.router_logo_zte;
			}
		}
		return resId;
	}
}
