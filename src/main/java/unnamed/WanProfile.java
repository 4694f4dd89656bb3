/*
 * Serializable bag of WAN connection settings kept as strings, together with optional nested
 * structures: a PeerProfile list, a ConfigGroupMap, a ServiceGroup and an EntryList. Those four
 * stay null until their setters run. Values such as enabled, connected, mtu and mode are stored as
 * strings with defaults "false", "false", "0" and "1", and nothing parses or checks them.
 * RouterConfig2 stores profiles in its keyed table.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * WAN数据
 */
public class WanProfile implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	private String alias = "";
	
	private String username = "";
	
	/**
	 * Has a setter but no getter, as does alias.
	 */
	private String enabled = "false";
	
	private String connected="false";
	
	private String gateway = "";
	
	private String remark = "";
	
	private String mac = "";
	
	private String host = "";
	
	private String mask = "";
	
	//mtu
	private String mtu = "0";
	
	private String dns = "";
	
	private String lease = "";
	
	
	/**
	 * Null until setRules, so getRules callers must handle null; the setter keeps the caller's
	 * list rather than a copy.
	 */
	private ArrayList<PeerProfile> rules = null;
	/**
	 * Like rules, options, group and list stay null until their setters assign the caller's
	 * object.
	 */
	private ConfigGroupMap options = null;
	private ServiceGroup group = null;
	private EntryList list = null;
	
	/**
	 * Starts as "1"; this class gives no meaning to the value and accepts any string.
	 */
	private String mode = "1";
    
	
	public ArrayList<PeerProfile> getRules() {
		return rules;
	}
	public void setRules(ArrayList<PeerProfile> rules) {
		this.rules = rules;
	}
	
	
	public void setAlias(String alias){
		this.alias = alias;
	}
	
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	
	
	public void setEnabled(String enabled) {
		this.enabled = enabled;
	}
	
	
	public String getGateway() {
		return gateway;
	}
	public void setGateway(String gateway) {
		this.gateway = gateway;
	}
	
	
	public String getMask() {
		return mask;
	}
	public void setMask(String mask) {
		this.mask = mask;
	}
	
	
	public ConfigGroupMap getOptions() {
		return options;
	}
	public void setOptions(ConfigGroupMap options) {
		this.options = options;
	}
	
	public ServiceGroup getGroup() {
		return group;
	}
	public void setGroup(ServiceGroup group) {
		this.group = group;
	}
	
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	
	public EntryList getList() {
		return list;
	}
	public void setList(EntryList list) {
		this.list = list;
	}
	

	public String getMtu() {
		return mtu;
	}
	public void setMtu(String mtu) {
		this.mtu = mtu;
	}
	

	public String getDns() {
		return dns;
	}
	public void setDns(String dns) {
		this.dns = dns;
	}
	
	
	public String getMac() {
		return mac;
	}
	public void setMac(String mac) {
		this.mac = mac;
	}
	
	
	public String getConnected() {
		return connected;
	}
	/**
	 * Stored as given; a later read returns the same text, not a parsed boolean.
	 */
	public void setConnected(String connected) {
		this.connected = connected;
	}
	
	
	public String getLease() {
		return lease;
	}
	public void setLease(String lease) {
		this.lease = lease;
	}
	
	
	public String getHost() {
		return host;
	}
	public void setHost(String host) {
		this.host = host;
	}
	
	
	public String getMode() {
		return mode;
	}
	public void setMode(String mode) {
		this.mode = mode;
	}

}
