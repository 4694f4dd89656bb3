package unnamed;

/**
 * The bandwidth limit of one device on the app's own routers: the most and the least rate it
 * gets, and the rate mode.
 */
public class ApEntry {
	public String maxRate;
	public String minRate;
	public int rateMode;

	public ApEntry(String maxRate, String minRate, int rateMode) {
		this.maxRate = maxRate;
		this.minRate = minRate;
		this.rateMode = rateMode;
	}
}
