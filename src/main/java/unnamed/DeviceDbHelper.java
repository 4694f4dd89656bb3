/*
 * Opens an SQLite database file holding three tables: DEVICE and CHILD records, plus
 * MARKED_DEVICE, which lists device MAC strings. SQLiteOpenHelper calls onCreate for a new file
 * and onUpgrade when the stored version is lower than databaseVersion.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DeviceDbHelper extends SQLiteOpenHelper {
	/**
	 * This value is read each time a helper is built. Raising it makes SQLiteOpenHelper run
	 * onUpgrade on an existing database file.
	 */
	public static int databaseVersion = 2;
	DeviceDbHelper(Context context) {
		super(context, "NETMANAGER.db", null , databaseVersion);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		
		// Every column except _id is text not null, so an insert that leaves out any of these
		// columns fails.
		db.execSQL("create table if not exists DEVICE (_id integer primary key, router_mac text not null, " +
				"device_mac text not null, device_ip text not null, device_name text not null, " +
				"device_manufacture text not null, device_time text not null, device_prohibitted_time text not null, "
				+ "device_bmp text not null, device_state text not null, device_onlinestate text not null);");

		db.execSQL("create table if not exists CHILD (_id integer primary key, child_router_mac text not null, "
				+ "child_strategy_name text not null, "
				+ "child_name text not null, "
				+ "child_mac text not null, "
				+ "child_Manufac text not null, "
				+ "child_bmp text not null, "
				+ "child_onoff text not null, "
				+ "child_riqi text not null, "
				+ "child_timestart text not null, "
				+ "child_timeend text not null);");
		
		db.execSQL("create table if not exists MARKED_DEVICE (_id integer primary key, "
				+ "device_mac text not null);");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The switch is on the target version, not the old one. A version 1 file gets
		// MARKED_DEVICE here, and "if not exists" lets the statement run even when the table is
		// already there.
		switch (newVersion) {
		case 2:
			db.execSQL("create table if not exists MARKED_DEVICE (_id integer primary key, "
					+ "device_mac text not null);");
		default:
		}
	}

}
