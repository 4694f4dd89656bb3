/*
 * Serializable section with a name, code and summary plus a list of ConfigField entries; the
 * summary can only be written, and fields are added through the live list that getFields returns.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

	public class ConfigSection implements Serializable {
		private static final long serialVersionUID = 1L;
		private String name;
		private String code;
		private String summary;
		private ArrayList<ConfigField> fields = new ArrayList<ConfigField>();
		
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public String getCode() {
			return code;
		}
		public void setCode(String code) {
			this.code = code;
		}
		
		public void setSummary(String summary) {
			this.summary = summary;
		}
		
		public ArrayList<ConfigField> getFields() {
			return fields;
		}		
	}
