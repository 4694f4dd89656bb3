package unnamed;

public interface WifiStatusListener {
	void onStatusChanged(int status, WifiStatus wifiStatus);
}
