package com.bradevik.lite.trainbooking.model;

import org.json.JSONObject;

/**
 * One passenger of a PNR or a booked ticket: the booking and current status with coach and berth,
 * and the app's own confirmation estimate. A missing key is kept as the text "null", which the
 * screens replace with their own placeholder.
 */
public class TrainPassengerStatus {
    public String passengerName;
    public String bookingStatus, bookingCoach, bookingBerth;
    public String currentStatus, currentCoach, currentBerth;
    public String bradeVikStatus;

    public TrainPassengerStatus(JSONObject data) {
        passengerName = data.optString("passengerName", "null");
        bookingStatus = data.optString("bookingStatus", "null");
        bookingCoach = data.optString("bookingCoach", "null");
        bookingBerth = data.optString("bookingBerth", "null");
        currentStatus = data.optString("currentStatus", "null");
        currentCoach = data.optString("currentCoach", "null");
        currentBerth = data.optString("currentBerth", "null");
        bradeVikStatus = data.optString("bradeVikStatus", "null");
    }
}
