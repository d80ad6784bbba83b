/*
 * Takes inserts of SyncValues content and writes the passenger ones straight into
 * PassengerDatabase. insert checks the command, stores the DATA string with a child flag and
 * returns CONTENT_URI with the new row id appended. query and getType return null, and delete and
 * update return 0.
 */
package com.bradevik.lite.helpers.sync;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * The queue of user data to keep: the passenger screens insert SyncValues here. Saved passengers
 * and children go into the PassengerDatabase.
 */
public class UserSyncContentProvider extends ContentProvider {
    public static final String AUTHORITY = "com.bradevik.lite.usersync";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/sync");

    @Override
    public boolean onCreate() {
        // Nothing is opened at startup; each insert opens and closes its own helper.
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Integer command = values.getAsInteger(SyncValues.COMMAND);
        // Any other command, or none at all, is dropped: insert returns null and writes no row.
        if (command == null || (command != SyncValues.SAVE_PASSENGER && command != SyncValues.SAVE_CHILD)) {
            return null;
        }
        PassengerDatabase db = new PassengerDatabase(getContext());
        // The ID value of the entry is not used here. Command SAVE_CHILD (4) stores child=1, and
        // SAVE_PASSENGER (3) stores child=0.
        long id = db.save(values.getAsString(SyncValues.DATA), command == SyncValues.SAVE_CHILD);
        db.close();
        // A failed insert gives id -1, so the returned Uri then ends in "/-1" rather than being
        // null.
        return ContentUris.withAppendedId(CONTENT_URI, id);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
