/*
 * Serializable group with an id, title and description; only the ConfigEntry list is exposed, and
 * its getter returns the live list.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 服务组
 */
public class ServiceGroup implements Serializable {
	
	/**
	 * A fixed value, so serialized instances stay readable only while the class stays compatible.
	 */
	private static final long serialVersionUID = -6906093880569471931L;
	
	private String id = null;
	
	private String title = null;
	
	private String description = null;
	
	/**
	 * 条目列表
	 */
	private ArrayList<ConfigEntry> items = new ArrayList<ConfigEntry>();

	public ArrayList<ConfigEntry> getItems() {
		return items;
	}
	
}
