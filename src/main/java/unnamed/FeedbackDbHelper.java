/*
 * Opens feedback.db at schema version 9. On first creation it builds the single feedback table
 * that FeedbackDao reads and writes.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class FeedbackDbHelper extends SQLiteOpenHelper {
	
	public FeedbackDbHelper(Context context) {
		super(context, "feedback.db", null, 9);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.i("DBOpenHelper", "DBOpenHelper onCreate");
		StringBuilder createBuilder = new StringBuilder();
		// Columns are an autoincrement id, the message text, isServerMsg (callers write 1 for
		// server replies and 0 for the user's own) and a date string.
		createBuilder.append("CREATE TABLE IF NOT EXISTS ").append("feedback").append(" (id INTEGER PRIMARY KEY AUTOINCREMENT, message VARCHAR, isServerMsg INTEGER, date VARCHAR)");
		db.execSQL(createBuilder.toString());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.i("DBOpenHelper", "DBOpenHelper onUpgrade   oldVersion:" + oldVersion + "  newVersion:" + newVersion);
	}
}
