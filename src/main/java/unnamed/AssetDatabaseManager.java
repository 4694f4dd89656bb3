/*
 * Opens SQLite databases shipped as app assets and answers two lookups against them. On first use,
 * or when the app version changes, it copies each asset into a private database directory. init
 * must run once before getInstance returns anything other than null. openDatabase caches each open
 * handle by name in databases, and closeDatabase or closeAllDatabases evict it. Both query methods
 * open their database, read the first matching row, then close and evict it, so each call reopens
 * the file.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AssetDatabaseManager {
	private static String TAG = "AssetsDatabase";
	
	/**
	 * %s is filled with the package name, giving the directory that every asset database is copied
	 * into and opened from.
	 */
	@SuppressLint("SdCardPath")
	private static String DATABASE_PATH_FORMAT = "/data/data/%s/database";
	private static AssetDatabaseManager instance = null;

	private Context appContext = null;
	/**
	 * Open handles keyed by asset name; an entry exists only between a successful openDatabase and
	 * the matching close.
	 */
	private Map<String, SQLiteDatabase> databases = new HashMap<String, SQLiteDatabase>();
	
	private String TABLE_WIFI_SETTING = "wifisetting";
	private String TABLE_WIFI_SETTING_MAP = "wifisettingmap";
	private String TABLE_DEVICE_TYPE = "devicetype";
	private String TABLE_SOFT_VERSION = "softversion";
	private String TABLE_TEMPLATE_NO = "templeteno";
	private final String VERSION_SUFFIX = "-v1.jar";
	private final String TABLE_DEVICE_MAP_LIST = "devicemaplist";
	private final String TABLE_DEVICE_MAPPING = "devicemaping";
	private final String TABLE_ROUTER = "router";
	private final String TABLE_VERSION = "version";
	private final String COLUMN_TEMPLATE_NO = "templateno";
	private final String TABLE_SPEED_CONTROL = "speedcontrol";
	private final String TABLE_RT_SPEED = "rtspeed";
	private final String TABLE_WAN_SET = "wanset";
	private final String TABLE_GEN_TEMPLATE_NO = "gentemplateno";
	
	private AssetDatabaseManager(Context context) {
		appContext = context;
	}
	
	/**
	 * Keeps the first context; later calls with another context are ignored.
	 */
	public static void init(Context c) {
		if (instance == null) {
			instance = new AssetDatabaseManager(c);
		}
	}
	
	public static AssetDatabaseManager getInstance() {
		return instance;
	}

	/**
	 * Returns the cached handle if present; otherwise it copies the asset if needed and opens it.
	 * Returns null when no context was given, the directory cannot be made, or the copy fails.
	 */
	public SQLiteDatabase openDatabase(String databaseName) {
		SQLiteDatabase database = null;
		
		if (databases.get(databaseName) != null) {
			Log.i(TAG, String.format("Return a database copy of %s", databaseName));
			database = databases.get(databaseName);
		} else if (appContext != null) {
			Log.i(TAG, String.format("Create database %s", databaseName));
			String databaseDir = getDatabaseDir();
			String databaseFullPath = getDatabasePath(databaseName);
			File f = new File(databaseFullPath);
			// Version codes live in preferences named after the class string, with one int key per
			// database name, defaulting to 0.
			SharedPreferences settings = appContext.getSharedPreferences(AssetDatabaseManager.class.toString(), Context.MODE_PRIVATE);
			int oldVersionCode = settings.getInt(databaseName, 0);
			int newVersionCode = 0;
			try {
				PackageInfo pinfo = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
				String versionName = pinfo.versionName;
				
				if (versionName == null || "".equals(versionName)) {
					newVersionCode = 0;
				} else {
					// The version code is versionName with its dots removed: "1.2.3" becomes 123.
					// A name that does not parse falls to 0 in the catch blocks below.
					int number = Integer.parseInt(versionName.replace(".", ""));
					newVersionCode = number;
				}
			} catch (PackageManager.NameNotFoundException e) {
				newVersionCode = 0;
			} catch (Exception e) {
				newVersionCode = 0;
			}
			
			// Recopy when the stored code differs, the file is gone, or the code is 0; a code of 0
			// therefore recopies on every uncached open.
			if (oldVersionCode != newVersionCode || !f.exists() || newVersionCode == 0) {
				File d = new File(databaseDir);
				
				if (!d.exists() && !d.mkdirs()) {
					Log.i(TAG, "Create \"" + databaseDir + "\" fail!");
					return database;
				}
				
				if (!copyAssetToFile(databaseName, databaseFullPath)) {
					Log.i(TAG, String.format("Copy %s to %s fail!", databaseName, databaseFullPath));
					return database;
				}
				// The code is saved only after a successful copy, so a failed copy is tried again
				// on the next open.
				settings.edit().putInt(databaseName, newVersionCode).commit();
			}
			
			database = SQLiteDatabase.openDatabase(databaseFullPath, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
			if (database != null) {
				databases.put(databaseName, database);
			}
		}
		
		return database;
	}
	
	private String getDatabaseDir() {
		return String.format(DATABASE_PATH_FORMAT, appContext.getApplicationInfo().packageName);
	}
	
	private String getDatabasePath(String databaseName) {
		return getDatabaseDir() + "/" + databaseName;
	}
	
	/**
	 * Streams the asset to toPath in 1024-byte chunks, overwriting any existing file; returns
	 * false if opening, reading or writing throws.
	 */
	private boolean copyAssetToFile(String assetName, String toPath) {
		boolean bSucess = false;
		InputStream is = null;
		
		Log.i(TAG, "Copy " + assetName + " to " + toPath);
		OutputStream dbOutS = null;
		try {
			is = appContext.getAssets().open(assetName);
			dbOutS = new FileOutputStream(toPath);
			
			byte[] buffer = new byte[1024];
			int length;
			while ((length = is.read(buffer)) > 0) {
				dbOutS.write(buffer, 0, length);
			}
			is.close();
			dbOutS.close();
			bSucess = true;
		} catch (Exception e1) {
			e1.printStackTrace();
			try {
				if (is != null)
					is.close();
				if (dbOutS != null)
					dbOutS.close();
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
		return bSucess;
	}
	
	/**
	 * Closes and evicts the cached handle; returns false when that name was not open.
	 */
	public boolean closeDatabase(String databaseName) {
		boolean bSucess = false;
		
		if (databases.get(databaseName) != null) {
			databases.get(databaseName).close();
			bSucess = true;
			databases.remove(databaseName);
		}
		
		return bSucess;
	}
	
	/**
	 * Static so it can run without a reference; does nothing before init.
	 */
	public static void closeAllDatabases() {
		Log.i(TAG, "closeAllDatabase");
		if (instance != null) {
			// Close all SQLiteDatabase.
			for (SQLiteDatabase database : instance.databases.values()) {
				if (database != null) {
					database.close();
				}
			}
			instance.databases.clear();
		}
	}
	
	/**
	 * Looks up the template column in wifisettingmap for an exact pair of device type and software
	 * version, using bound parameters. A hit such as "T1" returns "T1-v1.jar". No row, a null
	 * handle from openDatabase, or any exception gives null; an empty value comes back without the
	 * suffix.
	 */
	public String queryTemplateNo(String deviceType, String softVersion) {
		String sTemplateNo = null;
		Cursor cursor = null;
		SQLiteDatabase sqLiteDatabase = instance.openDatabase(TABLE_WIFI_SETTING);
		try {
			cursor = sqLiteDatabase.query(TABLE_WIFI_SETTING_MAP,
					new String[] { TABLE_TEMPLATE_NO }, TABLE_DEVICE_TYPE
							+ "=" + "?" + " and " + TABLE_SOFT_VERSION + "="
							+ "?", new String[] { deviceType, softVersion },
					null, null, null, null);
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				sTemplateNo = cursor.getString(0);
			}
		} catch (Exception e) {
			sTemplateNo = null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// Closing here evicts the cache entry, so the next lookup opens the file again.
		closeDatabase(TABLE_WIFI_SETTING);
		if (!TextUtils.isEmpty(sTemplateNo)) {
			sTemplateNo += VERSION_SUFFIX;
		}

		return sTemplateNo;
	}
	
	/**
	 * Returns five strings from the first devicemaping row that matches router and version: the
	 * first four columns with the suffix appended, the fifth as stored. No match or an exception
	 * gives null.
	 */
	public ArrayList<String> queryDeviceMapList(String router, String version) {
		ArrayList<String> list = null;
		SQLiteDatabase sqLiteDatabase = instance
				.openDatabase(TABLE_DEVICE_MAP_LIST);
		Cursor cursor = null;
		try {
			cursor = sqLiteDatabase.query(TABLE_DEVICE_MAPPING,
					new String[] { COLUMN_TEMPLATE_NO, TABLE_SPEED_CONTROL,
							TABLE_RT_SPEED, TABLE_WAN_SET, TABLE_GEN_TEMPLATE_NO },
					TABLE_ROUTER + "=? and " + TABLE_VERSION + "=?",
					new String[] { router, version }, null, null, null, null);
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				list = new ArrayList<String>();
				list.add(cursor.getString(0) + VERSION_SUFFIX);
				list.add(cursor.getString(1) + VERSION_SUFFIX);
				list.add(cursor.getString(2) + VERSION_SUFFIX);
				list.add(cursor.getString(3) + VERSION_SUFFIX);
				list.add(cursor.getString(4));
			}
		} catch (Exception e) {
			list = null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			// Closed in finally so the handle is released even when the query throws.
			closeDatabase(TABLE_DEVICE_MAP_LIST);
		}

		return list;
	}
}
