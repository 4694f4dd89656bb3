/*
 * Serializable table from a string key to a map of TxtRecord values, used by DeviceInfo2. putEntry
 * replaces any earlier map for the same key.
 */
package unnamed;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 设备的记录信息
 */
public class RecordMap implements Serializable{
	private static final long serialVersionUID = 1L;
	
	private HashMap <String, HashMap<String, TxtRecord>> entries;
	
	public RecordMap() {
		super();
		entries = new HashMap<String, HashMap<String, TxtRecord>>();
	}
	
	public void putEntry(String key, HashMap<String,TxtRecord> value) {
		entries.put(key, value);
	}
	
	public HashMap<String,TxtRecord> getEntry(String key) {
		// A missing key and a key mapped to null both return null.
		if ( entries.get(key)!= null ) {
			return entries.get(key);
		}
		else {
			return null;
		}
	}
	
	public int count() {
		return entries.size();
	}
	
}
