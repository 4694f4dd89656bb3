/*
 * Singleton that discovers devices on the current Wi-Fi network and reports them to a
 * ScanListener, plus helpers for vendor lookup, new-device detection and router bookkeeping.
 * startScan picks one of three paths: a router map command (ZTE), router item command 1109 (CPE),
 * or a background NetScanner thread. The thread path reports back through the main-looper handler
 * by message code. The router callbacks call the listener directly. Every path ends with
 * onBatchDone and clears the shared scanning flag. foundDevices, ipGroups and historyDevices are
 * shared by the handler, filterNewDevices and callers, without locking except around the database
 * work.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.zensatra.os.NetAPP;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Properties;

public class ScanManager {
	/**
	 * When true, startScan skips the CPE router path and falls through to the thread scan.
	 */
	public static boolean scanDisabled = false;
	public final String version = "1";

	/**
	 * The handler marks entries reachable on message 3, and on message 902 reports those that are
	 * reachable and have at least one address.
	 */
	public ArrayList<HostEntry> ipGroups = new ArrayList<HostEntry>();
	/**
	 * Filled only by handler message 3 while scanFinished is false; startScanThread prunes entries
	 * not seen for 15 seconds.
	 */
	public ArrayList<ClientInfo> foundDevices = new ArrayList<ClientInfo>();
	/**
	 * Keyed by MAC; once a MAC is here, filterNewDevices never reports it again until clearHistory
	 * is called.
	 */
	public HashMap<String, ClientInfo> historyDevices = new HashMap<String, ClientInfo>();
	/**
	 * Loaded lazily inside getVendorByMac under the instance lock; the private constructor resets
	 * it to null.
	 */
	private static Properties vendorProperties = null;
	/**
	 * Refreshed from a preference at each startScan; when false, saveIpGroups returns without
	 * writing.
	 */
	private boolean sendBatchWolEnabled = true;
	private static ScanManager instance = null;
	
	static {
		// Created eagerly in the static initializer, so getInstance never returns null.
		instance = new ScanManager();
	}
	
	public static ScanManager getInstance(){
		return instance;
	}

	/**
	 * Remember the latest devices delivered by handler messages 1 and 2; startScan clears both.
	 */
	ClientInfo firstDevice = null;
	ClientInfo secondDevice = null;

	private int scanCount = 0;

	/**
	 * scanning blocks a second startScan until a path finishes or stopScan runs. scanFinished
	 * starts true and becomes false after messages 902 or 908, so foundDevices only grows after
	 * one thread scan has completed.
	 */
	boolean scanning = false;
	boolean scanFinished = true;

	/**
	 * Created lazily by startScanThread; resetScanState drops it, so the next thread scan builds a
	 * new NetScanner.
	 */
	private NetScanner scanThread = null;

	/**
	 * Set at each startScan and shared by the handler and both router callbacks.
	 */
	ScanListener listener = null;

	public boolean isScanning(){
		return scanning;
	}

	public Handler getHandler(){
		return handler;
	}

	public boolean isScanFinished() {
		return scanFinished;
	}

	/**
	 * Drops entries whose lastSeen is 15000 ms or older. The i-- after remove rechecks the element
	 * that shifted into slot i. For example, with [A,B] and A expired, i goes back to -1 and then
	 * 0, so B is still checked.
	 */
	private void removeExpiredDevices(){
		long time = System.currentTimeMillis();

		for(int i = 0; i < foundDevices.size(); i++){
			if(time - foundDevices.get(i).lastSeen >= 15000){
				foundDevices.remove(i);
				i--;
			}
		}
	}

	/**
	 * Bound to the main looper, so listener callbacks run on the UI thread whichever thread posts.
	 * arg1 carries progress and obj carries a ClientInfo.
	 */
	@SuppressLint("HandlerLeak")
	private android.os.Handler handler = new android.os.Handler(Looper.getMainLooper()){ 

		@Override
		public void handleMessage(Message msg) {
			int progress = msg.arg1;

			// Messages that arrive after a stop or reset go to default handling and are otherwise
			// ignored.
			if(!scanning){
				System.out.println("### Message recieved while not scanning!");
				super.handleMessage(msg);
				return;
			}

			switch (msg.what) {

			// Messages 1 and 2 forward the device and keep it in firstDevice or secondDevice
			// respectively.
			case 1:

				if(listener != null){
					listener.onDeviceFound((ClientInfo)msg.obj, progress);
				}
				firstDevice = (ClientInfo)msg.obj;
				return;

			case 2:

				if(listener != null){
					listener.onDeviceFound((ClientInfo)msg.obj, progress);
				}
				secondDevice = (ClientInfo)msg.obj;
				return;

			// Message 3 forwards the device, adds it to foundDevices if indexOf finds no equal
			// entry, and marks the HostEntry equal to one built from its ip and mac as reachable.
			case 3:
				if(listener != null){
					listener.onDeviceFound((ClientInfo)msg.obj, progress);
				}

				if(!scanFinished && foundDevices.indexOf((ClientInfo)msg.obj) == -1){
					foundDevices.add((ClientInfo)msg.obj);
				}

				HostEntry e = new HostEntry(((ClientInfo)msg.obj).ip, ((ClientInfo)msg.obj).mac);
				int index = ipGroups.indexOf(e);
				if(!(index == -1)){
					ipGroups.get(index).reachable = true;
				}

				return;
			// Message 902 ends the scan by dropping the thread, then reports only reachable
			// entries with addresses, with finished set to true.
			case 902:

				resetScanState();

				scanFinished = false;
				if(listener != null){

					ArrayList<HostEntry> reachables = new ArrayList<HostEntry>();
					for (int i = 0; i < ipGroups.size(); i++) {
						HostEntry ipentry = ipGroups.get(i);

						if (ipentry.reachable && ipentry.ipAddresses.size() != 0) {
							reachables.add(ipentry);

							System.out.println("YW - Repeat IP("
									+ ipentry.mac + "," + ipentry.ip + "):");
							for (int j = 0; j < ipentry.ipAddresses.size(); j++) {
								System.out.println("YW - " + ipentry.ipAddresses.get(j));
							}
						}
					}

					listener.onBatchDone(reachables, true);

				}

				return;
			// Message 903 is a progress-only update carrying a null device.
			case 903:
				if(listener != null){
					listener.onDeviceFound(null, progress);
				}
				return;
			// Message 908 ends the scan and reports a null list with finished false; unlike the
			// other cases it breaks and reaches super.handleMessage.
			case 908:
				resetScanState();
				scanFinished = false;
				if(listener != null){
					listener.onBatchDone(null, false);
				}
				break;
			}
			super.handleMessage(msg);
		}
	};

	private ScanManager(){
		vendorProperties = null;
	}

	/**
	 * Returns false if Wi-Fi is not ready or a scan is running. Otherwise it returns true at once,
	 * and results arrive asynchronously through the listener.
	 */
	public boolean startScan(ScanListener scanListener){

		if(!isWifiReady() || scanning) {
			return false;
		}
		NetAPP.getInstance().setIdle(false);

		scanCount = 0;
		this.listener = scanListener;
		firstDevice = null;
		secondDevice = null;
		scanning = true;

		// A missing preference counts as enabled because the default is true.
		SharedPreferences dataPreferences = NetAPP.getInstance()
				.getSharedPreferences("notice_switch", Context.MODE_PRIVATE);
		if (dataPreferences != null
				&& dataPreferences.getBoolean("sendbatchwol_switch", true)) {
			sendBatchWolEnabled = true;
		} else {
			sendBatchWolEnabled = false;
		}
		
		if(NetAPP.getInstance().isZteRouter()) {
			Log.i("nixing", "扫描方式1:ZTE");
			CommandDispatcher.getInstance().sendMapCommand(null, 5513,  null, new MapCallback() {

				@Override
				public void onResult(int id, CommandResult result) {
					// A failed command still closes the batch with a null list and finished true,
					// and clears scanning.
					if(!result.success) {
						listener.onBatchDone(null, true);
						scanning = false;
						return;
					}

					String apMac = getBssid();
					String localMac = getWifiMac();

					// Progress is i*100/total. For example, 4 devices give 0, 25, 50 and 75; this
					// loop never reports 100.
					int totalDevices = result.rows.size();
					for (int i = 0; i < totalDevices; i++) {
						ClientInfo device = new ClientInfo();

						HashMap<String, String> deviceInfoMap = result.rows.get(i);

						device.realtimeSpeed = deviceInfoMap.get("RealtimeSpeed");
						device.connType = deviceInfoMap.get("Type");
						device.hostName = deviceInfoMap.get("HostName");
						// An empty host name becomes null so the later host-name checks treat it
						// as unknown.
						if (device.hostName != null && device.hostName.isEmpty()) {
							device.hostName = null;
						}
						device.ip = deviceInfoMap.get("Ip");
						// MACs are uppercased to compare with getWifiMac and getBssid, which also
						// return uppercase.
						if (deviceInfoMap.get("Mac") != null) {
							device.mac = deviceInfoMap.get("Mac").toUpperCase(
									Locale.US);
						}
						device.vendor = ScanManager.getInstance()
								.getVendorByMac(device.mac);
						device.time = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm:ss", Locale.US)
								.format(new Date());

						// An OS type is guessed only when the vendor lookup succeeded; "Apple"
						// must match exactly.
						if (device.vendor != null) {
							if (device.vendor.equals("Apple")) {
								device.osType = "iOS";
							} else if (device.hostName != null
									&& device.hostName.contains("android")) {
								device.osType = "Android/Linux";
								device.hostName = "Android设备";
							} else {
								device.osType = "Windows";
							}
						}

						// Category 2 marks this phone's Wi-Fi MAC, 1 marks the access point's
						// BSSID, and 3 marks everything else; filterNewDevices excludes categories
						// 1 and 2.
						if (localMac != null && device.mac != null
								&& device.mac.equals(localMac)) {
							device.category = 2;
						} else if (apMac != null && device.mac != null && device.mac.equals(apMac)) {
							device.category = 1;
						} else {
							device.category = 3;
						}

						listener.onDeviceFound(device, i * 100 / totalDevices);
					}

					listener.onBatchDone(null, true);
					scanning = false;
				}
			});
		}else if (NetAPP.getInstance().isCpeRouter() && RouterConfig.hasConfigFile(1109) && !scanDisabled) {
			Log.i("nixing", "扫描方式2:CPE");
			CommandDispatcher.getInstance().sendItemCommand(null, 1109, null, new ResultListener() {

				@Override
				public void onResult(int id, DeviceInfo2 result) {

					switch (id) {
					case 1109:
						// A null or disabled result records "E" under key 10 and falls back to the
						// thread scan.
						if (result != null && result.enabled) {
							if (result.enabled) {

								String apMac = getBssid();
								String localMac = getWifiMac();
								String localIp = getLocalIp();

								HashMap<String, TxtRecord> records = result.getRecords(
										1);

								// No record table ends the batch with no devices and no fallback.
								if (records == null) {
									listener.onBatchDone(null, true);
									scanning = false;
									break;
								}

								TxtRecord terminatleMacRecord = records
										.get("TerminalMAC");
								TxtRecord ipRecord = records.get("Ip");

								// If either column is absent, discovery falls back to the thread
								// scan.
								if (terminatleMacRecord == null
										|| ipRecord == null) {
									startScanThread();
									break;
								}

								// IP values are read at the same index i as MAC values, so the two
								// records are treated as parallel columns of length total.
								int total = terminatleMacRecord.getValues()
										.size();
								if (total == 0) {
									FuzzyMatchCollector.getInstance()
											.saveData(10, "E");
									startScanThread();
									break;
								}

								// For default info "3" or "14", the IP values are rewritten in
								// place through numberToIp before use.
								if ("3".equals(RouterConfig.getDefaultInfo())
										|| "14".equals(RouterConfig.getDefaultInfo())) {
									for (int i = 0; i < total; i++) {
										ipRecord.getValues().set(
												i,
												RouterManager.getInstance()
														.numberToIp(
																ipRecord.getValues()
																		.get(i)));
									}
								}

								FuzzyMatchCollector.getInstance()
										.saveData(10, "Y");

								boolean selfDevFound = false;
								for (int i = 0; i < total; i++) {

									String mac = terminatleMacRecord.getValues()
											.get(i);
									String ip = ipRecord.getValues().get(i);
									if (localIp != null
											&& ip != null
											&& !localIp.substring(
													0,
													localIp.lastIndexOf(".") + 1)
													.equals(ip.substring(
															0,
															ip.lastIndexOf(".") + 1))) {
										continue;
									}

									ClientInfo inf = new ClientInfo();

									if (inf.hostName != null
											&& inf.hostName == "") {
										inf.hostName = null;
									}
									inf.ip = ip;
									// Hyphen separators become colons and letters are uppercased,
									// so "aa-bb-cc-dd-ee-ff" becomes "AA:BB:CC:DD:EE:FF",
									// comparable with the Wi-Fi MACs.
									if (mac != null) {
										inf.mac = mac.replaceAll("-", ":").toUpperCase(
												Locale.US);
									}
									inf.vendor = ScanManager.getInstance()
											.getVendorByMac(inf.mac);
									inf.time = new SimpleDateFormat(
											"yyyy-MM-dd HH:mm:ss", Locale.US)
											.format(new Date());

									if (inf.vendor != null) {
										if (inf.vendor.equals("Apple")) {
											inf.osType = "iOS";
										} else if (inf.hostName != null
												&& inf.hostName
														.contains("android")) {
											inf.osType = "Android/Linux";
											inf.hostName = "Android设备";
										} else {
											inf.osType = "Windows";
										}
									}

									if (localMac != null
											&& inf.mac != null
											&& inf.mac
													.equals(localMac)) {

										selfDevFound = true;

										inf.category = 2;
									} else if (apMac != null
											&& inf.mac != null
											&& inf.mac
													.equals(apMac)) {
										inf.category = 1;
									} else {
										inf.category = 3;
									}

									listener.onDeviceFound(inf, i * 100 / total);
								}

								// If the router list lacked this phone, an entry is built from the
								// local IP and MAC as category 2 and reported at progress 100.
								if (!selfDevFound) {// WIFI自己设备没有返回
									ClientInfo inf = new ClientInfo();

									if (inf.hostName != null
											&& inf.hostName == "") {
										inf.hostName = null;
									}
									inf.ip = localIp;
									inf.mac = localMac;
									inf.vendor = ScanManager.getInstance()
											.getVendorByMac(inf.mac);
									inf.time = new SimpleDateFormat(
											"yyyy-MM-dd HH:mm:ss", Locale.US)
											.format(new Date());
									if (inf.vendor != null) {
										if (inf.vendor.equals("Apple")) {
											inf.osType = "iOS";
										} else if (inf.hostName != null
												&& inf.hostName
														.contains("android")) {
											inf.osType = "Android/Linux";
											inf.hostName = "Android设备";
										} else {
											inf.osType = "Windows";
										}
									}
									inf.category = 2;

									listener.onDeviceFound(inf, 100);
								}
							}
							// Reached for any enabled result that got past the earlier checks; it
							// closes the batch and clears scanning.
							listener.onBatchDone(null, true);
							scanning = false;
						} else {
							FuzzyMatchCollector.getInstance().saveData(10, "E");
							startScanThread();
						}
						break;
					}
				}

			});
		} else {
			Log.i("nixing", "扫描方式3:OriginalScan");
			startScanThread();
		}
		return true;
	}

	/**
	 * Prunes stale devices, creates the worker thread if needed, then waits with awaitReady before
	 * getHandler so the thread's handler exists when message 901 is sent.
	 */
	final void startScanThread(){

		removeExpiredDevices();

		if(scanThread == null){
			scanThread = new NetScanner("ScanIP's Main Thread");
			scanThread.start();
		}


		if(scanThread == null){
			resetScanState();

			listener.onBatchDone(null, false);
		}else{

			scanThread.awaitReady();
			scanThread.getHandler().sendMessage(scanThread.getHandler().obtainMessage(901));
		}
	}

	/**
	 * In ZTE mode there is no thread, so only the flag is cleared. Otherwise message 900 goes to
	 * the thread, and resetScanState makes the main handler ignore any later messages.
	 */
	public void stopScan(){

		if(scanning){

			if(NetAPP.getInstance().isZteRouter()) {
				scanning = false;
				return;
			}

			if(scanThread != null){
				scanThread.awaitReady();
				scanThread.getHandler().sendMessage(scanThread.getHandler().obtainMessage(900));
			}

			resetScanState();
		}
	}

	/**
	 * Returns null for a null or empty input, and an empty list when neither BSSID nor gateway is
	 * known. Each MAC that is not the AP, gateway or this phone, and is absent from the database
	 * and history, and is not category 1 or 2, is returned, added to history and inserted into the
	 * database. The work is synchronized on the singleton, skipped while dbLocked, and on an
	 * exception the devices collected so far are returned.
	 */
	public ArrayList<ClientInfo> filterNewDevices(ArrayList<ClientInfo> devices){
		ArrayList<ClientInfo> strangeDevices = new ArrayList<ClientInfo>();
		if(devices == null || devices.size() == 0) return null;

		String apMac = getBssid();
		String localMac = getWifiMac();
		// Despite the variable name this holds the gateway IP, so a device at that IP is treated
		// like the access point.
		String localIp = getGatewayIp();

		if(apMac == null && localIp == null)
			return strangeDevices;

		synchronized (ScanManager.getInstance()) {
			DatabaseManager db = NetAPP.getInstance().getDatabaseManager();
			if(NetAPP.getInstance().dbLocked != true ) {
				try {
					db.openDatabase();
					for(int i = 0; i < devices.size(); i++){

						if(devices.get(i).mac != null){
							if(!(devices.get(i).mac.equalsIgnoreCase(apMac) || devices.get(i).ip.equalsIgnoreCase(localIp))){
								if(!(localMac != null && devices.get(i).mac.equalsIgnoreCase(localMac))){
									Cursor macCursor = db.queryDevicesByMac(devices.get(i).mac);
									int macCount = macCursor.getCount();
									macCursor.close();
									if(!(macCount > 0)){
										if(!(historyDevices.get(devices.get(i).mac) != null)){
											if(!(devices.get(i).category == 1 || devices.get(i).category == 2)){
												strangeDevices.add(devices.get(i));
												historyDevices.put(devices.get(i).mac, devices.get(i));
												System.out.println("--YF--保存历史记录：" + devices.get(i).mac);
												System.out.println("--YF--" + devices.get(i).osType);

												ClientInfo inf = devices.get(i);
												DeviceInfo device = new DeviceInfo(inf.ip, inf.mac);
												// This phone gets a name built from the device
												// model, and a phone or pad icon when no vendor icon
												// matches. Other devices use their host name or the
												// unnamed text, with a generic icon.
												if(inf.mac.equals(getWifiMac())){
													device.setIp("我的设备(" + android.os.Build.MODEL + ")");
													boolean result = assignDeviceIcon(device, inf.vendor, inf.osType, inf.mac);
													if(!result){
														if(isPhone()){
															device.setVersion("ic_phone");
														} else {
															device.setVersion("ic_pad");
														}
													}
												} else {
													boolean result = assignDeviceIcon(device, inf.vendor, inf.osType, inf.mac);

													if(!result) device.setVersion("ic_newgeneric");
													if(inf.hostName != null) {
														device.setIp(inf.hostName);
													} else {
														device.setIp(AppUtil.unnamedDeviceText);
													}
												}
												device.setModel(AppUtil.getCurrentDateTime());
												device.setType(AppUtil.unsetText);
												if(inf.vendor == null){
													device.setBrand(AppUtil.unknownVendorText);
												}else{
													device.setBrand(inf.vendor);
												}
												device.setLabel(AppUtil.onlineText);
												device.setState("0");
												device.setTag(apMac);
												// The row is stored under the access point's MAC, so
												// the same device is tracked separately per network.
												db.insertDevice(apMac, device.getMac(), device.getName(), device.getIp(), device.getBrand(), device.getModel(), device.getState(), device.getVersion(), device.getType(), device.getLabel());
											}
										}
									}
								} else {
									historyDevices.put(devices.get(i).mac, devices.get(i));
								}
							} else {
								historyDevices.put(devices.get(i).mac, devices.get(i));
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					db.closeDatabase();
				}
			}

			for(int i = 0; i < strangeDevices.size(); i++){
				System.out.println("--YF--strangelistmac:" + strangeDevices.get(i).mac);
			}
			return strangeDevices;
		}
	}

	/**
	 * After clearing, a device is reported as new again only if it is also absent from the
	 * database.
	 */
	public void clearHistory(){
		historyDevices.clear();
	}

	/**
	 * Dropping the thread reference forces startScanThread to build a fresh NetScanner next time.
	 */
	final void resetScanState(){
		scanning = false;
		scanThread = null;
	}

	/**
	 * Requires an active Wi-Fi network. If BSSID or SSID is missing, it falls back to
	 * AppUtil.pingHost to decide.
	 */
	public static final boolean isWifiReady(){

		ConnectivityManager connectivityManager = (ConnectivityManager) NetAPP.getInstance().
				getSystemService(Context.CONNECTIVITY_SERVICE);  
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		if (activeNetInfo != null  
				&& activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI  
				&& getBssid() != null && getSsid() != null)
		{  
			return true;  
		}  

		return activeNetInfo != null  
				&& activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI  
				&& AppUtil.pingHost("www.baidu.com");  
	}

	// Looks up the vendor by the first three octets of the MAC in raw/ethouissrc.properties.
	public final String getVendorByMac(String mac) {

		// Needs at least "AA:BB:CC", 8 characters, for the three-octet key below.
		if( mac == null || mac == "" || mac.length() < 8 )
			return null;

		synchronized (this) {

			// The empty Properties is assigned before loading, so after a load failure later calls
			// skip loading and every lookup returns null.
			if( vendorProperties == null )
			{
				vendorProperties = new Properties();

				//--Open properties file from resources Start
				try
				{
					InputStream inStream = NetAPP.getInstance().getResources()
							.openRawResource( R.raw.ethouissrc );
					//--Open properties file from resources End
					try {
						vendorProperties.load( inStream );//('\n' is a separator also.)
					} finally {
						inStream.close();
					}
				}
				catch( Exception e )
				{
					System.out.println("Open resource file failed : "
							+"raw/ethouissrc.properties");
					e.printStackTrace();
					return null;
				}
			}

		}

		// Builds the key from the first three octets without separators, for example
		// "AA:BB:CC:11:22:33" becomes "AABBCC"; the case must match the keys in the file.
		String mac2 = new StringBuilder().append(mac.substring(0, 2)).append(mac.substring(3, 5)).append(mac.substring(6, 8)).toString();
		String vendor = vendorProperties.getProperty(mac2);
		if(vendor != null){
			try {
				// Properties.load decodes bytes as ISO-8859-1, so re-encoding and decoding as
				// UTF-8 recovers multibyte vendor names.
				vendor = new String(vendor.getBytes("ISO8859-1"), "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		return vendor;
	}

	/**
	 * Writes each entry's ip and mac only when the preference is on; errors are logged and the
	 * database is closed if it was opened.
	 */
	public final void saveIpGroups(ArrayList<HostEntry> ipGroups){
		if(!sendBatchWolEnabled){
			return;
		}
		DeviceDatabase dB = null;
		try {
			dB = new DeviceDatabase();
			for(int i = 0; i < ipGroups.size(); i++){
				HostEntry entry = ipGroups.get(i);
				dB.addEntry(entry.ip, entry.mac);
			}
		} 
		catch( Exception e )
		{
			e.printStackTrace();
		}
		if(dB != null)
			dB.close();
	}

	/**
	 * Converts the DHCP gateway integer with Ipv4Address.intToIp; returns null if no DHCP info
	 * exists.
	 */
	public static String getGatewayIp(){

		WifiManager my_wifiManager = ( WifiManager )NetAPP.getInstance().getSystemService( Context.WIFI_SERVICE );  
		DhcpInfo dhcpInfo = my_wifiManager.getDhcpInfo();

		if(dhcpInfo != null){
			return Ipv4Address.intToIp(dhcpInfo.gateway);
		}

		return null;
	}

	public static String getLocalIp(){

		WifiManager my_wifiManager = ( WifiManager )NetAPP.getInstance().getSystemService( Context.WIFI_SERVICE );  
		DhcpInfo dhcpInfo = my_wifiManager.getDhcpInfo();

		if(dhcpInfo != null){
			return Ipv4Address.intToIp(dhcpInfo.ipAddress);
		}

		return null;
	}

	/**
	 * Uppercased so it compares directly with the uppercased device MACs.
	 */
	public static String getBssid(){
		WifiManager my_WifiManager = ( WifiManager )NetAPP.getInstance().getSystemService( Context.WIFI_SERVICE );  
		WifiInfo delval = my_WifiManager.getConnectionInfo();
		if(delval != null){
			return (delval.getBSSID() != null ? delval.getBSSID().toUpperCase(Locale.US) : null);
		}

		return null;
	}

	public static String getSsid(){
		WifiManager my_WifiManager = ( WifiManager )NetAPP.getInstance().getSystemService( Context.WIFI_SERVICE );  
		WifiInfo delval = my_WifiManager.getConnectionInfo();

		if(delval != null){
			return delval.getSSID();
		}

		return null;
	}

	public static String getWifiMac(){
		WifiManager my_WifiManager = ( WifiManager )NetAPP.getInstance().getSystemService( Context.WIFI_SERVICE );  
		WifiInfo delval = my_WifiManager.getConnectionInfo();

		if(delval != null){
			return (delval.getMacAddress() != null ? delval.getMacAddress().toUpperCase(Locale.US) : null);
		}

		return null;
	}

	/**
	 * Read-modify-write of a properties file in the app files directory, storing "1" under the
	 * MAC. The file is created first so the load does not fail on first use.
	 */
	public void markRouterLogin(String mac){
		if(mac == null) return;

		Properties properties = new Properties();
		File file = NetAPP.getInstance().getFilesDir();
		if(file != null){

			String filename = file.getAbsolutePath() + "/loginrouterinfo.properties";
			file = new File(filename);
			if(!file.exists()){
				try {
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			FileInputStream inFile;
			FileOutputStream outFile;
			try {
				inFile = new FileInputStream(file); 
				properties.load(inFile);
				inFile.close();

				properties.setProperty(mac, "1");
				outFile = new FileOutputStream(filename); 
				properties.store(outFile, "info"); 
				outFile.close(); 

			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * True only when the file exists and the MAC's value equals "1", ignoring case; any I/O error
	 * yields false.
	 */
	public boolean isRouterMarked(String mac){
		if(mac == null) return false;

		Properties properties = new Properties();
		File file = NetAPP.getInstance().getFilesDir();
		if(file != null){

			String filename = file.getAbsolutePath() + "/loginrouterinfo.properties";
			file = new File(filename);
			if(file.exists()){
				FileInputStream inFile;
				try {
					inFile = new FileInputStream(file);
					properties.load(inFile);
					inFile.close();

					String result = properties.getProperty(mac, null);
					if(result != null && result.equalsIgnoreCase("1")){
						return true;
					}

				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return false;
	}

	/**
	 * Returns false with no icon when device or vendor is null. Otherwise the first matching test
	 * sets the icon through setVersion: the MAC prefix first, then localized brand names, then
	 * lowercase English substrings, and last a Windows OS type. Because the first match wins,
	 * order matters: "xiaomi" is tested before "apple".
	 */
	public boolean assignDeviceIcon(DeviceInfo device, String vendor, String osType, String mac) {

		if(device == null || vendor == null)
			return false;

		if(vendor != null){

			String lowCaseVendor = vendor.toLowerCase(Locale.US);
			if(mac != null && "00:08:22".equals(mac.substring(0, 8))){
				device.setVersion("netscan_xiaomi");
				return true;
			}else if(vendor.contains("小米") || vendor.contains("红米")){
				device.setVersion("netscan_xiaomi");
				return true;
			}else if(vendor.contains("苹果")){
				device.setVersion("netscan_iphone");
				return true;
			}else if(vendor.contains("华为")){
				device.setVersion("netscan_huawei");
				return true;
			}else if(vendor.contains("三星")){
				device.setVersion("netscan_samsung");
				return true;
			}else if(vendor.contains("联想")){
				device.setVersion("netscan_lenovo");
				return true;
			}else if(vendor.contains("诺基亚")){
				device.setVersion("netscan_nokia");
				return true;
			}else if(vendor.contains("中兴")){
				device.setVersion("netscan_zte");
				return true;
			}else if(vendor.contains("魅族")){
				device.setVersion("netscan_meizu");
				return true;
			}else if(vendor.contains("酷派")){
				device.setVersion("netscan_coolpad");
				return true;
			}else if(lowCaseVendor.contains("oneplus")){
				device.setVersion("netscan_oneplus");
				return true;
			}else if(lowCaseVendor.contains("xiaomi")){
				device.setVersion("netscan_xiaomi");
				return true;
			}else if(lowCaseVendor.contains("htccorporation")){
				device.setVersion("netscan_htc");
				return true;
			}else if(lowCaseVendor.contains("apple")){
				device.setVersion("netscan_iphone");
				return true;
			}else if(lowCaseVendor.contains("lgelectronics")){
				device.setVersion("netscan_lg");
				return true;
			}else if(lowCaseVendor.contains("oppo")){
				device.setVersion("netscan_oppo");
				return true;
			}else if(lowCaseVendor.contains("bbk") || lowCaseVendor.contains("vivo")){
				device.setVersion("netscan_vivo");
				return true;
			}else if(lowCaseVendor.contains("gionee")){
				device.setVersion("netscan_jinli");
				return true;
			}else if(lowCaseVendor.contains("yulong") || lowCaseVendor.contains("coolpad")){
				device.setVersion("netscan_coolpad");
				return true;
			}else if(lowCaseVendor.contains("lenovo")){
				device.setVersion("netscan_lenovo");
				return true;
			}else if(lowCaseVendor.contains("samsung")){
				device.setVersion("netscan_samsung");
				return true;
			}else if(lowCaseVendor.contains("meizu")){
				device.setVersion("netscan_meizu");
				return true;
			}else if(lowCaseVendor.contains("sony")){
				device.setVersion("netscan_sony");
				return true;
			}else if(lowCaseVendor.contains("zte")){
				device.setVersion("netscan_zte");
				return true;
			}else if("Windows".equals(osType)){
				device.setVersion("pc_new");
				return true;
			}
		}

		return false;
	}

	/**
	 * Diagonal pixels divided by 160*density gives inches. For example, 1080x1920 at density 3
	 * gives about 2202.9/480, or 4.59 inches, so it counts as a phone; above 6 inches counts as a
	 * pad.
	 */
	public boolean isPhone(){
		DisplayMetrics dm = new DisplayMetrics(); 
		((WindowManager)NetAPP.getInstance().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm); 
		double x = Math.pow(dm.widthPixels,2);    //防止溢出
		double y = Math.pow(dm.heightPixels,2);
		double diagonal = Math.sqrt(x+y);     // 屏幕尺寸 
		double screenInches = diagonal/(160 * dm.density); // 大于6尺寸的为Pad 
		if(screenInches > 6.0d)
		{
			return false;
		}
		return true;
	}
}
