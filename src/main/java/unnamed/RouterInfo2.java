package unnamed;

public class RouterInfo2 {
	public String ssid;
	public String bssid;
	public String passwordText;
	public boolean secured;
	public boolean connected;
}
