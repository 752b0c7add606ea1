/*
 * Owns the history database file. SQLiteOpenHelper opens it lazily on the first
 * getReadableDatabase or getWritableDatabase call, and that first open runs onCreate once to make
 * the table. Each other method goes back through the helper for the database and runs a single
 * query, insert or delete.
 */
package com.camera.translate.englishgerman.history;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The history database: one table History (Source, Dist, Times, Active), created on first use.
 */
public class SqLiteQuerys extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "history.db";
    private static final int DATABASE_VERSION = 1;

    public SqLiteQuerys(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SELECT * returns the columns in this order (Source, Dist, Times, Active), so callers
        // that read by index rely on it.
        db.execSQL("CREATE TABLE History (Source TEXT, Dist TEXT, Times TEXT, Active INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Runs the given query. */
    public Cursor SELECTSQL(String sql) {
        // The returned cursor belongs to the caller, who must close it.
        return getReadableDatabase().rawQuery(sql, null);
    }

    public long INSERT_BIEN(History history) {
        ContentValues values = new ContentValues();
        values.put("Source", history.getSource());
        values.put("Dist", history.getDist());
        values.put("Times", history.getTimes());
        values.put("Active", history.getActive());
        // Returns the new row id, or -1 when the insert fails.
        return getWritableDatabase().insert("History", null, values);
    }

    /** Deletes the rows saved at that time. */
    public int DELETE_ROW(String times) {
        // Times is matched exactly and every row with that value is removed, so the returned count
        // can be more than one.
        return getWritableDatabase().delete("History", "Times = ?", new String[]{times});
    }

    public int DELETE_ALLBIEN() {
        // A null where clause deletes every row, and the number deleted is returned.
        return getWritableDatabase().delete("History", null, null);
    }

    public void CloseBD() {
        close();
    }
}
