package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

/**
 * Reads the account saved for the router of the current Wi-Fi (files/userlogin.properties, keyed by
 * BSSID, as the login screens save it).
 */
public class CredentialLoader {
	private final Context context;

	private CredentialLoader(Context context) {
		this.context = context;
	}

	public static CredentialLoader create(Context context) {
		return new CredentialLoader(context);
	}

	/** {user, password}, or null when none is saved. */
	public String[] load() {
		File file = new File(context.getFilesDir(), "userlogin.properties");
		String bssid = ScanManager.getBssid();
		if (!file.exists() || bssid == null) {
			return null;
		}
		try {
			Properties props = new Properties();
			FileInputStream in = new FileInputStream(file);
			props.load(in);
			in.close();
			String user = props.getProperty(bssid + "username");
			String password = props.getProperty(bssid + "userpassward");
			return user == null || password == null ? null : new String[] {user, password};
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
