package unnamed;

/**
 * Told the result of a channel scan: how much the neighbours interfere with the router's channel
 * (0 to 5) and the channel recommended instead (-1 for none).
 */
public interface ChannelChangeListener {

	public void onChannelChanged(int severity, int recommendedChannel);
}
