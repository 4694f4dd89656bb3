/*
 * Holds the float-view switch and a list of VersionInfo items. The per-instance switch is loaded
 * from the app's shared preferences under "float_view_on", defaulting to true. sEnabled is a
 * separate static flag shared by all instances.
 */
package unnamed;

import android.content.SharedPreferences;

import com.zensatra.os.NetAPP;

import java.util.ArrayList;
import java.util.List;

public class FloatViewManager {

	public static boolean sEnabled = false;		/* 是否开启floatview */
	private boolean floatViewOn = true;		/* 是否激活floatview */
	private List<VersionInfo> items = new ArrayList<VersionInfo>();
	
	/**
	 * @return the items
	 */
	public List<VersionInfo> getItems() {
		// Returns the live list, so callers' changes go straight into this manager.
		return items;
	}
	/**
	 * @param item
	 */
	public void addItem(VersionInfo item) {
		this.items.add(item);
	}
	
	/**
	 * clearItems
	 */
	public void clearItems(){
		this.items.clear();
	}
	/**
	 * @return the floatViewOn
	 */
	public boolean isFloatViewOn() {
		return floatViewOn;
	}
	/**
	 * @param floatViewOn the floatViewOn to set
	 */
	public void setFloatViewOn(boolean floatViewOn) {
		// Only changes the in-memory value; nothing here writes it back to preferences.
		this.floatViewOn = floatViewOn;
	}
	
	/**
	 * FloatViewManager
	 */
	public FloatViewManager() {
		SharedPreferences sp = NetAPP.getInstance().getPreferences();
		floatViewOn = sp.getBoolean("float_view_on", true);
	}
}
