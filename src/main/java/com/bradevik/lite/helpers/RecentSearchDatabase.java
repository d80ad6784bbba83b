/*
 * Orders rows by the AUTOINCREMENT id, which SQLite never reuses, so a higher id always means a
 * later insert. addRecentSearch deletes the route's old row, inserts the new one with a fresh,
 * higher id, and then trims the table by id. getRecentSearches reads the rows back in ascending
 * id. A route searched again therefore moves to the end of the list.
 */
package com.bradevik.lite.helpers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bradevik.models.RecentSearchModel;

import java.util.ArrayList;

/**
 * The recent train searches, oldest first. A route searched again replaces its older entry, and
 * only the last MAX_SEARCHES are kept.
 */
public class RecentSearchDatabase extends SQLiteOpenHelper {
    private static final int MAX_SEARCHES = 10;

    public RecentSearchDatabase(Context context) {
        super(context, "recent_searches.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE recent (id INTEGER PRIMARY KEY AUTOINCREMENT, fromCode TEXT, toCode TEXT,"
                + " fromName TEXT, toName TEXT, date TEXT, quota TEXT, travelClass TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public ArrayList<RecentSearchModel> getRecentSearches() {
        ArrayList<RecentSearchModel> list = new ArrayList<>();
        // The column order here fixes the getString indexes below, from 0 for fromCode to 6 for
        // travelClass, matching RecentSearchModel's constructor order. The try-with-resources
        // closes the cursor even when building a row throws.
        try (Cursor c = getReadableDatabase().query("recent", new String[]{"fromCode", "toCode", "fromName",
                "toName", "date", "quota", "travelClass"}, null, null, null, null, "id")) {
            while (c.moveToNext()) {
                list.add(new RecentSearchModel(c.getString(0), c.getString(1), c.getString(2), c.getString(3),
                        c.getString(4), c.getString(5), c.getString(6)));
            }
        }
        return list;
    }

    public void addRecentSearch(RecentSearchModel model) {
        SQLiteDatabase db = getWritableDatabase();
        // Matches on the two codes alone, so the same route with another date, quota or class
        // still replaces its older row.
        db.delete("recent", "fromCode = ? AND toCode = ?", new String[]{model.fromStnCode, model.toStnCode});
        ContentValues values = new ContentValues();
        values.put("fromCode", model.fromStnCode);
        values.put("toCode", model.toStnCode);
        values.put("fromName", model.sourceName);
        values.put("toName", model.destinationName);
        values.put("date", model.date);
        values.put("quota", model.quota);
        values.put("travelClass", model.travelClass);
        db.insert("recent", null, values);
        // The subquery keeps the MAX_SEARCHES highest ids and deletes all others; with 11 rows
        // holding ids 1 to 11, only id 1 goes.
        db.execSQL("DELETE FROM recent WHERE id NOT IN (SELECT id FROM recent ORDER BY id DESC LIMIT ?)",
                new Object[]{MAX_SEARCHES});
    }
}
