package com.bradevik.lite.helpers;

import android.content.Context;
import android.database.Cursor;

import com.bradevik.models.PnrResponse;

/** The PNRs checked on this device, newest last (kept in the trips database). */
public class PnrDbHelper {
    private final TripsDatabaseHelper trips;

    public PnrDbHelper(Context context) {
        trips = new TripsDatabaseHelper(context);
    }

    /** The PNR checked last, or null. */
    public PnrResponse getLatestPnr() {
        try (Cursor c = trips.getReadableDatabase().rawQuery("SELECT pnr FROM pnrs ORDER BY rowid DESC LIMIT 1", null)) {
            return c.moveToFirst() ? trips.getPnrResponse("pnrs", c.getString(0)) : null;
        }
    }

    public void close() {
        trips.close();
    }
}
