/*
 * Serializable map from group name to its ConfigItem list.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

	/**
	 * 配置项列表封装类
	 */
	public class ConfigGroupMap implements Serializable {
		private static final long serialVersionUID = 1L;
		private HashMap<String,ArrayList<ConfigItem>> groups =new HashMap<String,ArrayList<ConfigItem>>();
		
		/**
		 * An existing name has its list replaced.
		 */
		public void addGroup(String name,ArrayList<ConfigItem> items){
			this.groups.put(name, items);
		}
		/**
		 * Returns the live map; changes alter this object.
		 */
		public HashMap<String,ArrayList<ConfigItem>> getGroups(){
			return groups;
		}
	}
