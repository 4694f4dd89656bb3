package unnamed;

import android.os.Handler;

import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Checks one host of a scan group: whether it answers, and (when asked) its NetBIOS name on UDP
 * port 137. It then reports 905 with itself to the scan handler when the host answered, else 907.
 */
public class ScanWorker {
	private final ScanGroup group;
	private final ClientInfo info = new ClientInfo();
	private Handler handler;
	private boolean queryName;
	public Thread thread;

	public final Runnable task = new Runnable() {
		@Override
		public void run() {
			boolean found = false;
			try {
				found = InetAddress.getByName(info.ip).isReachable(1000);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (queryName) {
				try {
					info.hostName = new NetbiosNameQuery(info.ip).queryName();
					found = true;
				} catch (Exception e) {
					// no NetBIOS answer: the host keeps no name
				}
			}
			if (Thread.interrupted()) {
				return;
			}
			info.lastSeen = System.currentTimeMillis();
			info.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
			handler.sendMessage(handler.obtainMessage(found ? 905 : 907, ScanWorker.this));
		}
	};

	public ScanWorker(ScanGroup group) {
		this.group = group;
	}

	public void configure(String ip, String mac, Handler handler, boolean queryName) {
		info.ip = ip;
		info.mac = mac;
		info.vendor = ScanManager.getInstance().getVendorByMac(mac);
		info.category = 3;
		this.handler = handler;
		this.queryName = queryName;
	}

	public ScanGroup getTask() {
		return group;
	}

	public ClientInfo getClientInfo() {
		return info;
	}
}
