/*
 * RouterConfig2 subclass that keeps WanProfile objects by name in a Hashtable and stores the
 * inherited string properties in its own fields: setAddress writes url, setPort writes path, the
 * type accessors use user and the model accessors use token.
 */
package unnamed;

import java.io.Serializable;
import java.util.Hashtable;

	public class ConfigStore extends RouterConfig2 implements Serializable {
		private static final long serialVersionUID = 1L;
		
		private String name = "";
		private String url = "";
		private String path = "";
		private String user = "";
		private String token = "";
		private Hashtable<String,WanProfile> entries = new Hashtable<String,WanProfile>();
		/**
		 * Hashtable rejects null keys and values, so a null name or profile throws
		 * NullPointerException; a repeated name replaces the earlier profile.
		 */
		@Override
		public void putSection(String name, WanProfile profile){
			this.entries.put(name, profile);
		}
		@Override
		public WanProfile getSection(String name){
			return this.entries.get(name);
		}
		@Override
		public String getName() {
			return name;
		}
		@Override
		public void setName(String name) {
			this.name = name;
		}
		@Override
		public void setAddress(String url) {
			this.url = url;
		}
		@Override
		public void setPort(String path) {
			this.path = path;
		}
		@Override
		public String getType() {
			return user;
		}
		@Override
		public void setType(String user) {
			this.user = user;
		}
		@Override
		public String getModel() {
			return token;
		}
		@Override
		public void setModel(String token) {
			this.token = token;
		}
		
		
	}
