/*
 * Callback that receives a list of Wi-Fi scan results.
 */
package unnamed;

import android.net.wifi.ScanResult;

import java.util.List;

public interface ScanResultListener {

	void onScanResults(List<ScanResult> results);
}
