/*
 * Serializable key, value and note triple with plain getters and setters; every field starts null
 * and no setter checks its argument.
 */
package unnamed;

import java.io.Serializable;

	public class ConfigEntry implements Serializable{
		private static final long serialVersionUID = 1L;
		private String key;
		private String value;
		private String note;
		public String getKey() {
			return key;
		}
		public void setKey(String key) {
			this.key = key;
		}
		public String getValue() {
			return value;
		}
		public void setValue(String value) {
			this.value = value;
		}
		public String getNote() {
			return note;
		}
		public void setNote(String note) {
			this.note = note;
		}
		
	}
