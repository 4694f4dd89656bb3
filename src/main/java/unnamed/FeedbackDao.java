/*
 * Provides one shared access point to the local feedback table. The first getInstance call opens a
 * writable database through FeedbackDbHelper. Later calls return that same object, whatever
 * context they pass. Inserts and reads are synchronized on the instance, so a batch insert and a
 * full-table read do not interleave.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class FeedbackDao {
	
	private FeedbackDbHelper helper;
	private SQLiteDatabase database;
	
	private static FeedbackDao instance;

	private FeedbackDao(Context context) {
		super();
		helper = new FeedbackDbHelper(context);
		database = helper.getWritableDatabase();
	}
	
	public static synchronized FeedbackDao getInstance(Context context) {
		if(instance==null){
			instance = new FeedbackDao(context);
		}
		return instance;
	}
	
	/**
	 * All rows of a batch go in one transaction. If any insert throws, endTransaction runs without
	 * setTransactionSuccessful and none of the batch is kept. The null id lets SQLite assign the
	 * key, and the values follow column order: message, isServerMsg, date.
	 */
	public synchronized void insertMessages(List<FeedbackMessage> messages) {
		database.beginTransaction();
		try {
			for (FeedbackMessage message : messages) {
				database.execSQL("INSERT INTO feedback VALUES(null, ?, ?, ?)",
						new Object[] { message.getContent(), message.getType(), message.getDate()});
			}
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
	}
	
	/**
	 * Reads every row and maps message, isServerMsg and date back to content, type and date. The
	 * cursor is closed before returning, and an empty table gives an empty list.
	 */
	public synchronized List<FeedbackMessage> queryMessages() {
		
		List<FeedbackMessage> messages = new ArrayList<FeedbackMessage>();
		Cursor cursor = queryCursor();
		while (cursor.moveToNext()) {
			FeedbackMessage message = new FeedbackMessage();
			String content = cursor.getString(cursor.getColumnIndex("message"));
			message.setContent(content);
			Integer type = cursor.getInt(cursor.getColumnIndex("isServerMsg"));
			message.setType(type);
			String date = cursor.getString(cursor.getColumnIndex("date"));
			message.setDate(date);
			messages.add(message);
		}
		cursor.close();
		return messages;
	}
	
	/**
	 * Whoever calls this directly receives an open cursor and must close it.
	 */
	public synchronized Cursor queryCursor() {
		Cursor cursor = database.rawQuery("SELECT * FROM feedback", null); 
		return cursor;
	}

}
