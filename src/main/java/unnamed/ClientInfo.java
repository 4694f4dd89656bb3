package unnamed;

/**
 * One host found on the LAN, by the router's list or by the local scan. Two entries are the same
 * host when their MACs are equal.
 */
public class ClientInfo {
	public String mac;
	public String ip;
	public String name;
	public String hostName;
	public String displayName;
	public String vendor;
	public String model;
	public String osType;
	public String osName;
	public String osVersion;
	public String time;
	public String realtimeSpeed;
	public String connType;
	/** 1 the access point, 2 this phone, 3 any other host */
	public int category;
	public int type;
	/** when the host last answered, in milliseconds */
	public long lastSeen;

	public ClientInfo() {
	}

	public ClientInfo(ClientInfo other) {
		mac = other.mac;
		ip = other.ip;
		name = other.name;
		hostName = other.hostName;
		displayName = other.displayName;
		vendor = other.vendor;
		model = other.model;
		osType = other.osType;
		osName = other.osName;
		osVersion = other.osVersion;
		time = other.time;
		realtimeSpeed = other.realtimeSpeed;
		connType = other.connType;
		category = other.category;
		type = other.type;
		lastSeen = other.lastSeen;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof ClientInfo && mac != null && mac.equals(((ClientInfo) obj).mac);
	}

	@Override
	public int hashCode() {
		return mac == null ? 0 : mac.hashCode();
	}

	@Override
	public String toString() {
		return "IP=" + ip + ", MAC=" + mac + ", NAME=" + hostName;
	}
}
