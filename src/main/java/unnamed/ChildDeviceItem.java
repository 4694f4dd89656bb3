/*
 * Plain row model for the device list: a display name, a checked flag and the activity that owns
 * it.
 */
package unnamed;

import com.zensatra.ChildDeviceActivity;

public class ChildDeviceItem {
	public String name;
	public boolean checked;
	final ChildDeviceActivity activity;		/* 主界面 */
	
	/**
	 * ChildDeviceItem
	 * @param act
	 * @param name
	 * @param checked
	 */
	public ChildDeviceItem(ChildDeviceActivity act, String name, boolean checked) {
		this.activity = act;
		// The constructor argument overwrites this two lines below, so the stored flag always
		// equals the checked value passed in.
		this.checked = false;
		this.name = name;
		this.checked = checked;
	}
}
