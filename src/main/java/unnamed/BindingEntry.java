package unnamed;

/**
 * One static binding of the router: a device's MAC (value) and the address bound to it (key), as
 * RouterManager looks them up both ways.
 */
public class BindingEntry {
	public String value;
	public String key;

	public BindingEntry(String mac, String ip) {
		this.value = mac;
		this.key = ip;
	}
}
