/*
 * Shared Wi-Fi helpers for access point code. The constructor obtains the system WifiManager and a
 * full-mode Wi-Fi lock, and the methods switch station Wi-Fi on or off, hold or release the lock,
 * and remove saved networks whose SSID contains a prefix. Two reflective helpers move SSID and
 * BSSID between a WifiConfiguration and a hidden mWifiApProfile object found on it: one reads the
 * object to fill empty fields, and the other writes it when open security is set. Reflection
 * failures are printed and otherwise ignored.
 */
package unnamed;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.util.List;

public class WifiApBase {

	protected WifiManager wifiManager;

	/**
	 * Created unheld; acquireLock and releaseLock check isHeld first, so repeated acquires do not
	 * stack and release is never called on an unheld lock.
	 */
	protected WifiManager.WifiLock wifiLock;

	protected Context context;

	WifiApBase(Context context) {

		wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);

		// The lock tag is the same string that WifiApManager.close passes to removeApNetworks.
		wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL,
				"轻松上网-");

		this.context = context;
	}

	/**
	 * acquire wifi lock
	 */
	protected void acquireLock() {

		if (!wifiLock.isHeld()) {

			wifiLock.acquire();
		}
	}

	/**
	 * release wifi lock
	 */
	protected void releaseLock() {

		if (wifiLock.isHeld()) {

			wifiLock.release();
		}
	}

	/**
	 * disable wifi if needed
	 */
	public void disableWifiIfNeeded() {
		
		// Turns Wi-Fi off when it is enabled or still enabling, so a pending enable is covered
		// too.
		int state = wifiManager.getWifiState();
		if (state == WifiManager.WIFI_STATE_ENABLED || state == WifiManager.WIFI_STATE_ENABLING) {
			wifiManager.setWifiEnabled(false);
		}
	}

	/**
	 * enable wifi if needed
	 */
	public void enableWifi() {

		boolean enabled = wifiManager.isWifiEnabled();

		if (!enabled) {

			wifiManager.setWifiEnabled(true);
		}
	}

	/**
	 * Each saved network whose SSID contains the prefix is disabled and removed, and the
	 * configuration is saved even when the list is null. An empty prefix matches every network
	 * that has a non-null SSID.
	 */
	public void removeApNetworks(String prefix) {

		List<WifiConfiguration> configs = wifiManager.getConfiguredNetworks();

		if (configs != null) {

			for (WifiConfiguration config : configs) {
				
				fillProfileFields(config);

				// SSIDs are filled from the hidden profile first, so entries with an empty SSID
				// can still match.
				if (config.SSID != null
						&& config.SSID.contains(prefix)) {

					wifiManager.disableNetwork(config.networkId);

					wifiManager.removeNetwork(config.networkId);
				}
			}
		}

		wifiManager.saveConfiguration();
	}

	/**
	 * Runs only when SSID or BSSID is empty, and then copies every non-null profile value,
	 * overwriting both fields. A missing field stops the copy, and the exception is printed with
	 * the earlier copies left in place.
	 */
	protected void fillProfileFields(WifiConfiguration config) {

		if (config != null
				&& (TextUtils.isEmpty(config.SSID) || TextUtils
						.isEmpty(config.BSSID))) {

			try {

				Field profileField = WifiConfiguration.class
						.getDeclaredField("mWifiApProfile");

				profileField.setAccessible(true);

				Object apProfile = profileField.get(config);

				profileField.setAccessible(false);

				if (apProfile != null) {

					Class<?> profileClz = apProfile.getClass();

					Field ssidField = profileClz.getDeclaredField("SSID");

					ssidField.setAccessible(true);

					Object ssidValue = ssidField.get(apProfile);

					if (ssidValue != null) {

						config.SSID = (String) ssidValue;
					}

					ssidField.setAccessible(false);

					Field bssidField = profileClz.getDeclaredField("BSSID");

					bssidField.setAccessible(true);

					Object bssidValue = bssidField.get(apProfile);

					if (bssidValue != null) {

						config.BSSID = (String) bssidValue;
					}

					bssidField.setAccessible(false);
				}
			} catch (Exception ex) {

				ex.printStackTrace();
			}
		}
	}

	/**
	 * set open security for wifi configuration
	 */
	protected void setOpenSecurity(WifiConfiguration wifiConfig) {

		// Open network: key management NONE with an empty quoted WEP key at index 0, then the SSID
		// and BSSID are mirrored into the hidden profile.
		wifiConfig.wepKeys[0] = "\"\"";

		wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);

		wifiConfig.wepTxKeyIndex = 0;

		syncApProfile(wifiConfig);
	}

	/**
	 * Writes SSID, BSSID and dhcpEnable = 1 into the hidden profile when one exists; unlike
	 * fillProfileFields, it also writes null values.
	 */
	private void syncApProfile(WifiConfiguration config) {
		if (config != null) {
			try {
				Field profileField = WifiConfiguration.class
						.getDeclaredField("mWifiApProfile");

				profileField.setAccessible(true);

				Object apProfile = profileField.get(config);

				profileField.setAccessible(false);

				if (apProfile != null) {

					Class<?> profileClz = apProfile.getClass();

					Field ssidField = profileClz.getDeclaredField("SSID");

					ssidField.setAccessible(true);

					ssidField.set(apProfile, config.SSID);

					ssidField.setAccessible(false);

					Field bssidField = profileClz.getDeclaredField("BSSID");

					bssidField.setAccessible(true);

					bssidField.set(apProfile, config.BSSID);

					bssidField.setAccessible(false);

			
					// If this field is missing, SSID and BSSID have already been written and stay
					// set.
					Field dhcpField = profileClz
							.getDeclaredField("dhcpEnable");

					dhcpField.setAccessible(true);

					dhcpField.set(apProfile, 1);

					dhcpField.setAccessible(false);

				}
			} catch (Exception ex) {

				ex.printStackTrace();
			}
		}
	}

}
