/*
 * SQLite file with two tables of text rows, tbl_data and tbl_redo, each used as a stack. It counts
 * each table's rows and removes the newest row of either one.
 */
package com.zalsabex.glowcoloringapp.Database;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBSplash extends SQLiteOpenHelper {
    static final String DATABASE_NAME = "splash.sql";
    private static final int DATABASE_VERSION = 1;

    public DBSplash(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS lets onUpgrade rerun this without losing rows. AUTOINCREMENT never reuses
        // ids, so the highest id is always the newest row.
        db.execSQL("CREATE TABLE IF NOT EXISTS tbl_data (id INTEGER PRIMARY KEY AUTOINCREMENT, data TEXT);");
        db.execSQL("CREATE TABLE IF NOT EXISTS tbl_redo (id INTEGER PRIMARY KEY AUTOINCREMENT, data TEXT);");
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }

    public int numberOfRows() {
        return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), "tbl_data");
    }

    public void RemoveData() {
        // Removes only the row with the largest id. On an empty table the subquery is NULL and
        // nothing is deleted.
        getWritableDatabase().execSQL("DELETE FROM tbl_data WHERE id = (SELECT MAX(id) FROM tbl_data);");
    }

    public int numberOfRowsOfRedo() {
        return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), "tbl_redo");
    }

    public void RemoveDataOfRedo() {
        // Same newest-row removal as RemoveData, for the redo table.
        getWritableDatabase().execSQL("DELETE FROM tbl_redo WHERE id = (SELECT MAX(id) FROM tbl_redo);");
    }
}
