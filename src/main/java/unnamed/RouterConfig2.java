/*
 * Serializable record of one router's name, address, port, brand and model, plus a table of
 * WanProfile objects keyed by string. Every string starts empty, and address and port have setters
 * but no getters.
 */
package unnamed;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * 路由器配置信息
 */
public class RouterConfig2 implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	private String name = "";
	// 路由器地址
	private String address="";
	private String port="";
	// 路由器品牌
	private String type = "";
	// 路由器型号
	private String model = "";
	
	/**
	 * Hashtable rejects null keys and values, so putSection or getSection with a null key throws
	 * NullPointerException; getSection returns null for a key that is not present.
	 */
	private Hashtable<String, WanProfile> sections = new Hashtable<String, WanProfile>();
	
	public void putSection(String key, WanProfile profile) {
		sections.put(key, profile);
	}
	
	public WanProfile getSection(String key) {
		return sections.get(key);
	}
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}

	public void setAddress(String address) {
		this.address = address;
	}


	public void setPort(String port) {
		this.port = port;
	}
	
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
	
	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}
	
}
