package unnamed;

import android.content.Context;
import android.os.Handler;

import com.zensatra.os.NetAPP;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * Logs the app in to the router of the current Wi-Fi (RouterLoginManager: the saved account of that
 * router, else the login dialog) and tells the screen's handler 5501 once logged in, so the screen
 * repeats what needed the login.
 */
public class LoginManager {
	private final RouterLoginManager loginManager;

	public LoginManager(Context context, final Handler handler) {
		loginManager = new RouterLoginManager(context, new LoginResultCallback() {
			@Override
			public void onLoginResult(RouterInfo2 info) {
				if (info.connected && handler != null) {
					handler.sendEmptyMessage(5501);
				}
			}
		});
	}

	public void checkAutoLogin() {
		loginManager.startLogin();
	}

	public void showLoginDialog() {
		loginManager.startLogin();
	}

	/** Saves the app's login account (NetAPP) as the current router's account. */
	public static void saveUserLoginInfo() {
		String bssid = ScanManager.getBssid();
		String path = NetAPP.getInstance().getFilesDir().getAbsolutePath() + "/userlogin.properties";
		Properties props = new Properties();
		try {
			File file = new File(path);
			if (file.exists()) {
				FileInputStream in = new FileInputStream(file);
				try {
					props.load(in);
				} finally {
					in.close();
				}
			}
			if (NetAPP.getInstance().getLoginId() != null) {
				props.setProperty(bssid + "username", NetAPP.getInstance().getLoginId());
			}
			if (NetAPP.getInstance().getLoginPassword() != null) {
				props.setProperty(bssid + "userpassward", NetAPP.getInstance().getLoginPassword());
			}
			FileOutputStream out = new FileOutputStream(path);
			try {
				props.store(out, "info");
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** The router's credentials changed; the app stays logged in while it logs in again with the new
	 * ones. */
	public static void clearSession() {
		RouterConfig.setUpdateFlag(false);
	}

	/** After the admin password changed: the new account is saved and the app logs in again. */
	public static void reset() {
		saveUserLoginInfo();
		clearSession();
	}
}
