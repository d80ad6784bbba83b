/*
 * Stores every booking as one JSON object string under the key "bookings" in a private preferences
 * file, mapping each booking id to the booking's JSON. getBookings parses the whole object into a
 * map, and saveBookings serializes a map and replaces the stored object.
 */
package com.bradevik.lite.helpers;

import android.content.Context;
import android.content.SharedPreferences;

import com.bradevik.models.BusBooking;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/** The bus bookings kept on the device, by booking id, so that they show without a network. */
public class LocalBookings {
    private static final String PREFS = "BusBookings";
    private final SharedPreferences prefs;

    public LocalBookings(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public Map<String, BusBooking> getBookings() {
        HashMap<String, BusBooking> bookings = new HashMap<>();
        try {
            // A missing key reads as "{}", which gives an empty map.
            JSONObject all = new JSONObject(prefs.getString("bookings", "{}"));
            Iterator<String> ids = all.keys();
            while (ids.hasNext()) {
                String id = ids.next();
                bookings.put(id, BusBooking.fromJson(all.getJSONObject(id)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bookings;
    }

    public void saveBookings(Map<String, BusBooking> bookings) {
        JSONObject all = new JSONObject();
        try {
            for (Map.Entry<String, BusBooking> entry : bookings.entrySet()) {
                all.put(entry.getKey(), entry.getValue().toJson());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The stored object is replaced whole, so the caller must pass every booking to keep;
        // apply writes asynchronously.
        prefs.edit().putString("bookings", all.toString()).apply();
    }
}
