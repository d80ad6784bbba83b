/*
 * Keeps the app's local SQLite store, bookings.db at schema version 2. The three PNR booking
 * tables share one schema keyed by pnr and hold BookingDetails JSON in data. A train's schedule is
 * split into stations rows, ordered by seq, plus a trainInfo row, while trainPnrs and
 * trainBookings store whole JSON answers. saved_locations came with version 2, and busBookings is
 * created on first write rather than at open. Every write except insertStations replaces the row
 * with the same primary key, and getContacts reads the phone's contacts through the stored Context
 * instead of this database.
 */
package com.bradevik.lite.helpers;

import android.content.ContentResolver;
import com.bradevik.models.BookingRecord;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;

import com.bradevik.lite.trainbooking.model.TrainBooking;
import com.bradevik.lite.trainbooking.model.TrainPnrInfo;
import com.bradevik.models.BookingDetails;
import com.bradevik.models.Contact;
import com.bradevik.models.SavedLocation;
import com.bradevik.models.ScheduleStop;
import com.bradevik.models.SavedTrip;
import com.bradevik.models.StationInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The device's store of bookings (tables bookings, upcomingTrips, pnrStatus, one row per PNR) and
 * of train schedules (stations, trainInfo); the PNR screens' lookups (trainPnrs, the PNR status
 * answer by PNR) and this device's train bookings (trainBookings); the places picked for local
 * rides (saved_locations) and the phone's contacts.
 */
public class BookingDatabase extends SQLiteOpenHelper {
    private static final String DB_NAME = "bookings.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on existing installs, so any new table
     * needs a matching step there.
     */
    private static final int DB_VERSION = 2;
    private static final String TAG = "BookingDatabase";
    /**
     * Table names cannot be bound as ? parameters, so bookingTable checks names against this list
     * before they are put into SQL text.
     */
    private static final List<String> BOOKING_TABLES = Arrays.asList("bookings", "upcomingTrips", "pnrStatus");

    /**
     * Used only for the ContentResolver in getContacts; the database itself is reached through the
     * inherited helper.
     */
    private final Context context;

    public BookingDatabase(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        this.context = context;
    }

