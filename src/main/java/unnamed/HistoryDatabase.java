/*
 * Stores and reads transfer history in the history_info table through a process-wide singleton.
 * Every operation opens a fresh database via HistoryDbHelper, runs its statement and closes the
 * database in finally, so no connection is held between calls. Errors are printed and swallowed:
 * writes then have no effect and queries return whatever was collected so far.
 * TransferHistoryAdapter reads grouped rows from queryByType and removes rows through
 * deleteByPath.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class HistoryDatabase
{
    private static HistoryDatabase instance = null;
    private Context context;

    private HistoryDatabase(Context context)
    {
        this.context = context;
    }

    /**
     * Created on the first call and keeps that call's context; contexts passed on later calls are
     * ignored.
     */
    public static HistoryDatabase getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new HistoryDatabase(context);
        }

        return instance;
    }

    /**
     * Returns null if the helper throws; callers then fail on their first statement and end in
     * their own catch.
     */
    public SQLiteDatabase openDatabase()
    {
        SQLiteDatabase db = null;
        try
        {
            HistoryDbHelper dbHelper = new HistoryDbHelper(this.context);
            db = dbHelper.getReadableDatabase();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return db;
    }

    /**
     * Inserts one row per entry, all sharing the given time, alias and type; each insert is a
     * separate statement, so if one throws, earlier rows stay and later ones are skipped.
     */
    public synchronized void insertAll(List<FileEntry> entries,
            String fileTime, String historyAlias, String historyType)
    {
        SQLiteDatabase db = this.openDatabase();

        try
        {
            for (FileEntry item : entries)
            {
                db.execSQL("insert into "
                                + "history_info"
                                + "(file_type, file_size, file_name, file_path, file_time, history_alias, history_type) "
                                + "values (?,?,?,?,?,?,?)",
                        new Object[] { item.type, item.size, item.name,
                                item.path, fileTime, historyAlias, historyType });
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (db != null)
            {
                db.close();
            }
        }
    }

    /**
     * Returns the rows of one history_type with file_time placed in ItemHolder.name and
     * history_alias in ItemHolder.path; TransferHistoryAdapter groups on that name.
     */
    public synchronized List<ItemHolder> queryByType(String historyType)
    {
        List<ItemHolder> entries = new ArrayList<ItemHolder>();
        SQLiteDatabase db = this.openDatabase();
        Cursor cursor = null;

        try
        {
            String sql = "select file_type, file_size, file_name, file_path, file_time, history_alias from "
                    + "history_info"
                    + " where history_type=?";
            cursor = db.rawQuery(sql, new String[] { historyType });

            System.out.println("------KRT-----cursor.size=" + cursor.getCount()
                    + ";columns=" + cursor.getColumnCount());
            cursor.moveToLast(); // walk from the last row back to the first

            // For an empty result moveToLast fails, the first getInt throws and the catch leaves
            // the list empty.
            do
            {
                ItemHolder entry = new ItemHolder();
                entry.item.type = cursor.getInt(0);
                entry.item.size = cursor.getLong(1);
                entry.item.name = cursor.getString(2);
                entry.item.path = cursor.getString(3);
                entry.name = cursor.getString(4);
                entry.path = cursor.getString(5);
                entries.add(entry);
            }
            while (cursor.moveToPrevious());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (db != null)
            {
                db.close();
            }
            if (cursor != null)
            {
                cursor.close();
            }
        }

        return entries;
    }

    /**
     * Deletes every row with this path regardless of history_type.
     */
    public synchronized void deleteByPath(String currentPath)
    {
        SQLiteDatabase db = this.openDatabase();
        try
        {
            db.delete("history_info", "file_path=?",
                    new String[] { currentPath });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (db != null)
            {
                db.close();
            }
        }
    }

    
    public void deleteAll(String historyType)
    {
        SQLiteDatabase db = this.openDatabase();
        try
        {
            // Removes the records of one history_type.
            db.delete("history_info", "history_type=?", new String[] { historyType });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (db != null)
            {
                db.close();
            }
        }
    }
}
