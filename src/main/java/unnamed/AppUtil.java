/*
 * Static helpers shared across the app. The validators check WiFi names, WiFi and router passwords
 * and router names, and each returns either okResult or a message for the user. The network probes
 * read the local IPv4 address, read a MAC from an interface or from /proc/net/arp, and test
 * reachability with the system ping binary. A small keyed store keeps values in Properties files
 * under NetAPP's files directory; each of its methods falls back to ScanManager.getBssid(), with
 * quotes stripped, when no BSSID is passed. Toasts share one Toast instance that is updated on the
 * main looper.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.zensatra.os.NetAPP;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppUtil {
	public static String noWifiHint = "当前没有连接WiFi";

	public static String deviceIpKey = "Device_IP";
	public static String deviceMacKey = "Device_MAC";
	public static String deviceNameKey = "Device_Name";
	public static String deviceTimeKey = "Device_Time";

	public static String unsetText = "未设置";
	public static String trustedText = "信任";
	public static String disabledText = "禁用";
	public static String onlineText = "在线";
	public static String offlineText = "离线";
	public static String unnamedDeviceText = "未命名设备";
	public static String unknownVendorText = "未知厂商";

	public static String genericIconName = "ic_generic";

	public static String userNameKey = "User_Name";
	public static String userPinKey = "User_pin";
	public static String userSaveKey = "User_Save";

	public static String routerNameKey = "Router_Name";
	public static String routerMacKey = "Router_Mac";
	public static String routerIpKey = "Router_Ip";

	public static int grayColor = Color.rgb(128, 128, 128);

	/**
	 * Built once at class load from the external storage root, so it keeps the path that was valid
	 * at that moment.
	 */
	public static final String apkFilePath = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ "/HomeNetKeeper.apk";

	public static int codeFirst = 1000, codeSecond = 1001, codeThird = 1002,
			codeFourth = 1003;

	public static int shortToastDuration = Toast.LENGTH_SHORT,
			longToastDuration = Toast.LENGTH_LONG, codeTwo = 2, codeThree = 3,
			codeFour = 4, codeFive = 5;

	/**
	 * Every validator in this class returns exactly this string on success; any other return value
	 * is the message for the first rule that failed.
	 */
	public static String okResult = "OK";

	/** keys and separator of the blacklist map built from the router's terminal rows */
	public static String prohibitListTitle = "ProhibitList", prohibitStatusTitle = "ProhibitStatus",
			spaceToken = " ";

	/** charset of the router's admin pages */
	public static String encodingName = "UTF-8";

	/**
	 * One toast is reused by showToast, so a new message replaces the visible text instead of
	 * queueing another toast; it is only touched inside posts to mainHandler, that is, on the main
	 * thread.
	 */
	static Toast toast = null;

	/**
	 * Lines up by position with deviceTypeNames, both holding 38 entries: entry i here is the icon
	 * for name i, so a new type must be added at the same index in both arrays.
	 */
	public static final String[] routerIconUris = { "drawable://" + R.drawable.device_icon_desktop,
			"drawable://" + R.drawable.device_icon_tv, "drawable://" + R.drawable.device_icon_laptop,
			"drawable://" + R.drawable.device_icon_pad, "drawable://" + R.drawable.device_icon_phone,
			"drawable://" + R.drawable.device_icon_printer, "drawable://" + R.drawable.device_icon_power,
			"drawable://" + R.drawable.device_icon_alarm, "drawable://" + R.drawable.device_icon_storage,
			"drawable://" + R.drawable.device_icon_firewall, "drawable://" + R.drawable.device_icon_server,
			"drawable://" + R.drawable.device_icon_set_top_box, "drawable://" + R.drawable.device_icon_monitor_camera,
			"drawable://" + R.drawable.device_icon_camera, "drawable://" + R.drawable.device_icon_media_player,
			"drawable://" + R.drawable.device_icon_projector, "drawable://" + R.drawable.device_icon_game_console,
			"drawable://" + R.drawable.device_icon_pc, "drawable://" + R.drawable.device_icon_oneplus,
			"drawable://" + R.drawable.device_icon_xiaomi, "drawable://" + R.drawable.device_icon_htc,
			"drawable://" + R.drawable.device_icon_apple, "drawable://" + R.drawable.device_icon_lg,
			"drawable://" + R.drawable.device_icon_oppo, "drawable://" + R.drawable.device_icon_vivo,
			"drawable://" + R.drawable.device_icon_gionee, "drawable://" + R.drawable.device_icon_coolpad,
			"drawable://" + R.drawable.device_icon_lenovo, "drawable://" + R.drawable.device_icon_samsung,
			"drawable://" + R.drawable.device_icon_meizu, "drawable://" + R.drawable.device_icon_sony,
			"drawable://" + R.drawable.device_icon_zte, "drawable://" + R.drawable.device_icon_huawei,
			"drawable://" + R.drawable.device_icon_nokia, "drawable://" + R.drawable.device_icon_motorola,
			"drawable://" + R.drawable.device_icon_tcl, "drawable://" + R.drawable.device_icon_smartisan,
			"drawable://" + R.drawable.device_icon_ktouch };

	public static final String[] deviceTypeNames = { "台式机", "电视机", "笔记本",
			"PAD", "手机", "打印机", "电源", "报警器", "存储", "防火墙", "服务器", "机顶盒", "监控摄像头",
			"相机", "媒体播放器", "投影机", "游戏机", "PC", "一加", "小米", "HTC", "苹果",
			"LG", "OPPO", "VIVO", "金立", "酷派", "联想", "三星", "魅族", "索尼", "中兴", "华为",
			"诺基亚", "摩托罗拉", "TCL", "锤子", "天语" };

	/**
	 * Lines up by position with routerBrandNames, 16 entries each; keep both arrays in the same
	 * order when adding a brand.
	 */
	public static final String[] routerLogoUris = { "drawable://" + R.drawable.router_logo_mercury,
			"drawable://" + R.drawable.router_logo_fast, "drawable://" + R.drawable.router_logo_zte,
			"drawable://" + R.drawable.router_logo_huawei, "drawable://" + R.drawable.router_logo_tplink,
			"drawable://" + R.drawable.router_logo_feixun, "drawable://" + R.drawable.router_logo_gaoke,
			"drawable://" + R.drawable.router_logo_tenda, "drawable://" + R.drawable.router_logo_netcore,
			"drawable://" + R.drawable.router_logo_netgear, "drawable://" + R.drawable.router_logo_dlink,
			"drawable://" + R.drawable.router_logo_cisco, "drawable://" + R.drawable.router_logo_shanghaibell,
			"drawable://" + R.drawable.router_logo_haier, "drawable://" + R.drawable.router_logo_datang,
			"drawable://" + R.drawable.router_logo_asus };

	public static final String[] routerBrandNames = { "水星", "迅捷", "中兴", "华为",
			"TP-LINK", "斐讯", "高科", "腾达", "磊科", "网件", "D-LINK", "思科", "上海贝尔",
			"海尔", "大唐", "华硕" };

	public static final Object lock = new Object();
	
	/**
	 * Bound to the main looper at class load, so code on any thread can post UI work through it.
	 */
	static Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * Emits the low byte first; since >> binds tighter than &, each step is (i >> 8j) & 0xff. For
	 * example 0x0101A8C0 gives 192, 168, 1, 1, builds "192.168.1.1." and then loses the trailing
	 * dot to substring.
	 */
	public static String intToIpv4(int i) {
		String str = "";
		for (int j = 0; j < 4; j++) {
			str += (i >> j * 8 & 0xff) + ".";
		}
		return str.substring(0, str.length() - 1);
	}

	/**
	 * Runs ping with 5 packets and a 4-second deadline and reads its output line by line. The
	 * first line containing "bytes from" means success; false results when the output ends without
	 * one or when exec throws. This blocks the calling thread until ping replies or finishes, so
	 * call it off the main thread.
	 */
	public static boolean pingHost(String ip) {
		boolean reachable = false;
		try {
			Process p = Runtime.getRuntime().exec(
					new String[] { "/system/bin/ping", "-c", "5", "-w", "4",
							String.valueOf(ip) });

			if (p == null) {
				return reachable;
			}
			BufferedReader in = new BufferedReader(new InputStreamReader(
					p.getInputStream()));
			String line;
			while ((line = in.readLine()) != null) {
				if (line.contains("bytes from")) {
					reachable = true;
					// Killing the process stops the remaining packets, so a reachable host returns
					// after its first reply instead of after all five.
					p.destroy();
					in.close();
					return reachable;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return reachable;
	}

	/**
	 * The same probe with console tracing, except that a reply only counts when its line does not
	 * contain the gateway IP from ScanManager. A reply line naming the gateway therefore yields
	 * false, and the method returns at the first reply line in either case.
	 */
	public static boolean pingHostDebug(String ip) {
		System.out.println("--YW--tendaping-in");
		boolean reachable = false;
		try {
			Process p = Runtime.getRuntime().exec(
					new String[] { "/system/bin/ping", "-c", "5", "-w", "4",
							String.valueOf(ip) });

			if (p == null) {
				System.out.println("--YW--P==NULL!");
				return reachable;
			}
			System.out.println("--YW--P=BufferedReader+in");
			BufferedReader in = new BufferedReader(new InputStreamReader(
					p.getInputStream()));
			String line;
			while ((line = in.readLine()) != null) {
				System.out.println("--YW--line:" + line);
				if (line.contains("bytes from")) {
					if (!line.contains(ScanManager.getGatewayIp())) {
						reachable = true;
					}
					p.destroy();
					in.close();
					return reachable;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			System.out.println("--YW--P=IOException");
		}
		System.out.println("--YW--return:" + reachable);
		return reachable;
	}

	/**
	 * Walks every interface and returns the first non-loopback IPv4 address; when several exist,
	 * enumeration order decides which one wins. Null results when none is found or enumeration
	 * throws.
	 */
	public static Inet4Address getLocalIpv4Address() {
		Inet4Address inetAddress = null;
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface networkInterface = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = networkInterface
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddressItem = enumIpAddr.nextElement();
					if (!inetAddressItem.isLoopbackAddress()
							&& (inetAddressItem instanceof Inet4Address)) {
						inetAddress = (Inet4Address) inetAddressItem;
						System.out.println("GPF: inetAddress:"
								+ inetAddress.getHostAddress().toString());
						return inetAddress; // just the first one we find
					}
				}
			}
		} catch (SocketException ex) {
			Log.e("ServerActivity", ex.toString());
		} catch (NullPointerException ex) {
			Log.e("ServerActivity", ex.toString());
		}
		return null;
	}

	/**
	 * Returns the MAC of the interface that carries ipAddr in two forms: index 0 separated by
	 * colons, index 1 with no separators. Each byte becomes two lowercase hex digits, so bytes 0A
	 * and 1B give "0a:1b" and "0a1b". The 0xFF mask keeps negative bytes from printing as
	 * ffffffxx.
	 */
	public static String[] getMacAddressParts(InetAddress ipAddr)
			throws SocketException {
		NetworkInterface networkInterface = NetworkInterface
				.getByInetAddress(ipAddr);

		byte[] macAddressBytes = networkInterface.getHardwareAddress();
		String[] macAddressParts = new String[2];
		StringBuffer macAddressStr = new StringBuffer();
		StringBuffer macAddressStr2 = new StringBuffer();

		for (int i = 0; i < macAddressBytes.length; i++) {
			if (i != 0) {
				macAddressStr.append(":");
			}
			String tmp = Integer.toHexString(macAddressBytes[i] & 0xFF);

			// 0 + tmp is int-plus-String concatenation, which prefixes "0", so "a" becomes "0a".
			macAddressStr.append((tmp.length() == 1) ? 0 + tmp : tmp);

			if (tmp.length() == 1) {
				tmp = 0 + tmp;
			}
			macAddressStr2.append(tmp);
		}

		macAddressParts[0] = macAddressStr.toString();
		macAddressParts[1] = macAddressStr2.toString();

		return macAddressParts;
	}

	/**
	 * Calendar months count from 0, hence the +1. No field is zero-padded, so 9:05 prints as
	 * "9:5".
	 */
	public static String getCurrentDateTime() {
		Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH) + 1;
		int day = cal.get(Calendar.DATE);
		int minute = cal.get(Calendar.MINUTE);
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		String tmpStr = String.valueOf(year) + "-" + month + "-" + day + " "
				+ hour + ":" + minute;
		return tmpStr;
	}

	/**
	 * True when at least one char lies in U+4E00..U+9FA5. The pattern has no groups, so
	 * groupCount() is 0 and the inner loop adds one per find.
	 */
	public static boolean containsChinese(String chineseStr) {
		int count = 0;
		String regEx = "[\\u4e00-\\u9fa5]";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(chineseStr);
		while (m.find()) {
			for (int i = 0; i <= m.groupCount(); i++) {
				count = count + 1;
			}
		}

		if (count > 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Checks run in a fixed order and only the first failure is reported. Only password is tested
	 * for Chinese and compared with confirm; the later rules test confirm, which equals password
	 * by then. newName is only checked for null. Allowed length is 5 to 14, with no space or any
	 * of + ? & = % # /.
	 */
	public static String validateWifiPasswordWithConfirm(String newName,
			String password, String confirm) {
		if (newName == null || password == null || confirm == null) {
			return "输入密码为空";
		}
		if (containsChinese(password)) {
			return "密码中含有汉字";
		}
		if (!password.equals(confirm)) {
			return "两次输入的密码不匹配";
		}
		if (confirm.length() < 5) {
			return "密码长度不能小于5位";
		}
		if (confirm.length() > 14) {
			return "密码长度超过14位";
		}
		if (confirm.contains(" ")) {
			return "密码中不能有空格";
		}
		if (confirm.contains("+")) {
			return "密码中不能有+号";
		}
		if (confirm.contains("?")) {
			return "密码中不能有?号";
		}
		if (confirm.contains("&")) {
			return "密码中不能有&号";
		}
		if (confirm.contains("=")) {
			return "密码中不能有=号";
		}
		if (confirm.contains("%")) {
			return "密码中不能有%号";
		}
		if (confirm.contains("#")) {
			return "密码中不能有#号";
		}
		if (confirm.contains("/")) {
			return "密码中不能有/号";
		}
		return okResult;
	}

	/**
	 * The same rules as validateWifiPasswordWithConfirm without the name argument: 5 to 14 chars,
	 * and none of space, + ? & = % # /.
	 */
	public static String validateWifiPasswordMin5(String password,
			String confirm) {
		if (password == null || confirm == null) {
			return "输入密码为空";
		}
		if (containsChinese(password)) {
			return "密码中含有汉字";
		}
		if (!password.equals(confirm)) {
			return "两次输入的密码不匹配";
		}
		if (confirm.length() < 5) {
			return "密码长度不能小于5位";
		}
		if (confirm.length() > 14) {
			return "密码长度超过14位";
		}
		if (confirm.contains(" ")) {
			return "密码中不能有空格";
		}
		if (confirm.contains("+")) {
			return "密码中不能有+号";
		}
		if (confirm.contains("?")) {
			return "密码中不能有?号";
		}
		if (confirm.contains("&")) {
			return "密码中不能有&号";
		}
		if (confirm.contains("=")) {
			return "密码中不能有=号";
		}
		if (confirm.contains("%")) {
			return "密码中不能有%号";
		}
		if (confirm.contains("#")) {
			return "密码中不能有#号";
		}
		if (confirm.contains("/")) {
			return "密码中不能有/号";
		}
		return okResult;
	}

	/**
	 * Differs from validateWifiPasswordMin5 only in its lower bound of 8, so a 7-char password
	 * gets the 8-char message while the 14-char cap stays.
	 */
	public static String validateWifiPasswordMin8(String password,
			String confirm) {
		if (password == null || confirm == null) {
			return "输入密码为空";
		}
		if (containsChinese(password)) {
			return "密码中含有汉字";
		}
		if (!password.equals(confirm)) {
			return "两次输入的密码不匹配";
		}
		if (confirm.length() < 8) {
			return "密码长度不能小于8位";
		}
		if (confirm.length() > 14) {
			return "密码长度超过14位";
		}
		if (confirm.contains(" ")) {
			return "密码中不能有空格";
		}
		if (confirm.contains("+")) {
			return "密码中不能有+号";
		}
		if (confirm.contains("?")) {
			return "密码中不能有?号";
		}
		if (confirm.contains("&")) {
			return "密码中不能有&号";
		}
		if (confirm.contains("=")) {
			return "密码中不能有=号";
		}
		if (confirm.contains("%")) {
			return "密码中不能有%号";
		}
		if (confirm.contains("#")) {
			return "密码中不能有#号";
		}
		if (confirm.contains("/")) {
			return "密码中不能有/号";
		}
		return okResult;
	}

	/**
	 * Applies the character rules of the password checks to a WiFi name, with no length limit, so
	 * an empty name reaches okResult.
	 */
	public static String validateWifiName(String wifiName) {
		if (wifiName == null) {
			return "输入密码为空";
		}
		if (containsChinese(wifiName)) {
			return "WiFi名称不能含有汉字";
		}
		if (wifiName.contains(" ")) {
			return "WiFi名称不能有空格";
		}
		if (wifiName.contains("+")) {
			return "WiFi名称不能有+号";
		}
		if (wifiName.contains("?")) {
			return "WiFi名称不能有?号";
		}
		if (wifiName.contains("&")) {
			return "WiFi名称不能有&号";
		}
		if (wifiName.contains("=")) {
			return "WiFi名称不能有=号";
		}
		if (wifiName.contains("%")) {
			return "WiFi名称不能有%号";
		}
		if (wifiName.contains("#")) {
			return "WiFi名称不能有#号";
		}
		if (wifiName.contains("/")) {
			return "WiFi名称不能有/号";
		}
		return okResult;
	}

	/**
	 * Maps '1' through '7' to weekday characters, with '7' giving the one for Sunday; any other
	 * char, '0' included, returns null, which callers have to handle.
	 */
	public static String digitToChinese(char c) {
		switch (c) {
		case '1':
			return "一";
		case '2':
			return "二";
		case '3':
			return "三";
		case '4':
			return "四";
		case '5':
			return "五";
		case '6':
			return "六";
		case '7':
			return "日";
		}
		return null;
	}

	public static void showShortToast(String msg) {
		showToast(NetAPP.getInstance(), msg, Toast.LENGTH_SHORT);
	}

	public static void showLongToast(String msg) {
		showToast(NetAPP.getInstance(), msg, Toast.LENGTH_LONG);
	}

	/**
	 * Starts a thread whose only job is to post to mainHandler, so the toast is built and shown on
	 * the main thread whatever thread calls this. After the first call, later calls only change
	 * the text: their context and duration are ignored, and the gravity stays at the bottom, 100
	 * px up.
	 */
	public static void showToast(final Context context, final String msg,final int duration) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				mainHandler.post(new Runnable() {

					@Override
					public void run() {
						if(toast != null) {
							toast.setText(msg);
						} else {
							toast = Toast.makeText(context, msg,
									duration);
							toast.setGravity(Gravity.BOTTOM, 0, 100);
						}
						toast.show();
					}
				});
			}
		}).start();
	}

	/**
	 * Starts at 3 and subtracts one for each class present: a char outside letters, digits, CJK,
	 * '-', '_' and whitespace; any digit; any letter. "abc123" scores 1, "abcdef" scores 2,
	 * "abc12!" scores 0 and "------" scores 3, so lower means more classes. Null or shorter than 6
	 * returns 2. Character.isLetter also counts CJK chars as letters.
	 */
	public static int checkPasswordStrength(String password) {
		if (password == null || password.length() < 6) {
			return 2;
		}
		int count;
		if (hasDisallowedChars(password)) {
			System.out.println("ischar");
			count = 1;
		} else {
			count = 0;
		}
		for (int i = 0; i < password.length(); i++) {
			if (Character.isDigit(password.charAt(i))) {
				count = count + 1;
				break;
			}
		}
		for (int i = 0; i < password.length(); i++) {
			if (Character.isLetter(password.charAt(i))) {
				count = count + 1;
				break;
			}
		}
		return 3 - count;
	}

	/**
	 * Like validateWifiName, but an empty name is rejected too, and as a last step a name equal to
	 * the one NetAPP holds now fails, so resubmitting an unchanged name is refused.
	 */
	public static String validateRouterName(String routerName) {
		if (routerName == null || routerName.equals("")) {
			return "输入用户名为空";
		}
		if (containsChinese(routerName)) {
			return "路由器名称不能含有汉字";
		}
		if (routerName.contains(" ")) {
			return "路由器名称不能有空格";
		}
		if (routerName.contains("+")) {
			return "路由器名称不能有+号";
		}
		if (routerName.contains("?")) {
			return "路由器名称不能有?号";
		}
		if (routerName.contains("&")) {
			return "路由器名称不能有&号";
		}
		if (routerName.contains("=")) {
			return "路由器名称不能有=号";
		}
		if (routerName.contains("%")) {
			return "路由器名称不能有%号";
		}
		if (routerName.contains("#")) {
			return "路由器名称不能有#号";
		}
		if (routerName.contains("/")) {
			return "路由器名称不能有/号";
		}
		if (routerName.equals(NetAPP.getInstance().getRouterName())) {
			return "路由器名称不能重复设置";
		}
		return okResult;
	}

	/**
	 * Every part of the pattern is optional, so each allowed char (CJK, ASCII letters, digits,
	 * '-', '_', whitespace) starts some match and is deleted wherever it appears. Any char left
	 * over is disallowed; "ab#1" leaves "#" and returns true.
	 */
	private static boolean hasDisallowedChars(String cString) {
		cString = cString.replaceAll("[\u4e00-\u9fa5]*[a-z]*[A-Z]*\\d*-*_*\\s*",
				"");
		int size = cString.length();
		if (size != 0) {
			return true;
		}
		return false;
	}

	/**
	 * Moves the first char to the end, so "1234567" becomes "2345671". An empty string throws,
	 * because substring(0, 1) needs one char.
	 */
	public static String rotateFirstCharToEnd(String ruleStr) {
		String headString, tailString;
		headString = ruleStr.substring(0, 1);
		tailString = ruleStr.substring(1);
		return tailString + headString;
	}

	/**
	 * Converts a minute count to zero-padded HH:MM. "545" is 9 h 5 min and gives "09:05". Hours
	 * are not wrapped, so "1500" gives "25:00". Non-digit input throws NumberFormatException.
	 */
	public static String minutesToClock(String minterStr) {
		int minuteInt = Integer.parseInt(minterStr, 10);
		int clockHourInt = minuteInt / 60;// 小时
		int clockMinutesInt = minuteInt % 60;// 分钟
		String clockHourStr, clockMinutesStr;
		if (clockHourInt < 10) {
			clockHourStr = "0" + String.valueOf(clockHourInt);
		} else {
			clockHourStr = String.valueOf(clockHourInt);
		}
		if (clockMinutesInt < 10) {
			clockMinutesStr = "0" + String.valueOf(clockMinutesInt);
			return clockHourStr + ":" + clockMinutesStr;
		}

		return clockHourStr + ":" + clockMinutesInt;
	}

	/**
	 * Reverses minutesToClock for input shaped exactly "HH:MM": the hour comes from chars 0-1 and
	 * the minutes from 3-4, so "09:05" gives "545". Both fields need two digits.
	 */
	public static String clockToMinutes(String ruleClock) {
		String hourStr, minutesStr;
		hourStr = ruleClock.substring(0, 2);
		minutesStr = ruleClock.substring(3, 5);
		int hourInt = Integer.parseInt(hourStr);
		int minutesInt = Integer.parseInt(minutesStr) + (hourInt * 60);
		return Integer.toString(minutesInt);
	}

	/**
	 * Matches only the all-lowercase or all-uppercase token in Build.MODEL; mixed case does not
	 * match.
	 */
	public static boolean isHtcDevice() {
		if (Build.MODEL.contains("htc") || Build.MODEL.contains("HTC"))
			return true;
		return false;
	}

	/**
	 * Matches the whole string against [0-9]*, so only ASCII digits pass and a string with no
	 * chars also matches.
	 */
	public static boolean isNumeric(String string) {
		Pattern pattern = Pattern.compile("[0-9]*");
		return pattern.matcher(string).matches();
	}

	/**
	 * Reads the kernel ARP table, skips its header, and on a row whose first column equals ip
	 * takes the first run of 2 to 6 colon-joined hex pairs. A non-zero MAC is upper-cased; the
	 * all-zero value an incomplete entry shows is returned unchanged. A later matching row
	 * overwrites an earlier one. Null results when no row matches or reading fails.
	 */
	public static String getMacByIp(String ip) {
		BufferedReader reader = null;
		String mac = null;
		try {
			reader = new BufferedReader(new FileReader("/proc/net/arp"));
			// skip the header line
			String line = reader.readLine();
			while ((line = reader.readLine()) != null) {
				boolean sameIp = line
						.substring(0, line.indexOf(" ")).equals(ip);
				if (sameIp) {
					Pattern pattern = Pattern
							.compile("((([0-9,A-F,a-f]{1,2}:){1,5})[0-9,A-F,a-f]{1,2})");
					Matcher matcher = pattern.matcher(line);
					if (matcher.find()) {
						mac = matcher.group(1);
						if (!mac.equals("00:00:00:00:00:00")) {
							mac = mac.toUpperCase(Locale.US);
						}
					}
				}
			}
			reader.close();
		} catch (Exception e) {
			System.out.print(e.toString());
		}
		return mac;
	}

	/**
	 * Below 1 MiB the size is given in kilobytes, otherwise in megabytes. "###.##" keeps up to two
	 * decimals and drops trailing zeros, so 1536 gives "1.5KB" and 3145728 gives "3MB".
	 */
	@SuppressLint("UseValueOf")
	public static String formatFileSize(long fileS) {
		DecimalFormat df = new DecimalFormat("###.##");
		String fileSizeString = "";
		if (fileS < 1024 * 1024) {
			fileSizeString = String.valueOf(df.format(new Float(
					(float) fileS / 1024).doubleValue()))
					+ "KB";
		} else {
			fileSizeString = String.valueOf(df.format(new Float(
					(float) fileS / (1024 * 1024)).doubleValue()))
					+ "MB";
		}
		return fileSizeString;
	}

	/**
	 * Only MEDIA_MOUNTED counts, so a read-only mount reports false.
	 */
	public static boolean isSdCardMounted() {
		return Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
	}

	/**
	 * Deletes the key bssid, or bssid+suffix, from the file at filesDir + filename. filename is
	 * appended with no separator, so it must start with one. Returns quietly when no BSSID is
	 * available or the file is missing; otherwise the whole file is loaded and written back.
	 */
	public static void removeProperty(String bssidStr, String filename,
			String suffix) {
		String ssidStr = bssidStr;
		if (bssidStr == null) {
			ssidStr = ScanManager.getBssid();
			if (ssidStr == null) {
				return;
			} else {
				// Quotes are stripped only from the fallback BSSID; a value passed in is used as a
				// key as it stands.
				ssidStr = ssidStr.replaceAll("\"", "");
			}
		}
		Properties props = new Properties();
		File fileDir = NetAPP.getInstance().getFilesDir();
		String filePath;
		if (fileDir == null) {
			return;
		}

		filePath = fileDir.getAbsolutePath() + filename;
		File saveFile = new File(filePath);
		if (!saveFile.exists()) {
			return;
		}
		try {
			FileInputStream ins = new FileInputStream(saveFile);
			props.load(ins);
			ins.close();
			if (suffix == null) {
				props.remove(ssidStr);
			} else {
				props.remove(ssidStr + suffix);
			}
			OutputStream fos = new FileOutputStream(filePath);
			// store writes an "info" comment and a timestamp line before the entries, and entry
			// order is not kept.
			props.store(fos, "info");
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets the key to "1" and creates an empty file first when none exists; getPropertyFlag reads
	 * the flag back.
	 */
	public static void setPropertyFlag(String bssidStr, String filename,
			String suffix) {
		String ssidStr = bssidStr;
		if (bssidStr == null) {
			ssidStr = ScanManager.getBssid();
			if (ssidStr == null) {
				return;
			} else {
				ssidStr = ssidStr.replaceAll("\"", "");
			}
		}
		Properties props = new Properties();
		File fileDir = NetAPP.getInstance().getFilesDir();
		String filePath;
		if (fileDir == null) {
			return;
		}

		filePath = fileDir.getAbsolutePath() + filename;
		File saveFile = new File(filePath);
		if (!saveFile.exists()) {
			try {
				saveFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
				return;
			}
		}
		try {
			FileInputStream ins = new FileInputStream(saveFile);
			props.load(ins);
			ins.close();
			if (suffix == null) {
				props.setProperty(ssidStr, "1");
			} else {
				props.setProperty(ssidStr + suffix, "1");
			}
			OutputStream fos = new FileOutputStream(filePath);
			props.store(fos, "info");
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * True only when the key exists with value "1". A missing BSSID, file or key, or a read error,
	 * gives false.
	 */
	public static boolean getPropertyFlag(String bssidStr, String filename,
			String suffix) {
		String ssidStr = bssidStr;
		if (bssidStr == null) {
			ssidStr = ScanManager.getBssid();
			if (ssidStr == null) {
				return false;
			} else {
				ssidStr = ssidStr.replaceAll("\"", "");
			}
		}
		Properties props = new Properties();
		File fileDir = NetAPP.getInstance().getFilesDir();
		String filePath;
		if (fileDir == null) {
			return false;
		}

		filePath = fileDir.getAbsolutePath() + filename;
		File saveFile = new File(filePath);
		if (!saveFile.exists()) {
			return false;
		}
		try {
			FileInputStream ins = new FileInputStream(saveFile);
			props.load(ins);
			ins.close();
			String propValue;
			if (suffix == null) {
				propValue = props.getProperty(ssidStr, null);
			} else {
				propValue = props.getProperty(ssidStr + suffix, null);
			}
			if (propValue == null) {
				return false;
			}

			if (propValue.equalsIgnoreCase("1")) {
				return true;
			} else {
				return false;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * Reads the key bssid + suffix and returns its value; null results when the BSSID, the file or
	 * the key is missing.
	 */
	public static String getProperty(String bssidStr, String filename,
			String suffix) {
		String ssidStr = bssidStr;
		if (bssidStr == null) {
			ssidStr = ScanManager.getBssid();
			if (ssidStr == null) {
				return null;
			} else {
				ssidStr = ssidStr.replaceAll("\"", "");
			}
		}
		Properties props = new Properties();
		File fileDir = NetAPP.getInstance().getFilesDir();
		String filePath;
		if (fileDir == null) {
			return null;
		}

		filePath = fileDir.getAbsolutePath() + filename;
		File saveFile = new File(filePath);
		if (!saveFile.exists()) {
			return null;
		}
		String propValue = null;
		try {
			FileInputStream ins = new FileInputStream(saveFile);
			props.load(ins);
			ins.close();
			propValue = props.getProperty(ssidStr + suffix, null);
		} catch (IOException e) {
			e.printStackTrace();
		}

		return propValue;
	}

	/**
	 * Stores bssid + suffix = value and creates the file when needed. A null value leaves the
	 * entries unchanged, but the file is still rewritten.
	 */
	public static void putProperty(String bssidStr, String filename,
			String suffix, String value) {
		String bssidStrHelp = bssidStr;
		if (bssidStr == null) {
			bssidStrHelp = ScanManager.getBssid();
			if (bssidStrHelp == null) {
				return;
			} else {
				bssidStrHelp = bssidStrHelp.replaceAll("\"", "");
			}
		}
		Properties props = new Properties();
		File fileDir = NetAPP.getInstance().getFilesDir();
		String filePath;
		if (fileDir == null) {
			return;
		}

		filePath = fileDir.getAbsolutePath() + filename;
		File saveFile = new File(filePath);
		if (!saveFile.exists()) {
			try {
				saveFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
				return;
			}
		}
		try {
			FileInputStream ins = new FileInputStream(saveFile);
			props.load(ins);
			ins.close();
			if (value != null) {
				props.setProperty(bssidStrHelp + suffix, value);
			}
			OutputStream fos = new FileOutputStream(filePath);
			props.store(fos, "info");
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * True when a saved network whose SSID contains name has a null preSharedKey and CURRENT
	 * status. Matching is by substring, so "Home" also matches "Home2".
	 */
	public static boolean isWifiSaved(String name) {
		WifiManager wifiManager = (WifiManager) NetAPP.getInstance().getSystemService(
				Context.WIFI_SERVICE);
		if (wifiManager != null) {
			List<WifiConfiguration> configuredNetworks = wifiManager
					.getConfiguredNetworks();
			// null while WiFi is turned off
			if (configuredNetworks == null) {
				return false;
			}
			for (WifiConfiguration wificonfiguration : configuredNetworks) {
				if (wificonfiguration == null || wificonfiguration.SSID == null) {
					continue;
				}
				if (wificonfiguration.SSID.contains(name)
						&& wificonfiguration.preSharedKey == null
						&& wificonfiguration.status == WifiConfiguration.Status.CURRENT) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Casts the context to Activity, so it must be an Activity or null. Null gives false, and so
	 * does an activity that is finishing.
	 */
	public static boolean isActivityAlive(Context context) {
		Activity activity = (Activity) context;
		if (activity == null) {
			return false;
		}
		if (activity.isFinishing()) {
			return false;
		}
		return true;
	}

	/**
	 * A running time in seconds as days, hours and minutes.
	 */
	public static String convertTime(int seconds) {
		// Uses 86400 s per day and 3600 s per hour. 90061 gives 1 day, 1 hour and 1 minute;
		// leftover seconds are dropped, and the day part is left out when it is zero.
		int days = seconds / 86400;
		int hours = seconds % 86400 / 3600;
		int minutes = seconds % 3600 / 60;
		return (days > 0 ? days + "天" : "") + hours + "小时" + minutes + "分钟";
	}
}
