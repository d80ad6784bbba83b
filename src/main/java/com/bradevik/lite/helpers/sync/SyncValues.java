package com.bradevik.lite.helpers.sync;

import android.content.ContentValues;

/** One entry of the user sync queue: the row id (-1 for new), the command and its JSON data. */
public class SyncValues {
    public static final String ID = "id";
    public static final String COMMAND = "command";
    public static final String DATA = "data";
    /** Commands: save an adult passenger, save a child. */
    public static final int SAVE_PASSENGER = 3;
    public static final int SAVE_CHILD = 4;

    public static ContentValues create(int id, int command, String data) {
        ContentValues values = new ContentValues();
        values.put(ID, id);
        values.put(COMMAND, command);
        values.put(DATA, data);
        return values;
    }
}
