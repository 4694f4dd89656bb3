/*
 * Reads and writes rows of the CHILD table through a shared DeviceDbHelper, with one database call
 * per method. Inserts and updates map column names to string values in a ContentValues. Queries
 * return all eleven columns of the matching rows as an open Cursor, which the caller must close.
 * The row id that insertChild returns is the id that deleteChild and the update methods later
 * take.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 对CHILD表的增删改查方法
 */
public class ChildDao {
        /**
         * DatabaseManager passes this same helper to each of its DAOs, so all of them reach the
         * same database.
         */
        private DeviceDbHelper helper;

    public ChildDao(DeviceDbHelper helper) {
        this.helper = helper;
    }

    /**
     * 向CHILD表中插入数据
     */
        public long insertChild(String routerMac, String strategyName, String childName, String childMac,
                                String childManufacturer, String childBmp, String onoff, String date,
                                String startTime, String endTime) {
        ContentValues values = new ContentValues();
        values.put("child_router_mac", routerMac);
        values.put("child_strategy_name", strategyName);
        values.put("child_name", childName);
        values.put("child_mac", childMac);
        values.put("child_Manufac", childManufacturer);
        values.put("child_bmp", childBmp);
        values.put("child_onoff", onoff);
        values.put("child_riqi", date);
        values.put("child_timestart", startTime);
        values.put("child_timeend", endTime);
        // insert returns the new row id, or -1 when SQLite rejects the row; a null argument is
        // stored as SQL NULL.
        SQLiteDatabase db = helper.getWritableDatabase();
        long rowId = db.insert("CHILD",null,values);
        return rowId;
    }

    /**
     * 从CHILD表中查询特定路由器对应的数据
     */
        public Cursor queryChildrenByRouter(String router) {
        SQLiteDatabase db = helper.getReadableDatabase();
        // Matches child_router_mac by exact equality only; a null router is rejected by Android's
        // argument binding rather than matching rows whose value is NULL.
        Cursor cursor = db.query("CHILD", new String[]{"_id", "child_router_mac", "child_strategy_name",
                        "child_name", "child_mac", "child_Manufac", "child_bmp", "child_onoff", "child_riqi",
                        "child_timestart", "child_timeend"},
                "child_router_mac=?", new String[]{router}, null, null, null, null);
        return cursor;
    }

    /**
     * 从CHILD表中查询特定路由器及上网状态对应的数据
     */
    public Cursor queryChildrenByRouterAndOnOff(String router, String onoff) {
        SQLiteDatabase db = helper.getReadableDatabase();
        // Both values must equal the stored text exactly, so onoff has to be passed in the same
        // form that insertChild or an update wrote.
        Cursor cursor = db.query("CHILD", new String[]{"_id", "child_router_mac", "child_strategy_name",
                        "child_name", "child_mac", "child_Manufac", "child_bmp", "child_onoff", "child_riqi",
                        "child_timestart", "child_timeend"},
                "child_router_mac=? and child_onoff=?", new String[]{router, onoff}, null, null, null, null);
        return cursor;
    }


    /**
     * 从CHILD 表中查询特定子设备的时刻表
     */

    public Cursor queryChildrenBySchedule(String router, String mac, String date, String startTime,
                                          String endTime, String onoff) {
        SQLiteDatabase db = helper.getReadableDatabase();
        // A row matches only when all six columns equal the given strings, so the date and times
        // must be passed in exactly the text form that was stored.
        Cursor cursor = db.query("CHILD", new String[]{"_id", "child_router_mac", "child_strategy_name",
                        "child_name", "child_mac", "child_Manufac", "child_bmp", "child_onoff", "child_riqi",
                        "child_timestart", "child_timeend"},
                "child_router_mac=? and child_mac=? and child_riqi=? and child_timestart=? and child_timeend=?" +
                        "and child_onoff=?", new String[]{router, mac, date, startTime, endTime, onoff},
                null, null, null, null);
        return cursor;
    }

    /**
     * 删除CHILD表中的特定记录
     */

    public boolean deleteChild(int id) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // The int id is concatenated into the where clause; the result is true when at least one
        // row was removed and false for an unknown id.
        int rowId = db.delete("CHILD", "_id=" + id, null);
        return rowId > 0;
    }

    /**
     * 更新CHILD表中的时刻表
     */
    public boolean updateChildSchedule(int id, String date, String startTime, String endTime, String onoff) {
        ContentValues values = new ContentValues();
        values.put("child_riqi", date);
        values.put("child_timestart", startTime);
        values.put("child_timeend", endTime);
        values.put("child_onoff", onoff);
        SQLiteDatabase db = helper.getWritableDatabase();
        // Rewrites only the date, the time window and the on/off column, leaving router, MAC, name
        // and picture as stored; returns false when no row has this id.
        int rowId = db.update("CHILD", values, "_id=?", new String[]{Integer.toString(id)});
        return rowId > 0;
    }

    /**
     * 更新CHILD表中的上网禁用状态
     */

    public boolean updateChildOnOff(int id, String onoff) {
        ContentValues values = new ContentValues();
        // Changes just the on/off value; the schedule columns keep what insertChild or
        // updateChildSchedule last wrote.
        values.put("child_onoff", onoff);
        SQLiteDatabase db = helper.getWritableDatabase();
        int rowId = db.update("CHILD", values, "_id=?", new String[]{Integer.toString(id)});
        return rowId > 0;

    }
}
