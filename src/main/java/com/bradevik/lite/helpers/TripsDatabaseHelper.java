/*
 * Keeps trips in two SQLite tables, pnrs and upcomingTrips, which have the same columns and are
 * keyed by the PNR text. values turns a PnrResponse into a row, taking whichever of the paired
 * train-number and date fields is set, and storing passengers as a JSON array string.
 * getPnrResponse reverses this, filling both fields of each pair and counting the passengers.
 * insertPnr writes only to pnrs; updateUpcomingTrip only changes a row already in upcomingTrips.
 */
package com.bradevik.lite.helpers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bradevik.models.PnrResponse;

import org.json.JSONArray;

import java.util.ArrayList;

/** The user's trips on this device: each PNR's last status, and the upcoming trips among them. */
public class TripsDatabaseHelper extends SQLiteOpenHelper {
    private static final String PNRS = "pnrs";
    private static final String UPCOMING = "upcomingTrips";

    public TripsDatabaseHelper(Context context) {
        super(context, "trips.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String table : new String[]{PNRS, UPCOMING}) {
            // Both tables come from one column list, so values() fits either of them and
            // getPnrResponse reads either the same way.
            db.execSQL("CREATE TABLE " + table + " (pnr TEXT PRIMARY KEY, trainNumber TEXT, trainName TEXT, "
                    + "fromStation TEXT, toStation TEXT, doj TEXT, passengers TEXT)");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private static ContentValues values(PnrResponse pnr) {
        ContentValues values = new ContentValues();
        values.put("pnr", pnr.pnr);
        // trainNo wins when both fields are set. The single stored column is later read back into
        // both trainNo and trainNumber, and doj works the same way.
        values.put("trainNumber", pnr.trainNo != null ? pnr.trainNo : pnr.trainNumber);
        values.put("trainName", pnr.trainName);
        values.put("fromStation", pnr.from);
        values.put("toStation", pnr.to);
        values.put("doj", pnr.doj != null ? pnr.doj : pnr.dateOfJourney);
        // A null passenger list is stored as [], so a row written here always holds a parseable
        // array.
        values.put("passengers", new JSONArray(pnr.passengers == null ? new ArrayList<>() : pnr.passengers).toString());
        return values;
    }

    public void insertPnr(PnrResponse pnr) {
        // CONFLICT_REPLACE on the pnr primary key makes a repeat check of the same PNR overwrite
        // its earlier row instead of failing.
        getWritableDatabase().insertWithOnConflict(PNRS, null, values(pnr), SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Refreshes the trip of this PNR when it is one of the upcoming trips. */
    public void updateUpcomingTrip(PnrResponse pnr) {
        // Changes zero rows when the PNR is not already in upcomingTrips, so this never adds a
        // trip.
        getWritableDatabase().update(UPCOMING, values(pnr), "pnr = ?", new String[]{pnr.pnr});
    }

    public PnrResponse getPnrResponse(String table, String pnrNumber) {
        // Any table name other than upcomingTrips reads pnrs, so only these two constant names
        // ever reach the query.
        String name = UPCOMING.equals(table) ? UPCOMING : PNRS;
        try (Cursor c = getReadableDatabase().query(name, null, "pnr = ?", new String[]{pnrNumber}, null, null, null)) {
            // A PNR with no row gives null rather than an empty object.
            if (!c.moveToFirst()) {
                return null;
            }
            PnrResponse pnr = new PnrResponse();
            pnr.pnr = c.getString(c.getColumnIndexOrThrow("pnr"));
            pnr.trainNo = c.getString(c.getColumnIndexOrThrow("trainNumber"));
            pnr.trainNumber = pnr.trainNo;
            pnr.trainName = c.getString(c.getColumnIndexOrThrow("trainName"));
            pnr.from = c.getString(c.getColumnIndexOrThrow("fromStation"));
            pnr.to = c.getString(c.getColumnIndexOrThrow("toStation"));
            pnr.doj = c.getString(c.getColumnIndexOrThrow("doj"));
            pnr.dateOfJourney = pnr.doj;
            pnr.passengers = parsePassengers(c.getString(c.getColumnIndexOrThrow("passengers")));
            // The count comes from the parsed list, so an unreadable passengers column gives an
            // empty list and a count of 0.
            pnr.passengerCount = pnr.passengers.size();
            return pnr;
        }
    }

    private static ArrayList<String> parsePassengers(String json) {
        ArrayList<String> passengers = new ArrayList<>();
        try {
            // A null or malformed column throws here. The exception is only printed, and the
            // caller gets an empty list.
            JSONArray list = new JSONArray(json);
            for (int i = 0; i < list.length(); i++) {
                passengers.add(list.optString(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return passengers;
    }

    /**
     * Reads only the passengers column of pnrs, never upcomingTrips. An unknown PNR or bad JSON
     * gives an empty list.
     */
    public ArrayList<String> getPassengers(String pnrNumber) {
        ArrayList<String> passengers = new ArrayList<>();
        try (Cursor c = getReadableDatabase().query(PNRS, new String[]{"passengers"}, "pnr = ?", new String[]{pnrNumber}, null, null, null)) {
            if (c.moveToFirst()) {
                JSONArray list = new JSONArray(c.getString(0));
                for (int i = 0; i < list.length(); i++) {
                    passengers.add(list.optString(i));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return passengers;
    }
}
