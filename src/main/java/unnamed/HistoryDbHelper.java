/*
 * Creates and versions the history database holding the single history_info table. Upgrading from
 * an older version drops the table and recreates it, discarding stored history.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class HistoryDbHelper extends SQLiteOpenHelper
{
    public HistoryDbHelper(Context context)
    {
        // Database version 2; raising it triggers onUpgrade.
        super(context, "wifishare_history.db", null, 2);
    }
    
    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // create table
        String CREATE_TABLE = "create table if not exists "
                + "history_info"
                + "(_id integer PRIMARY KEY AUTOINCREMENT, "
                + "file_type integer, file_size integer, file_name char, file_path char, file_time char, history_alias char, history_type char)";
        db.execSQL(CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // Nothing is migrated, so any version change loses all rows.
        db.execSQL("DROP TABLE IF EXISTS history_info");
        onCreate(db);
    }
}
