/*
 * Reads one booking out of a JSON object in the constructor. Each text field is read with
 * optString under the key of the same name, so a missing key leaves an empty string, never null.
 * The passengers array, when present, becomes one BusPassenger per entry through
 * BusPassenger.from.
 */
package com.bradevik.lite.bus.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/** One bus booking as the booking details answer gives it. */
public class BusBookingData {
    public String bookingId, pnr, ticketNumber, status, statusMessage;
    public String source, destination, travels, busType;
    /** Milliseconds since 1970, as text. */
    public String journeyDate;
    /** Minutes after midnight, as text. */
    public String boardingTime;
    public String boardingPoint, boardingAddress, boardingPhone;
    public String totalFare;
    public String supportEmail, supportPhone;
    /**
     * Starts empty, so a booking without passengers still has a list to iterate.
     */
    public ArrayList<BusPassenger> passengers = new ArrayList<>();

    public BusBookingData(JSONObject o) {
        bookingId = o.optString("bookingId");
        pnr = o.optString("pnr");
        ticketNumber = o.optString("ticketNumber");
        status = o.optString("status");
        statusMessage = o.optString("statusMessage");
        source = o.optString("source");
        destination = o.optString("destination");
        travels = o.optString("travels");
        busType = o.optString("busType");
        journeyDate = o.optString("journeyDate");
        boardingTime = o.optString("boardingTime");
        boardingPoint = o.optString("boardingPoint");
        boardingAddress = o.optString("boardingAddress");
        boardingPhone = o.optString("boardingPhone");
        totalFare = o.optString("totalFare");
        supportEmail = o.optString("supportEmail");
        supportPhone = o.optString("supportPhone");
        // optJSONArray returns null when the key is missing or is not an array. The loop condition
        // tests for that, so no exception is thrown and the list stays empty.
        JSONArray list = o.optJSONArray("passengers");
        for (int i = 0; list != null && i < list.length(); i++) {
            passengers.add(BusPassenger.from(list.optJSONObject(i)));
        }
    }
}
