package unnamed;

import java.util.HashMap;

/**
 * Reads a router admin page by a template command: its settings, whether the command succeeded,
 * and the system information.
 */
public interface RouterApi2 {
	HashMap<String, TxtRecord> getSettings(String module, String response, ConfigItem item);

	boolean saveResult(String module, String result, DeviceInfo2 device, ServiceGroup group);

	HashMap<String, TxtRecord> getSystemInfo(String module, String response, ConfigItem item);
}
