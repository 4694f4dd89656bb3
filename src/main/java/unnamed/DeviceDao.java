/*
 * Reads and writes rows of the DEVICE table through the shared DeviceDbHelper. The insert takes
 * ten data columns. The queries select the same eleven columns, filtered by router, by MAC, by
 * router plus MAC, or by router plus device_state, and return an open Cursor that the caller must
 * close. Each update method rewrites a different subset of columns in the row chosen by _id and
 * reports whether a row changed, so a caller picks the method by which columns must stay
 * untouched.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 对DEVICE表的增删改查方法
 */
public class DeviceDao {
    private DeviceDbHelper helper;

    public DeviceDao(DeviceDbHelper helper) {
        this.helper = helper;
    }

    /**
     * 向DEVICE表中插入数据
     */
    public long insertDevice(String router, String deviceMac, String deviceIp, String deviceName,
                             String deviceFac, String deviceTime, String deviceProTime, String deviceBmp, 
                             String deviceState, String deviceConnectState) {
        // These keys must match the DEVICE table's column names; SQLite rejects an unknown column,
        // and insert then returns -1.
        ContentValues values = new ContentValues();
        values.put("router_mac", router);
        values.put("device_mac", deviceMac);
        values.put("device_ip", deviceIp);
        values.put("device_name", deviceName);
        values.put("device_manufacture", deviceFac);
        values.put("device_time", deviceTime);
        values.put("device_prohibitted_time", deviceProTime);
        values.put("device_bmp", deviceBmp);
        values.put("device_state", deviceState);
        values.put("device_onlinestate", deviceConnectState);
        SQLiteDatabase db = helper.getWritableDatabase();
        long rowId = db.insert("DEVICE", null, values);
        return rowId;
    }

    /**
     * 从DEVICE表中查询数据
     * @return 返回查询数据
     */
    public Cursor queryDevicesByRouter(String router) {
        SQLiteDatabase db = helper.getReadableDatabase(); 
        // Returns every device row recorded for one router; the match is by equality, so the
        // router string must be in the same form that insertDevice stored.
        Cursor cursor = db.query("DEVICE", new String[]{"_id", "router_mac", "device_mac", "device_ip",
                        "device_name", "device_manufacture", "device_time", "device_prohibitted_time",
                        "device_bmp", "device_state", "device_onlinestate"},
                "router_mac=?", new String[]{router}, null, null, null, null);
        return cursor;
    }


    public Cursor queryDevicesByMac(String MAC) {
        SQLiteDatabase db = helper.getReadableDatabase();
        // Matches device_mac across all routers, so a MAC stored under two routers gives two rows.
        Cursor cursor = db.query("DEVICE", new String[]{"_id", "router_mac", "device_mac", "device_ip",
                        "device_name", "device_manufacture", "device_time", "device_prohibitted_time",
                        "device_bmp", "device_state", "device_onlinestate"},
                "device_mac=?", new String[]{MAC}, null, null, null, null);
        return cursor;
    }

    public Cursor queryDevicesByRouterAndMac(String router, String MAC) {
        SQLiteDatabase db = helper.getReadableDatabase();
        // Narrows the MAC lookup to a single router.
        Cursor cursor = db.query("DEVICE", new String[]{"_id", "router_mac", "device_mac", "device_ip",
                        "device_name", "device_manufacture", "device_time", "device_prohibitted_time",
                        "device_bmp", "device_state", "device_onlinestate"},
                "router_mac=? and device_mac=?", new String[]{router, MAC}, null, null, null, null);
        return cursor;
    }

    public Cursor queryDevicesByRouterAndState(String router, String state) {
        SQLiteDatabase db = helper.getReadableDatabase();
        // device_state is compared as text, so the state must be passed exactly as insertDevice or
        // an update wrote it.
        Cursor cursor = db.query("DEVICE", new String[]{"_id", "router_mac", "device_mac", "device_ip",
                        "device_name", "device_manufacture", "device_time", "device_prohibitted_time",
                        "device_bmp", "device_state", "device_onlinestate"},
                "router_mac=? and device_state=?", new String[]{router, state}, null, null, null, null);
        return cursor;
    }

