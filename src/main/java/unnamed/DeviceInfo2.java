/*
 * Describes one device with identity strings, flags, priority and sequence, plus a RecordMap whose
 * int keys are stored as decimal strings.
 */
package unnamed;

import java.util.HashMap;

/**
 * Device
 *
 * 设备，服务
 */
public class DeviceInfo2 {

	public String name = null;
	public String address = null;
	public String token = null;
	
	public boolean enabled = false;
	public boolean active = false;
	public boolean hidden = false;		// 隐藏，屏蔽
	
	public int priority;
	public int sequence;
	
	public RecordMap records = null;
	public String label = null;
	
	public DeviceInfo2()
	{
		records = new RecordMap();
	}
	
	// 设置记录值
	public void putRecords( int key, HashMap<String, TxtRecord> value)
	{
		// Key 5 is stored under "5" and replaces any earlier map for that key.
		records.putEntry(Integer.toString(key), value);
	}
	
	public int getRecordCount() {
		return records.count();
	}
	
	public HashMap<String, TxtRecord> getRecords(int key) {
		return records.getEntry(Integer.toString(key));
	}
	
}
