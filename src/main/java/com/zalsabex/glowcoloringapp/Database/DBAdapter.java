/*
 * Keeps coloring progress in a local SQLite database built by DatabaseHelper. tbl_svgdata holds
 * one row per app_id, image_id and position, with a path string, a count, two image blobs and a
 * step count. tbl_fav holds paths with a favourite flag, and tbl_category holds category names and
 * icons. Each method calls open() to fetch the writable database into the static database field,
 * runs its statement and usually calls close(). getPaintBitmap also pushes the stored background
 * into share.bitmap and MainActivity1.iv_background, so reading progress changes the screen.
 */
package com.zalsabex.glowcoloringapp.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zalsabex.glowcoloringapp.MainActivity1;
import com.zalsabex.glowcoloringapp.Share.share;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public class DBAdapter {
    /**
     * Static and replaced on every open(), so all DBAdapter instances share it; close() tests this
     * field but closes only the calling instance's helper.
     */
    public static SQLiteDatabase database;
    public Context context = null;
    DatabaseHelper DBHelper = null;

    public DBAdapter(Context context) {
        this.context = context;
        this.DBHelper = new DatabaseHelper(this.context);
    }

    /**
     * Binds dbfield to image_id and fieldValue to position in TableName and returns true when at
     * least one row matches; this method leaves the connection open.
     */
    public boolean CheckIsDataAlreadyInDBorNot(String TableName, String dbfield, String fieldValue) {
        open();
        Cursor cursor = database.rawQuery("SELECT * FROM " + TableName + " WHERE    image_id=? AND position=?", new String[]{dbfield, fieldValue});

        if (cursor.getCount() <= 0) {
            cursor.close();
            return false;
        }
        cursor.close();
        return true;
    }

    public void addFavdata(String fav_path, Boolean isFav) {
        try {
            ContentValues values = new ContentValues();
            // The lookup runs first; the UNIQUE fav_path column with CONFLICT_IGNORE would also
            // drop a duplicate silently, and the Boolean flag is stored as 1 or 0.
            if (!is_available_INFAVLIST(fav_path)) {
                values.put("fav_path", fav_path);
                values.put("is_fav", isFav);
                open();
                database.insertWithOnConflict("tbl_fav", null, values, SQLiteDatabase.CONFLICT_IGNORE);
            }
            close();
        } catch (Throwable th) {
            th.printStackTrace();
        }
        close();
    }

    public void close() {
        // Only the helper is closed; the static field keeps the closed handle until the next
        // open() replaces it.
        if (database != null && database.isOpen()) {
            this.DBHelper.close();
        }
    }

    public Bitmap getPaintBitmap(String app_id, String image_id) {
        byte[] img_paint_byte = null;
        byte[] img_paint_back_byte = null;
        Bitmap img_paint = null;
        try {
            open();

            // Count and images come only from the position 1 row of the image.
            String Data = ("select * FROM tbl_svgdata WHERE app_id = ? AND image_id = ? AND position = 1");

            Cursor cursor = database.rawQuery(Data, new String[]{app_id, image_id});
            if (cursor.getCount() > 0) {

                cursor.moveToFirst();

                // Column indexes follow the column order in onCreate: 4 is count, 5 is img_paint
                // and 6 is img_paint_back.
                share.count = cursor.getInt(4);
                img_paint_byte = cursor.getBlob(5);
                img_paint_back_byte = cursor.getBlob(6);

                // An empty or undecodable background leaves share.bitmap null, and the view is
                // then not updated, so it keeps its previous image.
                if (img_paint_back_byte != null) {
                    share.bitmap = BitmapFactory.decodeByteArray(img_paint_back_byte, 0, img_paint_back_byte.length);

                } else {
                    share.bitmap = null;
                }
                if (share.bitmap != null) {
                    if (MainActivity1.iv_background != null) {
                        MainActivity1.iv_background.setImageBitmap(share.bitmap);
                    }
                }

                // A painted blob of 1250 bytes or fewer is not decoded, and the method returns
                // null for it.
                if (img_paint_byte != null && img_paint_byte.length > 1250) {

                    img_paint = BitmapFactory.decodeByteArray(img_paint_byte, 0, img_paint_byte.length);
                }

            } else {
                // With no stored row, the shared background is cleared only when the background
                // view exists.
                if (MainActivity1.iv_background != null) {
                    share.bitmap = null;
                    MainActivity1.iv_background.setImageBitmap(null);
                }
            }

            cursor.close();
            close();
        } catch (Exception e) {
            e.printStackTrace();
            close();
        }

        return img_paint;
    }

    /**
     * Returns svg_path (column 2) for every stored position of the image in ascending position
     * order, or an empty list when there are none.
     */
    public ArrayList<String> getPathData(String app_id, String image_id) {
        String Data;
        ArrayList<String> pathList = new ArrayList<>();

        Data = ("SELECT  * FROM tbl_svgdata WHERE app_id = ? AND image_id = ? ORDER BY position ASC");

        open();

        Cursor cursor = database.rawQuery(Data, new String[]{app_id, image_id});

        if (cursor.moveToFirst()) {

            do {
                pathList.add(cursor.getString(2));
            }
            while (cursor.moveToNext());

        }
        cursor.close();
        close();
        return pathList;

    }

    /**
     * Uses the same order as getPathData and reads step_count (column 7), so index i in both lists
     * refers to the same row.
     */
    public ArrayList<Integer> getStepCountData(String app_id, String image_id) {
        String Data;
        ArrayList<Integer> stepList = new ArrayList<>();

        Data = ("SELECT  * FROM tbl_svgdata WHERE app_id = ? AND image_id = ? ORDER BY position ASC");

        open();

        Cursor cursor = database.rawQuery(Data, new String[]{app_id, image_id});

        if (cursor.moveToFirst()) {

            do {

                stepList.add(cursor.getInt(7));

            } while (cursor.moveToNext());

        }
        cursor.close();
        close();
        return stepList;

    }

    public Context getContext() {
        return this.context;
    }

    /**
     * Only the row count is used: the number of stored positions for the image, or 0 when there
     * are none.
     */
    public int gettablesize(String app_id, String image_id) {
        ArrayList<String> pathList;
        String Data;
        pathList = new ArrayList<String>();

        Data = ("SELECT  * FROM tbl_svgdata WHERE app_id = ? AND image_id = ? ORDER BY position ASC");

        open();

        Cursor cursor = database.rawQuery(Data, new String[]{app_id, image_id});
        int rowCount = cursor.getCount();
        cursor.close();
        close();
        return rowCount;
    }

    /**
     * A row that clashes on UNIQUE(app_id, image_id, position) is skipped without error; both
     * image columns are written from strings here.
     */
    public void insertData(String app_id, String image_id, String svg_path, int position, int count, String img_paint, String img_paint_back, String step_count, String prev_path, int is_fav) {
        try {
            open();
            ContentValues values = new ContentValues();
            values.put("app_id", app_id);
            values.put("image_id", image_id);
            values.put("svg_path", svg_path);
            values.put("position", Integer.valueOf(position));
            values.put("count", Integer.valueOf(count));
            values.put("img_paint", img_paint);
            values.put("img_paint_back", img_paint_back);
            values.put("step_count", step_count);
            values.put("prev_path", prev_path);
            values.put("is_fav", Integer.valueOf(is_fav));

            database.insertWithOnConflict("tbl_svgdata", null, values, SQLiteDatabase.CONFLICT_IGNORE);
            close();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when a row exists for the triple and then leaves the connection open; the false
     * path and errors close it.
     */
    public Boolean is_available(String app_id, String image_id, int position) {

        try {
            open();
            String query = "select * FROM tbl_svgdata WHERE app_id = ? AND image_id = ? AND position = " + position;
            Cursor cursor = database.rawQuery(query, new String[]{app_id, image_id});

            if (cursor.getCount() > 0) {
                cursor.close();
                return true;
            } else {
                cursor.close();
                close();
                return false;
            }

        } catch (Throwable e) {
            close();
            return false;
        }
    }

    /**
     * Returns true when fav_path is already stored; any error during the query returns false.
     */
    public Boolean is_available_INFAVLIST(String fav_path) {
        try {
            open();
            String query = "select * FROM tbl_fav WHERE fav_path = ?";
            Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(fav_path)});

            if (cursor.getCount() > 0) {
                cursor.close();
                close();
                return true;
            } else {
                cursor.close();
                close();
                return false;
            }

        } catch (Throwable e) {
            close();
            return false;
        }
    }

    /**
     * Reads is_fav from column 1 of the first matching row and returns true only for 1; no row,
     * any other value or an error gives false.
     */
    public Boolean is_fav(String fav_path) {
        try {
            open();
            String query = "select * FROM tbl_fav WHERE fav_path = ?";
            Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(fav_path)});

            if (cursor.getCount() > 0) {

                cursor.moveToFirst();
                if (cursor.getInt(1) == 1) {
                    close();
                    cursor.close();
                    return true;
                } else {
                    close();
                    cursor.close();
                    return false;
                }
            } else {
                close();
                cursor.close();
                return false;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            close();
            return false;
        }
    }

    /**
     * getWritableDatabase creates or upgrades the file through DatabaseHelper on first use; the
     * stored Context is returned.
     */
    public Context open() {
        database = null;
        database = this.DBHelper.getWritableDatabase();
        return getContext();
    }

    /**
     * Resets count to 0 and clears both image blobs on every position row of the image, keeping
     * paths and step counts.
     */
    public void resetdata(String appId, String img) {
        try {

            open();
            ContentValues values = new ContentValues();
            values.put("count", 0);
            values.putNull("img_paint_back");
            values.putNull("img_paint");
            database.update("tbl_svgdata", values, "app_id=? and image_id=?", new String[]{appId, img});
            close();
        } catch (Throwable e) {
            e.printStackTrace();
            close();
        }

    }

    /**
     * app_id is UNIQUE in tbl_category, so CONFLICT_REPLACE overwrites the row for an existing id;
     * saving twice under the same id leaves one row. Errors are swallowed silently.
     */
    public void saveDrawData(String mainData, String cat_name, String cat_thumb) {
        try {

            open();
            ContentValues values = new ContentValues();
            values.put("app_id", mainData);
            values.put("cat_name", cat_name);
            values.put("cat_icon", cat_thumb);

            database.insertWithOnConflict("tbl_category", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            close();
        } catch (Throwable th) {
        }
    }

    public void savePathData(String app_id, String image_id, String svg_path, int position, int count, byte[] img_paint, Bitmap img_paint_back_bitmap, int step_count, String prev_path, Boolean isFav) {
        SQLiteDatabase sQLiteDatabase;
        // Stays an empty array when no background bitmap is passed, so a new row then stores an
        // empty blob.
        byte[] img_paint_back = new byte[0];
        try {
            open();
            ContentValues values = new ContentValues();
            if (img_paint_back_bitmap != null) {
                ByteArrayOutputStream stream2 = new ByteArrayOutputStream();
                // PNG is lossless, so the stored background keeps every pixel of the bitmap.
                img_paint_back_bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream2);
                img_paint_back = stream2.toByteArray();
            }
            // An existing row only has its svg_path replaced, keeping its count, blobs and step
            // count. is_available closes the connection when it finds no row, which is why each
            // write below first checks isOpen and reopens.
            if (is_available(app_id, image_id, position).booleanValue()) {
                values.put("svg_path", svg_path);
                if (database == null || !database.isOpen()) {
                    open();
                    sQLiteDatabase = database;
                    sQLiteDatabase.insertWithOnConflict("tbl_svgdata", null, values, SQLiteDatabase.CONFLICT_IGNORE);

                } else {
                    sQLiteDatabase = database;
                    sQLiteDatabase.update("tbl_svgdata", values, "app_id=? and image_id=? and position=?", new String[]{app_id, image_id, String.valueOf(position)});

                }
            } else {
                values.put("app_id", app_id);
                values.put("image_id", image_id);
                values.put("svg_path", svg_path);
                values.put("position", Integer.valueOf(position));
                values.put("count", Integer.valueOf(count));
                values.put("img_paint", img_paint);
                if (img_paint_back == null) {
                    values.put("img_paint_back", "");
                } else {
                    values.put("img_paint_back", img_paint_back);
                }

                values.put("step_count", Integer.valueOf(step_count));
                values.put("prev_path", prev_path);
                // A new row always starts with is_fav false, whatever isFav was passed.
                values.put("is_fav", Boolean.FALSE);

                if (database == null || !database.isOpen()) {
                    open();
                    sQLiteDatabase = database;
                } else {
                    sQLiteDatabase = database;
                }
                sQLiteDatabase.insertWithOnConflict("tbl_svgdata", null, values, SQLiteDatabase.CONFLICT_IGNORE);
            }
            close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the same count, blobs and prev_path to every position row of the image, not to one
     * position. Errors are ignored, and the connection is closed afterwards either way.
     */
    public void updateCountAndImg(String app_id, String image_id, int count, byte[] img_paint, byte[] img_paint_back, String prev_path) {
        try {
            open();
            ContentValues values = new ContentValues();
            values.put("count", Integer.valueOf(count));
            values.put("img_paint", img_paint);
            values.put("img_paint_back", img_paint_back);
            values.put("prev_path", prev_path);
            database.update("tbl_svgdata", values, "app_id=? and image_id=?", new String[]{app_id, image_id});

        } catch (Throwable th) {
        }
        close();
    }

    /**
     * Changes the flag only on an existing fav_path row; a path that was never added through
     * addFavdata gets no row.
     */
    public void updateFav(String fav_path, Boolean isFav) {
        try {
            open();
            ContentValues values = new ContentValues();
            values.put("is_fav", isFav);
            database.update("tbl_fav", values, "fav_path=?", new String[]{fav_path});
            close();
        } catch (Exception ex) {
            ex.printStackTrace();
            close();
        }
    }

    public static class DatabaseHelper extends SQLiteOpenHelper {
        static final String DATABASE_NAME = "svgdata.sql";
        private static final int DATABASE_VERSION = 4;

        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        public void onCreate(SQLiteDatabase db) {
            // The UNIQUE triple keeps one row per position for the CONFLICT_IGNORE inserts, and
            // this column order fixes the cursor indexes used by the read methods.
            db.execSQL("CREATE TABLE IF NOT EXISTS tbl_svgdata (app_id TEXT, image_id TEXT, svg_path TEXT, position INTEGER, count INTEGER, img_paint BLOB, img_paint_back BLOB, step_count INTEGER, prev_path TEXT, is_fav INTEGER, UNIQUE(app_id, image_id, position));");
            db.execSQL("CREATE TABLE IF NOT EXISTS tbl_fav (fav_path TEXT UNIQUE, is_fav INTEGER);");
            db.execSQL("CREATE TABLE IF NOT EXISTS tbl_category (app_id TEXT UNIQUE, cat_name TEXT, cat_icon TEXT);");
        }

        /**
         * Re-running onCreate adds only missing tables, since each statement uses IF NOT EXISTS,
         * so existing rows survive. tbl_offline is created as well, and an SQL error there is
         * ignored.
         */
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            if (newVersion > oldVersion) {
                onCreate(db);
                try {
                    String offlineTableSql = "CREATE TABLE IF NOT EXISTS tbl_offline (data_json TEXT UNIQUE NULL);";
                    db.execSQL(offlineTableSql);
                    ContentValues values = new ContentValues();

                } catch (SQLException sqlException) {
                }
            }
        }
    }

}