    /**
     * 更新特定的记录名字及状态
     */
    public boolean updateDeviceNameAndProhibition(int id, String deviceName, String deviceBmp,
                                                  String deviceState, String deviceTime) {
        // Here deviceTime is written to device_prohibitted_time, not device_time; device_ip and
        // device_onlinestate keep their stored values.
        ContentValues values = new ContentValues();
        values.put("device_name", deviceName);
        values.put("device_prohibitted_time", deviceTime);
        values.put("device_bmp", deviceBmp);
        values.put("device_state", deviceState);
        SQLiteDatabase db = helper.getWritableDatabase();
        // update returns the number of changed rows, so the result is true when at least one row
        // with this _id was rewritten.
        int rowId = db.update("DEVICE", values, "_id=?", new String[]{Integer.toString(id)});
        return rowId > 0;
    }

    /**
     * 更新特定的记录头像
     */
    public boolean updateDeviceBmp(int id, String deviceBmp) {
        ContentValues values = new ContentValues();
        // Rewrites only the picture column of the row.
        values.put("device_bmp", deviceBmp);
        SQLiteDatabase db = helper.getWritableDatabase();
        int rowId = db.update("DEVICE", values, "_id=?", new String[]{Integer.toString(id)});
        return rowId > 0;
    }

    /**
     * 更新设备的部分信息
     */
    public boolean updateDeviceDetails(int id, String deviceIp, String deviceTime, String deviceState,
                                       String deviceName, String deviceBmp) {
        // Here deviceTime goes to device_time; router, MAC, manufacturer, prohibition time and
        // online state are left as stored.
        ContentValues values = new ContentValues();
        values.put("device_ip", deviceIp);
        values.put("device_time", deviceTime);
        values.put("device_state", deviceState);
        values.put("device_name", deviceName);
        values.put("device_bmp", deviceBmp);
        SQLiteDatabase db = helper.getWritableDatabase();
        int rowId = db.update("DEVICE", values, "_id=?", new String[]{Integer.toString(id)});
        return rowId > 0;
    }

    /**
     * 更新特定的记录上下线状态
     */
    public boolean updateDeviceOnlineState(int id, String deviceState, String deviceDnLineTime) {
        // The third argument is written into device_onlinestate, so the state and that column
        // change together in one update.
        ContentValues values = new ContentValues();
        values.put("device_state", deviceState);
        values.put("device_onlinestate", deviceDnLineTime);
        SQLiteDatabase db = helper.getWritableDatabase();
        int rowId = db.update("DEVICE", values, "_id=?", new String[]{Integer.toString(id)});
        return rowId > 0;
    }

    /**
     * 更新特定的记录状态及禁用时间
     */
    public boolean updateDeviceStateAndProhibition(int id, String deviceState, String deviceTime) {
        // Touches only device_state and device_prohibitted_time; name, picture and IP are kept.
        ContentValues values = new ContentValues();
        values.put("device_state", deviceState);
        values.put("device_prohibitted_time", deviceTime);
        SQLiteDatabase db = helper.getWritableDatabase();
        int rowId = db.update("DEVICE", values, "_id=?", new String[]{Integer.toString(id)});
        return rowId > 0;
    }


    /**
     * 更新特定记录的状态
     */
    public boolean updateDeviceState(int id, String deviceState) {
        ContentValues values = new ContentValues();
        values.put("device_state", deviceState);
        SQLiteDatabase db = helper.getWritableDatabase();
        int rowId = db.update("DEVICE", values, "_id=?", new String[]{Integer.toString(id)});
        return rowId > 0;
    }

    /**
     * 从表中删除指定的记录
     */
    public boolean deleteDevice(int id) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // The int id is appended directly to the where clause; returns false when no row had that
        // id.
        int rowId = db.delete("DEVICE", "_id=" + id, null);
        return rowId > 0;
    }
}
