package unnamed;

public class WifiStatus {
	public boolean secured;
	public boolean connected;
	public int networkId;
	public int level;

	public WifiStatus(boolean p_connected, int p_networkId, int p_level, boolean p_secured) {
		secured = p_secured;
		connected = p_connected;
		networkId = p_networkId;
		level = p_level;
	}
}
