/*
 * A bus booking row that converts to and from a flat JSON object whose keys match the field names.
 */
package com.bradevik.models;

import org.json.JSONException;
import org.json.JSONObject;

/** A row of the bus bookings list. */
public class BusBooking {
    public String bookingId, source, destination, time, seats, status, type;

    /**
     * org.json drops keys whose value is null, so unset fields are left out of the JSON rather
     * than written as null.
     */
    public JSONObject toJson() throws JSONException {
        return new JSONObject().put("bookingId", bookingId).put("source", source).put("destination", destination)
                .put("time", time).put("seats", seats).put("status", status).put("type", type);
    }

    /**
     * Missing keys read as empty strings, so a field that was null before toJson comes back as an
     * empty string.
     */
    public static BusBooking fromJson(JSONObject o) {
        BusBooking b = new BusBooking();
        b.bookingId = o.optString("bookingId");
        b.source = o.optString("source");
        b.destination = o.optString("destination");
        b.time = o.optString("time");
        b.seats = o.optString("seats");
        b.status = o.optString("status");
        b.type = o.optString("type");
        return b;
    }
}
