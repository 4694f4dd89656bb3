package unnamed;

/**
 * One static binding of the router: a device's MAC (mac; value, as RouterManager looks it up), the
 * address bound to it (key) and the device's display name (name: its remark, set by setValue).
 */
public class BindingEntry {
	public String mac;
	public String value;
	public String key;
	public String name;

	public BindingEntry(String mac, String ip) {
		this.mac = mac;
		this.value = mac;
		this.key = ip;
	}

	public void setValue(String name) {
		this.name = name;
	}
}
