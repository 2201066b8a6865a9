/*
 * Caches quiz levels in SQLite as one JSON row per level number. insertQuiz attaches each level's
 * matching options and writes every level in a single transaction. getLevel and getAllLevel
 * rebuild QuizLevel objects from that JSON with Gson, and getLevelCount counts the rows.
 */
package com.teltevo.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.teltevo.models.McqOptions;
import com.teltevo.models.QuizLevel;
import com.teltevo.models.RestResponse;

import java.util.ArrayList;

public class DBHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "kidsquiz.db";
    private static final String TABLE_LEVEL = "tbl_level";
    // each level is kept whole, with its options, as the JSON the server sends
    private static final String COLUMN_LEVEL_NO = "levelNo";
    private static final String COLUMN_LEVEL = "level";

    private Gson gson = new Gson();

    public DBHelper(Context context) {
        // Schema version 1. Raising it runs onUpgrade, which drops every stored level.
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_LEVEL + " (" + COLUMN_LEVEL_NO + " INTEGER PRIMARY KEY, " + COLUMN_LEVEL + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrading discards the cached levels, so they have to be loaded again.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_LEVEL);
        onCreate(db);
    }

    public void insertQuiz(RestResponse response) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            // Options are matched to levels by a nested scan, and a response with no options
            // stores each level with an empty list. The level objects in the response are changed
            // in place.
            for (QuizLevel level : response.getQuizlevels()) {
                ArrayList<McqOptions> options = new ArrayList<>();
                for (McqOptions option : response.getMcqoptions()) {
                    if (option.getLevelNo() == level.getLevelNo()) {
                        options.add(option);
                    }
                }
                level.setOptionsArrayList(options);
                ContentValues values = new ContentValues();
                values.put(COLUMN_LEVEL_NO, level.getLevelNo());
                values.put(COLUMN_LEVEL, gson.toJson(level));
                // With CONFLICT_REPLACE, a level number already stored is overwritten rather than
                // duplicated. Stored levels missing from the response stay as they are.
                db.insertWithOnConflict(TABLE_LEVEL, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } finally {
            // Without setTransactionSuccessful, as when a put or serialisation throws,
            // endTransaction rolls back every row of this call.
            db.endTransaction();
        }
    }

    public long getLevelCount() {
        // Counts rows, which is the number of distinct level numbers stored.
        return DatabaseUtils.queryNumEntries(getReadableDatabase(), TABLE_LEVEL);
    }

    public QuizLevel getLevel(int levelNo) {
        Cursor cursor = getReadableDatabase().query(TABLE_LEVEL, new String[]{COLUMN_LEVEL},
                COLUMN_LEVEL_NO + "=?", new String[]{String.valueOf(levelNo)}, null, null, null);
        QuizLevel level = null;
        // Returns null when no row has that level number.
        if (cursor.moveToFirst()) {
            level = gson.fromJson(cursor.getString(0), QuizLevel.class);
        }
        cursor.close();
        return level;
    }

    public ArrayList<QuizLevel> getAllLevel() {
        ArrayList<QuizLevel> levels = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(TABLE_LEVEL, new String[]{COLUMN_LEVEL},
                null, null, null, null, COLUMN_LEVEL_NO);
        while (cursor.moveToNext()) {
            levels.add(gson.fromJson(cursor.getString(0), QuizLevel.class));
        }
        cursor.close();
        return levels;
    }
}
