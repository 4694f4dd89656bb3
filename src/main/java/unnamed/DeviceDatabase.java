package unnamed;

import com.zensatra.os.NetAPP;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * The IP and MAC of each host a scan group found, kept in the app's files as ipgroups.properties
 * (IP as key). Entries are written when close() is called.
 */
public class DeviceDatabase {
	private final File file = new File(NetAPP.getInstance().getFilesDir(), "ipgroups.properties");
	private final Properties entries = new Properties();

	public DeviceDatabase() throws IOException {
		if (file.exists()) {
			FileInputStream in = new FileInputStream(file);
			entries.load(in);
			in.close();
		}
	}

	public void addEntry(String ip, String mac) {
		entries.setProperty(ip, mac);
	}

	public void close() {
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				entries.store(out, "ip groups");
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
