package unnamed;

/** 设备信息 */
public class DeviceInfo {
	
	private String name = null;
	private String mac = null;
	private String ip = null;
	private String brand = null;
	private String model = null;
	private String type = AppUtil.unsetText;
	private String version = null;
	private String signal = null;
	private String state = null;
	private String label = AppUtil.onlineText;
	private String tag = null;
	
	private String time = null;
	private String status = null;
	private String remark = null;
	private String extra = null;

	public DeviceInfo(String p_name, String p_mac) {
		name = p_name;
		mac = p_mac;
	}
	
	public DeviceInfo(String p_name, String p_mac, String p_ip, String p_brand, String p_model, String p_type, String p_version, String p_signal, String p_state, String p_label, String p_tag, String p_time, String p_status, String p_remark, String p_extra){
		name = p_name;
		mac = p_mac;
		ip = p_ip;
		brand = p_brand;
		model = p_model;
		type = p_type;
		version = p_version;
		signal = p_signal;
		state = p_state;
		label = p_label;
		tag = p_tag;
		time = p_time;
		status = p_status;
		remark = p_remark;
		extra = p_extra;
	}
	
	public void setLabel(String p_label) {
		label = p_label;
	}
	
	public String getLabel(){
		return this.label;
	}
	
	public void setTag(String p_tag) {
		tag = p_tag;
	}
	
	public String getTag() {
		return tag;
	}
	
	public String getSignal() {
		return signal;
	}
	
	// mac
	public void setMac(String p_mac) {
		mac = p_mac;
	}

	public String getMac() {
		return mac;
	}
	
	// 名称
	public void setName(String p_name){
		name = p_name;
	}
	
	public String getName() {
		return name;
	}
	
	// IP
	public void setIp(String p_ip) {
		ip = p_ip;
	}
	
	public String getIp() {
		return ip;
	}
	
	// 品牌
	public void setBrand(String p_brand) {
		brand = p_brand;
	}
	
	public String getBrand() {
		return brand;
	}
	
	// 型号
	public void setModel(String p_model) {
		model = p_model;
	}
	
	public String getModel(){
		return model;
	}
	
	// 设备类型
	public void setType(String p_type) {
		type = p_type;
	}
	
	public String getType(){
		return type;
	}
	
	// 版本
	public void setVersion(String p_version) {
		version = p_version;
	}
	
	public String getVersion() {
		return version;
	}
	
	// 状态
	public void setState(String p_state) {
		state = p_state;
	}
	
	public String getState() {
		return state;
	}
	
	public void setTime(String p_time) {
		time = p_time;
	}
	
	public String getTime() {
		return time;
	}
	
	public void setStatus(String p_status) {
		status = p_status;
	}
	
	public String getStatus() {
		return status;
	}
	
	@Override
	public boolean equals(Object obj) {
		boolean rlt = false;
		
		if(this == obj){
			rlt = true;
		} else {
		
		if(obj instanceof DeviceInfo){
			DeviceInfo info = (DeviceInfo) obj;
			if(info.mac != null && info.mac.equals(mac)){
				rlt = true;
			}
		}
		
		}
		
		return rlt;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String p_remark) {
		remark = p_remark;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String p_extra) {
		extra = p_extra;
	}
}
