package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/** 设备管理器 */
public class DeviceManager {

	// 当前管理器
	private static final DeviceManager instance = new DeviceManager();
	// 设备列表
	private List<DeviceInfo> devices = new ArrayList<DeviceInfo>();
	// 已选设备列表
	private List<DeviceInfo> selectedDevices = new ArrayList<DeviceInfo>();
	// 当前设备
	private DeviceInfo currentDevice = null;
	// 上一个选择的设备
	private DeviceInfo lastDevice = null;
	// 设备TAG列表
	public ArrayList<String> tags;
	// 设备列表准备完成标志
	public boolean ready;
	// 登录成功后置位：路由器已被识别为可管理
	public boolean serviceResolved;
	
	// AP信息列表
	private HashMap<String, ApEntry> cache = new HashMap<String, ApEntry>();
	
	public static DeviceManager getInstance(){
		return instance;
	}
	
	private DeviceManager() { }

	public List<DeviceInfo> getDevices() {
		return devices;
	}
	
	// 获得已选设备
	public DeviceInfo[] getSelectedDevices() {
		
		DeviceInfo[] array;
		
		if (selectedDevices.size() == 0) {
			array = new DeviceInfo[0];
		} else {
			array = selectedDevices.toArray(new DeviceInfo[0]);
		}
		
		return array;
	}
	
	// 添加设备
	public void addDevice(DeviceInfo p_info) {
		boolean contains = false;
		
		for (int i = 0; i < devices.size(); i ++){
			if (p_info != null) {
				if (devices.get(i) != null) {
					if (devices.get(i).getMac() != null){
						if (devices.get(i).getMac().equals(p_info.getMac())) {
							contains = true;
						}
					}
				}
			}
		}
		
		if (!contains) {
			devices.add(p_info);
		}
	}
	
	// 添加已选设备
	public void addSelectedDevice(DeviceInfo p_info) {
		boolean contains = false;
		
		for (int i = 0; i < selectedDevices.size(); i ++) {
			if (selectedDevices.get(i).getMac().equals(p_info.getMac())) {
				contains = true;
			}
		}
		
		if (!contains) {
			selectedDevices.add(p_info);
		}
	}
	
	// 清空设备
	public void clearDevices() {
		devices.clear();
	}
	
	// 清空已选设备
	public void clearSelectedDevices() {
		selectedDevices.clear();
	}
	
	// 移除已选设备 
	public void removeSelectedDevice(DeviceInfo p_info){
		Iterator<DeviceInfo> it = selectedDevices.iterator();
		
		while (it.hasNext()) {
			if (it.next().getMac().equals(p_info.getMac())) {
				it.remove();
			}
		}
	}
	
	// 移除设备
	public void removeDevice(DeviceInfo p_info) {
		Iterator<DeviceInfo> it = devices.iterator();
		
		while (it.hasNext()) {
			if (it.next().getMac().equals(p_info.getMac())) {
				it.remove();
			}
		}
	}
	
	// 获得当前设备
	public DeviceInfo getCurrentDevice() {
		return currentDevice;
	}
	
	// 设置当前设备
	public void setCurrentDevice(DeviceInfo p_info) {
		currentDevice = p_info;
	}
	
	// 获得上一个设备
	public DeviceInfo getLastDevice() {
		return lastDevice;
	}
	
	// 设置上一个设备
	public void setLastDevice(DeviceInfo p_info) {
		lastDevice = p_info;
	}
	
	// 设备在设备数组中的位置
	public int indexOfDevice(DeviceInfo p_info) {
		int index = -1;
		
		for (int i = 0; i < devices.size(); i ++) {
			if (p_info != null) {
				if (devices.get(i) != null) {
					if (devices.get(i).getMac() != null) {
						if (devices.get(i).getMac().equals(p_info.getMac())){
							index = i;
							break;
						}
					}
				}
			}
		}
		
		return index;
	}
	
	// 获得AP信息字典
	public HashMap<String, ApEntry> getCache() {
		return cache;
	}
	
	// 设置AP信息字典
	public void setCache(HashMap<String, ApEntry> p_cache) {
		cache = p_cache;
	}
}
