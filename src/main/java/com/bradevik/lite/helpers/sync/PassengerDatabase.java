/*
 * Keeps saved passengers in one SQLite table, each row holding a child-or-adult flag and the JSON
 * text it was given. save inserts a row without parsing it. getSavedPassengers and
 * getSavedChildren both go through read, which selects rows by the flag in insertion order and
 * flattens each JSON into comma-joined name, age and gender. read stops at the first row that is
 * not a JSON object and returns the rows gathered before it.
 */
package com.bradevik.lite.helpers.sync;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The user's saved passengers (adults and children). Each is read back as "name,age,gender", the
 * form the passenger screens compare and split.
 */
public class PassengerDatabase extends SQLiteOpenHelper {
    private static final String TABLE = "saved_passengers";

    public PassengerDatabase(Context context) {
        // This is version 1 of "passengers.db". Because onUpgrade is empty, a higher version would
        // leave the existing table as it is.
        super(context, "passengers.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The autoincrement id gives insertion order for read's sort, and child holds 1 or 0 as
        // written by save.
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, child INTEGER, data TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Stores a passenger given as JSON (name, age, gender). */
    public long save(String json, boolean child) {
        ContentValues values = new ContentValues();
        values.put("child", child ? 1 : 0);
        values.put("data", json);
        // Returns the new row id, or -1 when SQLiteDatabase.insert fails.
        return getWritableDatabase().insert(TABLE, null, values);
    }

    private ArrayList<String> read(boolean child) {
        ArrayList<String> list = new ArrayList<>();
        try (Cursor c = getReadableDatabase().query(TABLE, new String[]{"data"}, "child = ?",
                new String[]{child ? "1" : "0"}, null, null, "id")) {
            while (c.moveToNext()) {
                JSONObject o = new JSONObject(c.getString(0));
                // optString yields "" for a missing key, so {"name":"A","gender":"F"} reads back
                // as "A,,F".
                list.add(o.optString("name") + "," + o.optString("age") + "," + o.optString("gender"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public ArrayList<String> getSavedPassengers() {
        return read(false);
    }

    public ArrayList<String> getSavedChildren() {
        return read(true);
    }
}