    /**
     * Runs only when no database file exists and builds the full version-2 schema directly, so it
     * does not go through onUpgrade.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String table : BOOKING_TABLES) {
            db.execSQL("CREATE TABLE " + table + " (pnr TEXT PRIMARY KEY, train_no TEXT, doj TEXT, data TEXT)");
        }
        db.execSQL("CREATE TABLE stations (train_no TEXT, seq INTEGER, station_code TEXT, station_name TEXT,"
                + " train_name TEXT, arrival TEXT, departure TEXT, day_count TEXT)");
        db.execSQL("CREATE TABLE trainInfo (train_no TEXT PRIMARY KEY, train_name TEXT, run_days TEXT,"
                + " classes TEXT, saved_at INTEGER)");
        db.execSQL("CREATE TABLE trainPnrs (pnr TEXT PRIMARY KEY, json TEXT)");
        db.execSQL("CREATE TABLE trainBookings (booking_id TEXT PRIMARY KEY, type TEXT, doj TEXT, json TEXT)");
        createSavedLocations(db);
    }

    /**
     * Shared by onCreate and onUpgrade so new and upgraded installs end up with the same
     * saved_locations table.
     */
    private static void createSavedLocations(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE saved_locations (place_id TEXT PRIMARY KEY, primary_text TEXT, secondary_text TEXT,"
                + " latitude REAL, longitude REAL, saved_at INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A version-1 database already has every other table, so upgrading to 2 adds only
        // saved_locations.
        if (oldVersion < 2) {
            createSavedLocations(db);
        }
    }

    /**
     * Throws IllegalArgumentException for any name outside BOOKING_TABLES, before a query is
     * built.
     */
    private static String bookingTable(String table) {
        if (!BOOKING_TABLES.contains(table)) {
            throw new IllegalArgumentException("no booking table " + table);
        }
        return table;
    }

    /**
     * With pnr as primary key and CONFLICT_REPLACE, saving a PNR already in the table overwrites
     * that row. A JSONException from toJson is rethrown unchecked.
     */
    private void putBooking(String table, BookingDetails booking) {
        try {
            ContentValues values = new ContentValues();
            values.put("pnr", booking.pnr);
            values.put("train_no", booking.trainNumber);
            values.put("doj", booking.dateOfJourney);
            values.put("data", booking.toJson().toString());
            getWritableDatabase().insertWithOnConflict(bookingTable(table), null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public void insertBooking(BookingDetails booking) {
        putBooking("bookings", booking);
    }

    public void insertUpcomingTrip(BookingDetails booking) {
        putBooking("upcomingTrips", booking);
    }

    public void insertPnrStatus(BookingDetails booking) {
        putBooking("pnrStatus", booking);
    }

    /**
     * Column 0 must hold the JSON text. The cursor is closed in finally even when a row fails to
     * parse, and one bad row aborts the whole read with IllegalStateException.
     */
    private ArrayList<BookingDetails> readBookings(Cursor cursor) {
        ArrayList<BookingDetails> list = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                list.add(new BookingDetails(new JSONObject(cursor.getString(0))));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        } finally {
            cursor.close();
        }
        return list;
    }

    /** The booking of a PNR in the named table, or null. */
    public BookingDetails getBooking(String table, String pnr) {
        // Because pnr is the primary key the list has at most one entry, and an empty list maps to
        // null.
        ArrayList<BookingDetails> list = readBookings(getReadableDatabase().rawQuery(
                "SELECT data FROM " + bookingTable(table) + " WHERE pnr = ?", new String[]{pnr}));
        return list.isEmpty() ? null : list.get(0);
    }

    public ArrayList<BookingDetails> getBookings(String table) {
        return readBookings(getReadableDatabase().rawQuery("SELECT data FROM " + bookingTable(table), null));
    }

    /** The upcoming trips on one train. */
    public ArrayList<BookingDetails> getTripsByTrain(String trainNo) {
        return readBookings(getReadableDatabase().rawQuery(
                "SELECT data FROM upcomingTrips WHERE train_no = ?", new String[]{trainNo}));
    }

    /**
     * True only when the train has at least one stations row and also a trainInfo row. The second
     * query is skipped when the first finds none.
     */
    public boolean hasSchedule(String trainNo) {
        try (Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT COUNT(*) FROM stations WHERE train_no = ?", new String[]{trainNo})) {
            if (!cursor.moveToFirst() || cursor.getInt(0) == 0) {
                return false;
            }
        }
        try (Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT COUNT(*) FROM trainInfo WHERE train_no = ?", new String[]{trainNo})) {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        }
    }

    /** A train's stops in schedule order, by station code. */
    public LinkedHashMap<String, StationInfo> getStations(String trainNo) {
        LinkedHashMap<String, StationInfo> stations = new LinkedHashMap<>();
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT station_code, station_name, train_name, arrival,"
                + " departure, day_count FROM stations WHERE train_no = ? ORDER BY seq", new String[]{trainNo})) {
            while (cursor.moveToNext()) {
                // Column indexes map to the StationInfo arguments as (trainNo, train_name,
                // station_code, station_name, arrival, departure, day_count).
                stations.put(cursor.getString(0), new StationInfo(trainNo, cursor.getString(2), cursor.getString(0),
                        cursor.getString(1), cursor.getString(3), cursor.getString(4), cursor.getString(5)));
            }
        }
        return stations;
    }

    /**
     * seq is the list index from 0. Rows are inserted one by one outside a transaction, and rows
     * already stored for the train stay until deleteStations removes them.
     */
    public void insertStations(ArrayList<StationInfo> stations) {
        SQLiteDatabase db = getWritableDatabase();
        for (int i = 0; i < stations.size(); i++) {
            StationInfo station = stations.get(i);
            ContentValues values = new ContentValues();
            values.put("train_no", station.trainNo);
            values.put("seq", i);
            values.put("station_code", station.stationCode);
            values.put("station_name", station.stationName);
            values.put("train_name", station.trainName);
            values.put("arrival", station.arrivalTime);
            values.put("departure", station.departureTime);
            values.put("day_count", station.dayCount);
            db.insert("stations", null, values);
        }
    }

    public void deleteStations(String trainNo) {
        getWritableDatabase().delete("stations", "train_no = ?", new String[]{trainNo});
    }

    /** A train not kept on the device comes back with no name, run days or classes. */
    public SavedTrip getTrainInfo(String trainNo) {
        try (Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT train_name, run_days, classes FROM trainInfo WHERE train_no = ?", new String[]{trainNo})) {
            if (!cursor.moveToFirst()) {
                return new SavedTrip(trainNo, null, null, new ArrayList<>());
            }
            ArrayList<String> classes = new ArrayList<>();
            if (!TextUtils.isEmpty(cursor.getString(2))) {
                classes.addAll(Arrays.asList(cursor.getString(2).split(",")));
            }
            return new SavedTrip(trainNo, cursor.getString(0), cursor.getString(1), classes);
        }
    }

    /** The trains kept on the device, the latest first. */
    public ArrayList<SavedTrip> getTrainInfos() {
        // Reads only train numbers here, then runs one getTrainInfo query per train to build each
        // SavedTrip.
        ArrayList<SavedTrip> trains = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT train_no FROM trainInfo ORDER BY saved_at DESC", null)) {
            while (cursor.moveToNext()) {
                trains.add(getTrainInfo(cursor.getString(0)));
            }
        }
        return trains;
    }

    public void insertTrainInfo(SavedTrip trip) {
        ContentValues values = new ContentValues();
        values.put("train_no", trip.trainNo);
        values.put("train_name", trip.trainName);
        values.put("run_days", trip.runDays);
        // A null class list is stored as an empty string, which getTrainInfo reads back as an
        // empty list.
        values.put("classes", trip.classes == null ? "" : TextUtils.join(",", trip.classes));
        // Refreshed on every save, so a re-saved train moves to the front of getTrainInfos.
        values.put("saved_at", System.currentTimeMillis());
        getWritableDatabase().insertWithOnConflict("trainInfo", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void deleteTrainInfo(String trainNo) {
        getWritableDatabase().delete("trainInfo", "train_no = ?", new String[]{trainNo});
    }

    /** Stores (or replaces) a PNR status answer. */
    public void savePnr(TrainPnrInfo info) {
        ContentValues values = new ContentValues();
        values.put("pnr", info.pnr);
        values.put("json", info.json);
        getWritableDatabase().insertWithOnConflict("trainPnrs", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public ArrayList<TrainPnrInfo> getAllPnrs() {
        ArrayList<TrainPnrInfo> list = new ArrayList<>();
        // Rows come back in rowid order. A row whose JSON fails to parse is printed and skipped,
        // so the rest still load.
        try (Cursor c = getReadableDatabase().query("trainPnrs", new String[]{"json"}, null, null, null, null, "rowid")) {
            while (c.moveToNext()) {
                try {
                    list.add(new TrainPnrInfo(new JSONObject(c.getString(0))));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return list;
    }

    public void deletePnr(String pnr) {
        getWritableDatabase().delete("trainPnrs", "pnr = ?", new String[]{pnr});
    }

    /** Replaces the stored train bookings with these. */
    public void saveBookings(ArrayList<TrainBooking> bookings) {
        // The delete and all inserts commit together. If anything throws, setTransactionSuccessful
        // is never reached and endTransaction rolls back, leaving the old rows.
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            db.delete("trainBookings", null, null);
            for (TrainBooking b : bookings) {
                ContentValues values = new ContentValues();
                values.put("booking_id", b.bookingId);
                values.put("type", b.bookingType);
                values.put("doj", b.dateOfJourney);
                values.put("json", b.toJson().toString());
                db.insertWithOnConflict("trainBookings", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** The stored train bookings of a type ("" for all). */
    public ArrayList<TrainBooking> getTrainBookings(String type) {
        ArrayList<TrainBooking> list = new ArrayList<>();
        // A null or empty type leaves out the WHERE clause and returns every row, sorted by doj as
        // text.
        String where = type == null || type.isEmpty() ? null : "type = ?";
        String[] args = where == null ? null : new String[]{type};
        try (Cursor c = getReadableDatabase().query("trainBookings", new String[]{"json"}, where, args, null, null, "doj")) {
            while (c.moveToNext()) {
                try {
                    list.add(new TrainBooking(new JSONObject(c.getString(0)), new JSONObject()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return list;
    }

    /**
     * Unlike hasSchedule, this checks only the stations table and ignores trainInfo.
     */
    public boolean hasTrainSchedule(String trainNo) {
        try (Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT COUNT(*) FROM stations WHERE train_no = ?", new String[]{String.valueOf(trainNo)})) {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        }
    }

    /** The train's stops (the stations table) in route order. */
    public ArrayList<ScheduleStop> getTrainSchedule(String trainNo) {
        ArrayList<ScheduleStop> stops = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT train_name, station_code, station_name, arrival,"
                + " departure, day_count, seq FROM stations WHERE train_no = ? ORDER BY seq", new String[]{String.valueOf(trainNo)})) {
            while (cursor.moveToNext()) {
                // The stored seq counts from 0 and the stop number from 1, so seq 0 becomes "1"
                // and seq 4 becomes "5".
                stops.add(new ScheduleStop(trainNo, cursor.getString(0), cursor.getString(1), cursor.getString(2),
                        cursor.getString(3), cursor.getString(4), cursor.getString(5), "", String.valueOf(cursor.getInt(6) + 1)));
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
        // A repeat pick replaces the row by place_id with a new saved_at, which moves it to the
        // top of getSavedLocations.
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

    /**
     * Recent searches are the same rows as the saved places.
     */
    public ArrayList<SavedLocation> getRecentLocationSearches() {
        return getSavedLocations();
    }

    /** The phone's contacts with their numbers and emails, by name; empty without permission. */
    public ArrayList<Contact> getContacts() {
        // Keyed by display name, so separate contacts that share a name merge into one Contact, in
        // the order names are first seen.
        Map<String, Contact> byName = new LinkedHashMap<>();
        ContentResolver resolver = context.getContentResolver();
        try {
            // Phones are read before emails. If the email query throws a SecurityException, the
            // contacts already gathered from phones are still returned.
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
            // A null cursor skips the loop, and try-with-resources does not call close on a null
            // resource.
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

    /** Adds a bus booking (table busBookings, made on first use), or replaces the one with the same id. */
    public void addBooking(BookingRecord booking) {
        SQLiteDatabase db = getWritableDatabase();
        // busBookings is not made by onCreate or onUpgrade, so every call runs CREATE TABLE IF NOT
        // EXISTS before writing.
        db.execSQL("CREATE TABLE IF NOT EXISTS busBookings (bookingId TEXT PRIMARY KEY, date TEXT, source TEXT,"
                + " destination TEXT, status TEXT, seats TEXT, type TEXT, provider TEXT, email TEXT)");
        ContentValues values = new ContentValues();
        values.put("bookingId", booking.bookingId);
        values.put("date", booking.date);
        values.put("source", booking.source);
        values.put("destination", booking.destination);
        values.put("status", booking.status);
        values.put("seats", booking.seats);
        values.put("type", booking.type);
        values.put("provider", booking.provider);
        values.put("email", booking.email);
        db.insertWithOnConflict("busBookings", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
