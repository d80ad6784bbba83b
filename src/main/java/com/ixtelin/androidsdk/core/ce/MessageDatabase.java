/*
 * SQLite store with two tables. One holds the latest configuration JSON of each action type. The
 * other holds a show count per message uuid, session id and day. ConfigStore saves and deletes
 * configurations and increments counts, and the getShownCount queries sum those counters.
 */
package com.ixtelin.androidsdk.core.ce;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixtelin.androidsdk.core.datahandler.databases.IxtelinBaseSQLiteWrapper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The stored configuration of each action type, and how often each message was shown (per
 * session and day).
 */
public class MessageDatabase extends IxtelinBaseSQLiteWrapper {

    private static final String CONFIG_TABLE = "configs";

    public MessageDatabase(Context context, String name) {
        super(context, name, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The type column is the primary key, so each action type has at most one stored
        // configuration.
        db.execSQL("CREATE TABLE " + CONFIG_TABLE + " (" + Constants.TYPE + " TEXT PRIMARY KEY, "
                + Constants.CONFIGS + " TEXT)");
        // The composite key gives one counter row per message, session and day.
        db.execSQL("CREATE TABLE " + Constants.FREQUENCY_TABLE + " (" + Constants._ID + " TEXT, "
                + Constants.SESSION_ATTR + " TEXT, " + Constants.DATE + " TEXT, " + Constants.COUNT + " INTEGER, "
                + "PRIMARY KEY (" + Constants._ID + ", " + Constants.SESSION_ATTR + ", " + Constants.DATE + "))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void saveConfig(String actionType, JSONObject config) {
        ContentValues values = new ContentValues();
        values.put(Constants.TYPE, actionType);
        values.put(Constants.CONFIGS, config.toString());
        // CONFLICT_REPLACE overwrites an existing row of the same action type.
        getWritableDatabase().insertWithOnConflict(CONFIG_TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public JSONObject getConfig(String actionType) {
        Cursor cursor = getReadableDatabase().rawQuery("SELECT " + Constants.CONFIGS + " FROM " + CONFIG_TABLE
                + " WHERE " + Constants.TYPE + " = ?", new String[]{actionType});
        try {
            // Returns null when no row exists or the stored text isn't valid JSON; the cursor is
            // closed in every case.
            return cursor.moveToFirst() ? new JSONObject(cursor.getString(0)) : null;
        } catch (JSONException e) {
            return null;
        } finally {
            cursor.close();
        }
    }

    public void deleteConfig(String actionType) {
        getWritableDatabase().delete(CONFIG_TABLE, Constants.TYPE + " = ?", new String[]{actionType});
    }

    public void incrementShownCount(String uuid, String sessionId, String day) {
        SQLiteDatabase db = getWritableDatabase();
        // Creates the row with count 0 only if it is missing, so the UPDATE below always has a row
        // to add 1 to. The first display of a message in a session and day ends at 1.
        db.execSQL("INSERT OR IGNORE INTO " + Constants.FREQUENCY_TABLE + " VALUES (?, ?, ?, 0)",
                new Object[]{uuid, sessionId, day});
        db.execSQL("UPDATE " + Constants.FREQUENCY_TABLE + " SET " + Constants.COUNT + " = " + Constants.COUNT
                + " + 1 WHERE " + Constants._ID + " = ? AND " + Constants.SESSION_ATTR + " = ? AND "
                + Constants.DATE + " = ?", new Object[]{uuid, sessionId, day});
    }

    /** Times the message was shown in the current session, or ever. */
    public int getShownCount(String uuid, boolean isSession) {
        // An aggregate query returns one row even when nothing matches, in which case SUM is NULL.
        String sql = "SELECT SUM(" + Constants.COUNT + ") FROM " + Constants.FREQUENCY_TABLE + " WHERE "
                + Constants._ID + " = ?";
        String[] args = new String[]{uuid};
        // Example: shown twice today in session A and once yesterday in session B gives 3 overall,
        // or 2 when asked for session A.
        if (isSession) {
            sql += " AND " + Constants.SESSION_ATTR + " = ?";
            args = new String[]{uuid, com.ixtelin.androidsdk.core.SDKController.getInstance().getSessionId()};
        }
        Cursor cursor = getReadableDatabase().rawQuery(sql, args);
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /** Times any message was shown on the day. */
    public int getShownCountOnDay(String day) {
        // Sums over every message, so any display on that day counts.
        Cursor cursor = getReadableDatabase().rawQuery("SELECT SUM(" + Constants.COUNT + ") FROM "
                + Constants.FREQUENCY_TABLE + " WHERE " + Constants.DATE + " = ?", new String[]{day});
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }
}
