/*
 * Background task that refreshes the database records for the current device's MAC. Each matching
 * row is updated with the device's current IP, version, type and state. The cursor and the
 * database are then closed, and the result is always null.
 */
package unnamed;

import android.database.Cursor;
import android.os.AsyncTask;

import com.zensatra.ImageGridActivity;
import com.zensatra.os.NetAPP;

public class ImageScanTask extends AsyncTask<String, Void, Integer>{

	final ImageGridActivity activity;			/* 主界面 */
	
	/**
	 * ImageScanTask
	 * @param act
	 */
	public ImageScanTask(ImageGridActivity act) {
		this.activity = act;
	}
	@Override
	protected Integer doInBackground(String... params) {
		// The string parameters are passed on, but scanImages never reads them.
		return scanImages(params);
	}
	
	/**
	 * 用当前设备的信息更新数据库中同一MAC的记录
	 * @param path
	 */
	protected Integer scanImages(String... path) {
		DatabaseManager mgr = NetAPP.getInstance().getDatabaseManager();
		DeviceInfo info = DeviceManager.getInstance().getCurrentDevice();
		String mac = info.getMac();
		
		Cursor c = mgr.queryDevicesByMac(mac);
		int count = c.getCount();

		// moveToFirst is only called when the count is positive, so the do-while never reads from
		// an empty cursor.
		if(count > 0){
			c.moveToFirst();
			do{
				int _id = c.getInt(0);
				mgr.updateDeviceNameAndProhibition(_id, 
						info.getIp(), 
						info.getVersion(), 
						info.getType(), 
						info.getState());
			}while(c.moveToNext());
		}
		c.close();
		mgr.closeDatabase();
		return null;
	}
}
