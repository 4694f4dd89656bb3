/*
 * Keeps simple router state: a static connected flag and host string, a helper that opens the
 * gateway's web page, and a properties file in app-private storage that tags MAC addresses.
 * saveDeviceTag writes the tag that isZteDevice reads back.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.zensatra.os.NetAPP;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public class RouterInfoStore {
	
	
	/**
	 * A public mutable flag; this class never reads or writes it itself.
	 */
	public static boolean connected = false;
	
	private static String host = "";

	public static String getHost() {
		return host;
	}

	public static void setHost(String host) {
		RouterInfoStore.host = host;
	}
	
	public static void openRouterPage() {
		try {
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			Uri content_url = Uri.parse("http://"
					+ ScanManager.getGatewayIp() + "/");
			intent.setData(content_url);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			NetAPP.getInstance().startActivity(intent);
		} catch (ActivityNotFoundException e) {
			AppUtil.showShortToast("没有找到浏览器相关软件");
		}
	}
	
	public static void saveDeviceTag(String mac) {
		if (mac != null) {
			Properties prop = new Properties();
			File path = NetAPP.getInstance().getFilesDir();
			String fileName = path.getAbsolutePath() + "/zterouterinfo.properties";
			File routerInfo = new File(fileName);
			// A missing file is created empty first so the FileInputStream below can open it. A
			// failure to create it is only logged.
			if (!routerInfo.exists()) {
				try {
					routerInfo.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			try {
				// Existing entries are loaded before the key is set, because the whole file is
				// rewritten and earlier tags must survive. Saving one MAC again just overwrites
				// the same value.
				FileInputStream in = new FileInputStream(routerInfo);
				try {
					prop.load(in);
				} finally {
					in.close();
				}

				prop.setProperty(mac, "ztedevice");
				FileOutputStream out = new FileOutputStream(fileName);
				try {
					prop.store(out, "info");
				} finally {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Returns true only when the file exists and maps this exact MAC key to "ztedevice" (the value
	 * is compared ignoring case). The key lookup is case-sensitive, so the MAC must be in the form
	 * used when saving. Any I/O error gives false.
	 */
	public static boolean isZteDevice(String mac) {
		boolean isRouter = false;
		if (mac != null) {
			Properties prop = new Properties();
			File path = NetAPP.getInstance().getFilesDir();
			if (path != null) {
				String fileName = path.getAbsolutePath() + "/zterouterinfo.properties";
				File routerInfo = new File(fileName);
				if (routerInfo.exists()) {
					try {
						FileInputStream in = new FileInputStream(routerInfo);
						try {
							prop.load(in);
						} finally {
							in.close();
						}

						String res =  prop.getProperty(mac, null);
						if (res != null && res.equalsIgnoreCase("ztedevice")){
							isRouter = true;
						}
						
						
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return isRouter;
	}
}
