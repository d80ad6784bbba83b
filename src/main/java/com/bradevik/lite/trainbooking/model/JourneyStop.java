/*
 * Builds one journey from a JSON object. Missing text keys become "", the two times are parsed
 * into Dates, and isActive defaults to true.
 */
package com.bradevik.lite.trainbooking.model;

/** One journey of the user's bookings as the home's bookings reply lists it. */
public class JourneyStop {
    /**
     * The bookingStatus field holds the raw string from the reply, not a value of this enum.
     */
    public enum BookingStatus {
        BOOKED, NON_BOOKED
    }

    public String pnr;
    public String bookingId;
    public String bookingKey;
    public String bookingStatus;
    public String journeyDate;
    public java.util.Date departureTime;
    public java.util.Date arrivalTime;
    public String fromStation;
    public String toStation;
    public String stationCode;
    public boolean isActive;

    /**
     * The empty constructor leaves every field null or false, unlike the JSON constructor.
     */
    public JourneyStop() {
    }

    public JourneyStop(org.json.JSONObject json) {
        pnr = json.optString("pnr", "");
        bookingId = json.optString("bookingId", "");
        bookingKey = json.optString("bookingKey", "");
        bookingStatus = json.optString("bookingStatus", "");
        journeyDate = json.optString("journeyDate", "");
        // A missing time becomes "", which fails to parse, so departureTime ends up null.
        departureTime = parseTime(json.optString("departureTime", ""));
        arrivalTime = parseTime(json.optString("arrivalTime", ""));
        fromStation = json.optString("fromStation", "");
        toStation = json.optString("toStation", "");
        // Falls back to toStation, which is why toStation must be read first.
        stationCode = json.optString("stationCode", toStation);
        // An absent isActive key means the journey counts as active.
        isActive = json.optBoolean("isActive", true);
    }

    /** "yyyy-MM-dd'T'HH:mm:ss" as a Date; null when missing or malformed. */
    private static java.util.Date parseTime(String text) {
        try {
            // A new formatter is made on every call because SimpleDateFormat keeps state between
            // parses. The time is read in the device's default time zone.
            return new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", java.util.Locale.ENGLISH).parse(text);
        } catch (Exception e) {
            return null;
        }
    }
}
