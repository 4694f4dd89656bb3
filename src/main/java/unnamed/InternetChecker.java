/*
 * Decides whether the internet is reachable. isReachable delegates to checkConnection, which first
 * asks ConnectivityManager for an active network that is available and connected or connecting,
 * and only then calls pingHost. pingHost fetches one of two fixed pages over HTTP, decodes the
 * whole body as UTF-8 and reports success only if the text contains an expected marker. Any
 * exception along the way yields false.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.util.ByteArrayBuffer;
import org.apache.http.util.EncodingUtils;

public class InternetChecker {

	private Context context;

	public InternetChecker(Context context) {
		this.context = context;
	}

	public boolean checkConnection(String mRouterName) {

		boolean connected = false;

		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			if (connectivityManager == null) {
				connected = false;
			} else {
				NetworkInfo networkInfo = connectivityManager
						.getActiveNetworkInfo();
				if ((networkInfo != null) && networkInfo.isAvailable()
						&& networkInfo.isConnectedOrConnecting()) {
					// pingHost uses the argument only to pick which fixed page to fetch; the
					// argument itself is never requested.
					connected = pingHost(mRouterName);
				}

			}
		} catch (Exception e) {
			connected = false;
			e.printStackTrace();
		}

		return connected;
	}

	public static boolean pingHost(String mRouterName) {
		boolean flag = false;
		System.out.println("--YF--HTTP:" + mRouterName);
		URL url1;
		String s;

		try {
			// An argument containing the first host string selects that host's index page, and any
			// other value selects the second fixed page.
			if (mRouterName.contains("www.baidu.com")) {
				url1 = new URL("HTTP://www.baidu.com/index.html");
			} else {
				url1 = new URL("HTTP://www.zte.com.cn/");
			}
			URLConnection connection = url1.openConnection();
			// Connecting and reading the body are each bounded, to 1500 ms.
			connection.setConnectTimeout(1500);
			connection.setReadTimeout(1500);
			InputStream is = connection.getInputStream();
			BufferedInputStream bis = new BufferedInputStream(is);
			try {
				ByteArrayBuffer baf = new ByteArrayBuffer(50);
				int current = 0;
				// Reads byte by byte until end of stream; the buffer grows past its initial 50
				// bytes as needed.
				while ((current = bis.read()) != -1) {
					baf.append((byte) current);
				}
				/* Convert the character set */
				s = EncodingUtils.getString(baf.toByteArray(), "UTF-8");
			} finally {
				bis.close();
				is.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		/* Judgment page content */
		if (mRouterName.contains("www.baidu.com")) {
			// A body that loaded but lacks the expected marker still yields false.
			if (s.indexOf("www.baidu.com") > -1) {
				System.out.println("--YW--ping baidu:" + true);
				flag = true;
			} else {
				System.out.println("--YW--ping baidu:" + false);
				flag = false;
			}
		} else {
			if (s.indexOf("wwwen.zte.com.cn/en/") > -1) {
				System.out.println("--YW--ping zte:" + true);
				flag = true;
			} else {
				System.out.println("--YW--ping zte:" + false);
				flag = false;
			}

		}

		return flag;
	}
	
	public boolean isReachable (String mRouterName){
        
        boolean flag = false;
        
        flag = checkConnection(mRouterName);
        
        return flag;
    }

}
