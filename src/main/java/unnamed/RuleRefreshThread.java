/*
 * Copies saved remarks from the local device database into RouterManager's pairs on a background
 * thread, holding the ScanManager instance's lock throughout. The activity's database helper is
 * taken from NetAPP on first use and kept open for the whole pass. Each pair is queried by its
 * value, and a found row whose column 4 is not the unnamed-device text replaces that value. Errors
 * for a single pair are ignored, and message 501 to uiHandler marks the end.
 */
package unnamed;

import android.database.Cursor;

import com.zensatra.bandwidthcontrol.BandwidthControlStartActivity;
import com.zensatra.os.NetAPP;

public class RuleRefreshThread extends Thread {
	
	final BandwidthControlStartActivity activity;
	
	public RuleRefreshThread(final BandwidthControlStartActivity pActivity) {
		super();
		this.activity = pActivity;
	}
	
	@Override
	public void run() {
		synchronized (ScanManager.getInstance()) {
		if (BandwidthControlStartActivity.getPendingState(activity) == null) {
			BandwidthControlStartActivity.setPendingState(activity, NetAPP.getInstance()
					.getDatabaseHelper());
		}
		BandwidthControlStartActivity.getPendingState(activity).openDatabase();
		Cursor cursor = null;
			for (int i = 0; i < RouterManager.getInstance().getPairs().size(); i++) {
				try {
					cursor = BandwidthControlStartActivity.getPendingState(activity).queryDevicesByMac(
							RouterManager.getInstance().getPairs().get(i).value);
					if (cursor != null && cursor.getCount() > 0) {
						cursor.moveToFirst();
						// 数据库中有备注时用备注替换显示名
						String remarker = cursor.getString(4);
						if (!remarker.equals(AppUtil.unnamedDeviceText)) {
							RouterManager.getInstance().getPairs().get(i).setValue(remarker);
						}
					}
				} catch (Exception e) {

				} finally {
					if (cursor != null) {
						cursor.close();
						cursor = null;
					}
				}
			}
		BandwidthControlStartActivity.getPendingState(activity).closeDatabase();
		
		activity.uiHandler.sendEmptyMessage(501);
		}
	}
}
