package com.bradevik.lite.trainbooking.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The home's bookings reply ("data"): the pending booking to resume, and the current and future
 * journeys.
 */
public class PreBookingStatus {
    private final JSONObject json;

    public PreBookingStatus(JSONObject json) {
        this.json = json;
    }

    private static ArrayList<JourneyStop> stops(JSONArray array) {
        ArrayList<JourneyStop> stops = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    stops.add(new JourneyStop(item));
                }
            }
        }
        return stops;
    }

    public ArrayList<JourneyStop> getJourneys() {
        return stops(json.optJSONArray("journeys"));
    }

    public ArrayList<JourneyStop> getCurrentTrips() {
        return stops(json.optJSONArray("currentTrips"));
    }

    public ArrayList<JourneyStop> getFutureTrips() {
        return stops(json.optJSONArray("futureTrips"));
    }

    /** The pending booking as JSON text, or "null" when there is none (as the home checks it). */
    public String getPendingBooking() {
        JSONObject pending = json.optJSONObject("pendingBooking");
        return pending == null ? "null" : pending.toString();
    }

    public JSONObject toJson() {
        return json;
    }
}
