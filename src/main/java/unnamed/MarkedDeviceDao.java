/*
 * Queries and inserts rows of MARKED_DEVICE, which has the columns _id and device_mac, through the
 * shared helper; each query returns an open Cursor that the caller must close.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 对MARKED_DEVICE表的增删改查方法
 */
public class MarkedDeviceDao {
    private DeviceDbHelper helper;

    public MarkedDeviceDao(DeviceDbHelper helper) {
        this.helper = helper;
    }

    /**
     * 从MARKED_DEVICE表中查询数据
     */
    public Cursor queryAllMarkedDevices() {
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.query("MARKED_DEVICE", new String[]{"_id", "device_mac"}, null, null, null, null, null);
        return cursor;
    }

    public Cursor queryMarkedDevice(String MAC) {
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.query("MARKED_DEVICE", new String[]{"_id", "device_mac"},
                "device_mac=?", new String[]{MAC}, null, null, null, null);
        return cursor;
    }

    /**
     * 向MARKED_DEVICE表中插入数据
     */
    public long insertMarkedDevice(String MAC) {
        ContentValues values = new ContentValues();
        values.put("device_mac", MAC);
        SQLiteDatabase db = helper.getWritableDatabase();
        // Returns the new row id, or -1 on failure; no lookup for an existing MAC is done before
        // inserting.
        long rowId = db.insert("MARKED_DEVICE", null, values);
        return rowId;
    }
}
