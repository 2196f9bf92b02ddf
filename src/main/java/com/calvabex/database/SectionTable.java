/*
 * Keeps one last-download time per section in its own SQLite table, behind a lazily built shared
 * instance whose synchronized methods serialize access.
 */
package com.calvabex.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.calvabex.utils.MFApp;

/**
 * When each section's stories were last downloaded.
 */
public class SectionTable extends SQLiteOpenHelper {

    private static SectionTable instance;

    private SectionTable(Context context) {
        super(context, "sections.db", null, 1);
    }

    public static synchronized SectionTable getInstance() {
        if (instance == null) {
            instance = new SectionTable(MFApp.getContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Making section_id the primary key allows only one row per section, which the
        // replace-on-conflict in setLastUpdated relies on.
        db.execSQL("CREATE TABLE sections (section_id INTEGER PRIMARY KEY, last_updated INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public synchronized void setLastUpdated(int sectionId, long time) {
        ContentValues values = new ContentValues();
        values.put("section_id", sectionId);
        values.put("last_updated", time);
        // CONFLICT_REPLACE turns the insert into an upsert: writing section 4 twice leaves one row
        // holding the second time.
        getWritableDatabase().insertWithOnConflict("sections", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * The time of the section's last download, 0 when it was never loaded.
     */
    public synchronized long getLastUpdated(int sectionId) {
        try (Cursor cursor = getReadableDatabase().query("sections", new String[]{"last_updated"},
                "section_id = ?", new String[]{String.valueOf(sectionId)}, null, null, null)) {
            // When the section has no row, the cursor has nothing to move to and 0 is returned,
            // the same value a caller would see for a time of 0.
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        }
    }
}
