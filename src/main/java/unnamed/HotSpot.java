package unnamed;

/**
 * A phone's share hotspot seen in a Wi-Fi scan. Its SSID is the app's prefix, the phone's name and
 * a number, e.g. "轻松上网-Pixel-42", shown as "Pixel-42".
 */
public class HotSpot {
	static final String PREFIX = "轻松上网-";

	private final String ssid;
	private final String bssid;

	public HotSpot(String ssid, String bssid) {
		this.ssid = ssid;
		this.bssid = bssid;
	}

	public String getSsid() {
		return ssid;
	}

	public String getBssid() {
		return bssid;
	}

	public String getDisplayName() {
		return ssid.startsWith(PREFIX) ? ssid.substring(PREFIX.length()) : ssid;
	}
}
