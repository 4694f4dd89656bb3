/*
 * Serializable wrapper whose getter returns the live ConfigSection list, so callers fill it
 * directly.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 条目列表
 */
public class EntryList implements Serializable{
	private static final long serialVersionUID = 1L;
	
	private ArrayList<ConfigSection> entries = new ArrayList<ConfigSection>();
	
	public ArrayList<ConfigSection> getEntries() {
		return entries;
	}
}
