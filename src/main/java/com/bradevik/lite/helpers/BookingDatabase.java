package com.bradevik.lite.helpers;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.ContactsContract;
import android.util.Log;

import com.bradevik.models.Contact;
import com.bradevik.models.SavedLocation;
import com.bradevik.models.ScheduleStop;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/** The app's local data: train schedules kept for offline use, and the phone's contacts. */
public class BookingDatabase extends SQLiteOpenHelper {
    private static final String TAG = "BookingDatabase";
    private static final String DATABASE_NAME = "bookings.db";
    private static final int DATABASE_VERSION = 2;
    private final Context context;

    public BookingDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE train_schedule (train_no TEXT, train_name TEXT, station_code TEXT, station_name TEXT,"
                + " arrival TEXT, departure TEXT, day TEXT, distance TEXT, stop_index INTEGER)");
        db.execSQL("CREATE TABLE saved_locations (place_id TEXT PRIMARY KEY, primary_text TEXT, secondary_text TEXT,"
                + " latitude REAL, longitude REAL, saved_at INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS train_schedule");
        db.execSQL("DROP TABLE IF EXISTS saved_locations");
        onCreate(db);
    }

    public boolean hasTrainSchedule(String trainNo) {
        try (Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT COUNT(*) FROM train_schedule WHERE train_no = ?", new String[]{String.valueOf(trainNo)})) {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        }
    }

    /** The stops of the train in route order. */
    public ArrayList<ScheduleStop> getTrainSchedule(String trainNo) {
        ArrayList<ScheduleStop> stops = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT train_no, train_name, station_code, station_name, arrival, departure, day, distance, stop_index"
                        + " FROM train_schedule WHERE train_no = ? ORDER BY stop_index", new String[]{String.valueOf(trainNo)})) {
            while (cursor.moveToNext()) {
                stops.add(new ScheduleStop(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3),
                        cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), cursor.getString(8)));
            }
        }
        return stops;
    }

    /** Keeps a picked place (a place picked again moves to the top). */
    public void addSavedLocation(SavedLocation location) {
        ContentValues values = new ContentValues();
        values.put("place_id", location.placeId);
        values.put("primary_text", location.primaryText);
        values.put("secondary_text", location.secondaryText);
        values.put("latitude", location.latitude);
        values.put("longitude", location.longitude);
        values.put("saved_at", System.currentTimeMillis());
        getWritableDatabase().insertWithOnConflict("saved_locations", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The places picked before, the latest first. */
    public ArrayList<SavedLocation> getSavedLocations() {
        ArrayList<SavedLocation> locations = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query("saved_locations",
                new String[]{"place_id", "primary_text", "secondary_text", "latitude", "longitude"},
                null, null, null, null, "saved_at DESC")) {
            while (cursor.moveToNext()) {
                locations.add(new SavedLocation(cursor.getString(0), cursor.getString(1), cursor.getString(2),
                        cursor.getDouble(3), cursor.getDouble(4)));
            }
        }
        return locations;
    }

    public ArrayList<SavedLocation> getRecentLocationSearches() {
        return getSavedLocations();
    }

    /** The phone's contacts with their numbers and emails, by name; empty without permission. */
    public ArrayList<Contact> getContacts() {
        Map<String, Contact> byName = new LinkedHashMap<>();
        ContentResolver resolver = context.getContentResolver();
        try {
            readContactColumn(resolver, byName, ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    ContactsContract.CommonDataKinds.Phone.NUMBER, true);
            readContactColumn(resolver, byName, ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                    ContactsContract.CommonDataKinds.Email.ADDRESS, false);
        } catch (SecurityException e) {
            Log.w(TAG, "contacts not readable", e);
        }
        return new ArrayList<>(byName.values());
    }

    private static void readContactColumn(ContentResolver resolver, Map<String, Contact> byName, android.net.Uri uri,
                                          String column, boolean isPhone) {
        try (Cursor cursor = resolver.query(uri, new String[]{ContactsContract.Contacts.DISPLAY_NAME, column}, null, null,
                ContactsContract.Contacts.DISPLAY_NAME + " ASC")) {
            while (cursor != null && cursor.moveToNext()) {
                String name = cursor.getString(0);
                Contact contact = byName.get(name);
                if (contact == null) {
                    contact = new Contact(name);
                    byName.put(name, contact);
                }
                (isPhone ? contact.phoneNumbers : contact.emails).add(cursor.getString(1));
            }
        }
    }
}
