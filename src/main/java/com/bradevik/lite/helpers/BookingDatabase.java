package com.bradevik.lite.helpers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bradevik.lite.trainbooking.model.TrainBooking;
import com.bradevik.lite.trainbooking.model.TrainPnrInfo;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The app's local store of what the servers answered, so the screens can show it offline: the PNRs
 * looked up (the PNR status answer, by PNR) and the train bookings of this device.
 */
public class BookingDatabase extends SQLiteOpenHelper {
    private static final String DB_NAME = "bookings.db";
    private static final int DB_VERSION = 1;

    public BookingDatabase(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS pnr_status (pnr TEXT PRIMARY KEY, json TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS train_bookings (booking_id TEXT PRIMARY KEY, type TEXT, doj TEXT, json TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }

    /** Stores (or replaces) the PNR status answer. */
    public void savePnr(TrainPnrInfo info) {
        ContentValues values = new ContentValues();
        values.put("pnr", info.pnr);
        values.put("json", info.json);
        getWritableDatabase().insertWithOnConflict("pnr_status", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public ArrayList<TrainPnrInfo> getAllPnrs() {
        ArrayList<TrainPnrInfo> list = new ArrayList<>();
        try (Cursor c = getReadableDatabase().query("pnr_status", new String[]{"json"}, null, null, null, null, "rowid")) {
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
        getWritableDatabase().delete("pnr_status", "pnr = ?", new String[]{pnr});
    }

    /** Replaces the stored bookings with these. */
    public void saveBookings(ArrayList<TrainBooking> bookings) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            db.delete("train_bookings", null, null);
            for (TrainBooking b : bookings) {
                ContentValues values = new ContentValues();
                values.put("booking_id", b.bookingId);
                values.put("type", b.bookingType);
                values.put("doj", b.dateOfJourney);
                values.put("json", b.toJson().toString());
                db.insertWithOnConflict("train_bookings", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** The stored bookings of a type ("" for all). */
    public ArrayList<TrainBooking> getBookings(String type) {
        ArrayList<TrainBooking> list = new ArrayList<>();
        String where = type == null || type.isEmpty() ? null : "type = ?";
        String[] args = where == null ? null : new String[]{type};
        try (Cursor c = getReadableDatabase().query("train_bookings", new String[]{"json"}, where, args, null, null, "doj")) {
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
}
