/*
 * SQLite helper for one table of saved designs, each row holding a thumbnail uri, a ratio, a
 * background, element text and a type. Rows go in through insertTemplateRow and come back as
 * TemplateInfo lists filtered by type. The table is created the first time the database is opened.
 */
package com.my.deepak5.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.my.deepak5.model.TemplateInfo;

import java.util.ArrayList;

/**
 * The designs saved from the poster editor, in SQLite.
 */
public class DataBaseHandler extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "poster_templates.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_TEMPLATES = "TEMPLATES";

    private DataBaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public static DataBaseHandler getDbHandler(Context context) {
        // Each call builds a new helper on the application context, so no activity is held;
        // helpers are not shared between calls.
        return new DataBaseHandler(context.getApplicationContext());
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT ids only grow and are never reused, so ordering by TEMPLATE_ID DESC lists
        // the newest designs first.
        db.execSQL("CREATE TABLE " + TABLE_TEMPLATES + " (TEMPLATE_ID INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "THUMB_URI TEXT, RATIO TEXT, BACKGROUND TEXT, ELEMENTS TEXT, TYPE TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Stores the design and returns its id. */
    public long insertTemplateRow(TemplateInfo info) {
        ContentValues values = new ContentValues();
        values.put("THUMB_URI", info.getTHUMB_URI());
        values.put("RATIO", info.getRATIO());
        values.put("BACKGROUND", info.getBACKGROUND());
        values.put("ELEMENTS", info.getELEMENTS());
        values.put("TYPE", info.getTYPE());
        // insert returns -1 instead of throwing when the row cannot be added.
        return getWritableDatabase().insert(TABLE_TEMPLATES, null, values);
    }

    /** The designs of that type, newest first. */
    public ArrayList<TemplateInfo> getTemplateListDes(String type) {
        ArrayList<TemplateInfo> list = new ArrayList<>();
        // The type is passed as a bound argument, and try-with-resources closes the cursor even
        // when reading a column throws.
        try (Cursor cursor = getReadableDatabase().query(TABLE_TEMPLATES, null, "TYPE = ?", new String[]{type},
                null, null, "TEMPLATE_ID DESC")) {
            while (cursor.moveToNext()) {
                // getColumnIndexOrThrow fails at once on a wrong column name instead of reading
                // from index -1.
                list.add(new TemplateInfo(cursor.getInt(cursor.getColumnIndexOrThrow("TEMPLATE_ID")),
                        cursor.getString(cursor.getColumnIndexOrThrow("THUMB_URI")),
                        cursor.getString(cursor.getColumnIndexOrThrow("RATIO")),
                        cursor.getString(cursor.getColumnIndexOrThrow("BACKGROUND")),
                        cursor.getString(cursor.getColumnIndexOrThrow("ELEMENTS")),
                        cursor.getString(cursor.getColumnIndexOrThrow("TYPE"))));
            }
        }
        return list;
    }
}
