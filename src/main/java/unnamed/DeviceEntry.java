package unnamed;

/**
 * One device shown with its speed limit: name, MAC address, the limit's mode and bandwidth, and
 * the index of the rule the limit comes from.
 */
public class DeviceEntry {
	public String name;
	public String address;
	public String mode;
	public String bandwidth;
	public int index;

	public DeviceEntry(String name, String address, String mode, String bandwidth, int index) {
		this.name = name;
		this.address = address;
		this.mode = mode;
		this.bandwidth = bandwidth;
		this.index = index;
	}
}
