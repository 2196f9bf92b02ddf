/*
 * Stores each section's items in one SQLite table, one row per item along with its index in the
 * feed, and reads them back in that order. A single shared instance, built on the app context,
 * serializes writes and reads through its synchronized methods.
 */
package com.calvabex.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.calvabex.utils.MFApp;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The stored stories of each section, in feed order.
 */
public class ContentTable extends SQLiteOpenHelper {

    /**
     * Created lazily by getInstance and kept for the life of the process, so all callers share one
     * database helper.
     */
    private static ContentTable instance;

    /**
     * A story (type 0) or a media item: 1 and 2 photos, 3 audio, 5 video.
     */
    public static class ContentItem implements Serializable {
        private String assetId;
        private int type;
        private String title;
        private String uri;

        public ContentItem() {
        }

        public ContentItem(String assetId, int type, String title, String uri) {
            this.assetId = assetId;
            this.type = type;
            this.title = title;
            this.uri = uri;
        }

        public String getAssetId() {
            return assetId;
        }

        public int getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getUri() {
            return uri;
        }
    }

    private ContentTable(Context context) {
        super(context, "content.db", null, 1);
    }

    public static synchronized ContentTable getInstance() {
        if (instance == null) {
            instance = new ContentTable(MFApp.getContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // There is no key or unique constraint: a section's rows are told apart only by position,
        // which setContentList rewrites from zero each time.
        db.execSQL("CREATE TABLE content (section_id INTEGER, position INTEGER, asset_id TEXT, type INTEGER, title TEXT, uri TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Replaces the section's stored stories with these.
     */
    public synchronized void setContentList(int sectionId, List<ContentItem> items) {
        SQLiteDatabase db = getWritableDatabase();
        // The delete and every insert run in one transaction. If a step fails part way, everything
        // rolls back and the section keeps its old rows instead of a partial list.
        db.beginTransaction();
        try {
            db.delete("content", "section_id = ?", new String[]{String.valueOf(sectionId)});
            for (int i = 0; i < items.size(); i++) {
                ContentItem item = items.get(i);
                ContentValues values = new ContentValues();
                values.put("section_id", sectionId);
                // The list index becomes the stored position, so a list of three gives positions
                // 0, 1 and 2, which getAllContentList sorts on.
                values.put("position", i);
                values.put("asset_id", item.assetId);
                values.put("type", item.type);
                values.put("title", item.title);
                values.put("uri", item.uri);
                db.insert("content", null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * The section's stored items in feed order, only its stories (type 0) when storiesOnly, or
     * null when none are stored.
     */
    public synchronized ArrayList<ContentItem> getAllContentList(int sectionId, boolean storiesOnly) {
        // storiesOnly filters by type but keeps position order: for stored types [0, 5, 0] it
        // returns the items at positions 0 and 2.
        String where = storiesOnly ? "section_id = ? AND type = 0" : "section_id = ?";
        try (Cursor cursor = getReadableDatabase().query("content", new String[]{"asset_id", "type", "title", "uri"},
                where, new String[]{String.valueOf(sectionId)}, null, null, "position")) {
            // An empty result gives null rather than an empty list, so a section saved with an
            // empty list also reads back as null.
            if (cursor.getCount() == 0) {
                return null;
            }
            ArrayList<ContentItem> items = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                items.add(new ContentItem(cursor.getString(0), cursor.getInt(1), cursor.getString(2), cursor.getString(3)));
            }
            return items;
        }
    }
}
