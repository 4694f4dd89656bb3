package unnamed;

/**
 * How a Wi-Fi network is secured: WPA/WPA2 with a password, open, or not known.
 */
public enum WifiCipher {
	WIFICIPHER_WPA, WIFICIPHER_NOPASS, WIFICIPHER_INVALID
}
