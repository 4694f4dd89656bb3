package unnamed;

/**
 * One speed-limit rule of the router: the first and last address (or host number, or MAC) it
 * covers, its mode and its bandwidth.
 */
public class RuleEntry {
	public String startIp;
	public String endIp;
	public String mode;
	public String bandwidth;

	public RuleEntry(String startIp, String endIp, String mode, String bandwidth) {
		this.startIp = startIp;
		this.endIp = endIp;
		this.mode = mode;
		this.bandwidth = bandwidth;
	}
}
