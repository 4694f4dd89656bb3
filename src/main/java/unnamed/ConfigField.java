/*
 * Serializable holder for six string fields, including host, port, title and subtitle, with plain
 * getters and setters and no checks or defaults.
 */
package unnamed;

import java.io.Serializable;

	public class ConfigField implements Serializable {
		private static final long serialVersionUID = 1L;
		private String key;
		private String host;
		/**
		 * Port is held as text, so no numeric range is checked; any string, including null, is
		 * accepted.
		 */
		private String port;
		private String title;
		private String subtitle;
		private String extra;
		
		public String getTitle() {
			return title;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		public String getSubtitle() {
			return subtitle;
		}
		public void setSubtitle(String subtitle) {
			this.subtitle = subtitle;
		}
		public String getKey() {
			return key;
		}
		public void setKey(String key) {
			this.key = key;
		}
		public String getHost() {
			return host;
		}
		public void setHost(String host) {
			this.host = host;
		}
		public String getPort() {
			return port;
		}
		public void setPort(String port) {
			this.port = port;
		}
		public String getExtra() {
			return extra;
		}
		public void setExtra(String extra) {
			this.extra = extra;
		}	
	}
