/*
 * Builds one DeviceDbHelper and gives it to the DAOs for the DEVICE, CHILD and MARKED_DEVICE
 * tables. Each public table operation is forwarded unchanged to the matching DAO. openDatabase
 * gets the writable database and begins a transaction; closeDatabase marks it successful, ends it
 * and closes the helper. The DAOs get their database from the same helper, so writes made on the
 * same thread between those two calls run inside that transaction, and callers are expected to
 * pair the two calls. Query methods return the DAO's Cursor directly and leave closing it to the
 * caller.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

/**
 * 数据库操作管理类
 */
public class DatabaseManager{
	/**
	 * Set only by openDatabase; if closeDatabase runs before it, the dereference throws inside
	 * closeDatabase's try and is caught there.
	 */
	private SQLiteDatabase database;
	private final Context context;
	private DeviceDbHelper helper;
	private DeviceDao deviceDao;
	private ChildDao childDao;
	private MarkedDeviceDao markedDeviceDao;
	
    public DatabaseManager(Context ctx) {
        this.context = ctx;
        helper = new DeviceDbHelper(this.context);
        // The DAOs are built once here and keep this helper for the manager's whole lifetime.
        initDaos(helper);
    }

    /**
     * 创建Dao对象
     * @param dbHelper 数据库操作辅助类
     */
    private void initDaos(DeviceDbHelper dbHelper) {
        markedDeviceDao = new MarkedDeviceDao(dbHelper);
        deviceDao = new DeviceDao(dbHelper);
        childDao = new ChildDao(dbHelper);
    }

    /**
     * 打开数据库对象
     * @return DatabaseManager，打开失败时返回null
     */
    public DatabaseManager openDatabase() {

        // getWritableDatabase may create or upgrade the schema on first use; when it fails, this
        // method returns null, so callers must check the result before chaining calls on it.
        try{
        	database = helper.getWritableDatabase();
        }catch(SQLException e){
        	e.printStackTrace();
        	return null;
        }
        // The transaction stays open until closeDatabase, and nothing written in between is
        // committed before that.
        database.beginTransaction();
        return this;
    }

    /**
     * 关闭数据库对象
     */
    public void closeDatabase(){  
    	try{
    		// Marking success before endTransaction is what makes endTransaction commit rather
    		// than roll back.
    		database.setTransactionSuccessful();
    		database.endTransaction();
    		// Closing the helper closes its cached database; a later DAO call reopens it through
    		// getWritableDatabase or getReadableDatabase.
    		helper.close();
    	}catch(Exception e) {
    		e.printStackTrace();
			if(helper == null)
	            helper = new DeviceDbHelper(context);
    	}
    }


    /**
     * 操作DEVICE表
     */
    public long insertDevice(String router, String deviceMac, String deviceIp, String deviceName,
                             String deviceFac, String deviceTime, String deviceProTime, String deviceBmp,
                             String deviceState, String deviceConnectState) {
        // Returns the new DEVICE row id, or -1 when the insert is rejected.
        return deviceDao.insertDevice(router, deviceMac, deviceIp, deviceName, deviceFac,
                deviceTime, deviceProTime, deviceBmp, deviceState, deviceConnectState);
    }

    public Cursor queryDevicesByRouter(String router) {
        return deviceDao.queryDevicesByRouter(router);
    }

    /**
     * The string is compared against device_mac as one value, by equality.
     */
    public Cursor queryDevicesByMac(String macList) {
        return deviceDao.queryDevicesByMac(macList);
    }

    public Cursor queryDevicesByRouterAndMac(String router, String macList) {
        return deviceDao.queryDevicesByRouterAndMac(router, macList);
    }

    public Cursor queryDevicesByRouterAndState(String router, String state) {
        return deviceDao.queryDevicesByRouterAndState(router, state);
    }

    public boolean updateDeviceNameAndProhibition(int id, String deviceName, String deviceBmp,
                                                  String deviceState, String deviceTime) {
        return deviceDao.updateDeviceNameAndProhibition(id, deviceName, deviceBmp, deviceState, deviceTime);
    }

    public boolean updateDeviceBmp(int id, String deviceBmp) {
        return deviceDao.updateDeviceBmp(id, deviceBmp);
    }

    public boolean updateDeviceDetails(int id, String deviceIp, String deviceTime, String deviceState,
                                       String deviceName, String deviceBmp) {
        return deviceDao.updateDeviceDetails(id, deviceIp, deviceTime, deviceState, deviceName, deviceBmp);
    }

    public boolean updateDeviceOnlineState(int id, String deviceState, String deviceDnLineTime) {
        return deviceDao.updateDeviceOnlineState(id, deviceState, deviceDnLineTime);
    }

    public boolean updateDeviceStateAndProhibition(int id, String deviceState, String deviceTime) {
        return deviceDao.updateDeviceStateAndProhibition(id, deviceState, deviceTime);
    }

    public boolean updateDeviceState(int id, String deviceState) {
        return deviceDao.updateDeviceState(id, deviceState);
    }

    public boolean deleteDevice(int id) {
        return deviceDao.deleteDevice(id);
    }


    /**
     * 操作CHILD表
     */
    public long insertChild(String routerMac, String strategyName, String childName, String childMac,
                            String childManufacturer, String childBmp, String onoff, String date,
                            String startTime, String endTime) {
        // Returns the new CHILD row id, which deleteChild and the child update methods later take
        // as their id.
        return childDao.insertChild(routerMac, strategyName, childName, childMac, childManufacturer, childBmp,
                onoff, date, startTime, endTime);
    }

    public Cursor queryChildrenByRouter(String router) {
        return childDao.queryChildrenByRouter(router);
    }

    public Cursor queryChildrenByRouterAndOnOff(String router, String onoff) {
        return childDao.queryChildrenByRouterAndOnOff(router, onoff);
    }

    public Cursor queryChildrenBySchedule(String router, String mac, String date, String startTime,
                                          String endTime, String onoff) {
        return childDao.queryChildrenBySchedule(router, mac, date, startTime, endTime, onoff);
    }

    public boolean deleteChild(int id) {
        return childDao.deleteChild(id);
    }

    public boolean updateChildSchedule(int id, String date, String startTime, String endTime, String onoff) {
        return childDao.updateChildSchedule(id, date, startTime, endTime, onoff);
    }

    public boolean updateChildOnOff(int id, String onoff) {
        return  childDao.updateChildOnOff(id, onoff);
    }

    /**
     * 操作MARKED_DEVICE表
     */

    public Cursor queryAllMarkedDevices() {
        // Returns every MARKED_DEVICE row, with no filter or ordering.
        return markedDeviceDao.queryAllMarkedDevices();
    }

    public Cursor queryMarkedDevice(String MAC) {
        return markedDeviceDao.queryMarkedDevice(MAC);
    }

    public long insertMarkedDevice(String MAC) {
        return markedDeviceDao.insertMarkedDevice(MAC);
    }

}
