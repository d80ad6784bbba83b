package com.bradevik.lite.helpers;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bradevik.models.BookingRecord;

/** The bookings made on this device. */
public class BookingDatabase extends SQLiteOpenHelper {
    public BookingDatabase(Context context) {
        super(context, "bookings.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE bookings (bookingId TEXT PRIMARY KEY, date TEXT, source TEXT, destination TEXT, "
                + "status TEXT, seats TEXT, type TEXT, provider TEXT, email TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Adds the booking, or replaces the one with the same id. */
    public void addBooking(BookingRecord booking) {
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
        getWritableDatabase().insertWithOnConflict("bookings", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
