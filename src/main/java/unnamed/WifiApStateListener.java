package unnamed;

/**
 * Told of the hotspot state that WifiApManager receives (WIFI_AP_STATE_CHANGED).
 */
public interface WifiApStateListener {
	void onStateChanged(int state);
}
