package unnamed;

/**
 * One Wi-Fi network seen in a scan: its BSSID and SSID, channel, signal level (1 weakest to 5
 * strongest) and signal strength in dBm.
 */
public class AccessPointInfo {
	public String bssid;
	public String ssid;
	public int channel;
	public int signalLevel;
	public int rssi;

	public AccessPointInfo(String bssid, String ssid, int channel, int signalLevel, int rssi) {
		this.bssid = bssid;
		this.ssid = ssid;
		this.channel = channel;
		this.signalLevel = signalLevel;
		this.rssi = rssi;
	}

	public String getBssid() {
		return bssid;
	}

	public String getSsid() {
		return ssid;
	}

	/** the name shown for the network */
	public String getLabel() {
		return ssid;
	}

	public int getChannel() {
		return channel;
	}

	public int getLevel() {
		return signalLevel;
	}

	public int getType() {
		return signalLevel;
	}
}
