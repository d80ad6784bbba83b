/*
 * Keeps a pending booking as JSON text plus a parsed copy. Java serialization writes only the
 * text. After deserialization the parsed copy is null, and json() rebuilds it on first use, so
 * every getter reads through json().
 */
package com.bradevik.lite.trainbooking.model;

import org.json.JSONObject;

/** A booking left before payment, which the home offers to resume. */
public class ResumableBooking implements java.io.Serializable {
    private final String text;
    /**
     * Marked transient because JSONObject is not Serializable.
     */
    private transient JSONObject json;

    public ResumableBooking(JSONObject json) {
        this.json = json;
        // json still refers to the caller's object, so changes made to it later show up in the
        // getters until the booking is serialized and read back.
        this.text = json.toString();
    }

    private JSONObject json() {
        if (json == null) {
            try {
                json = new JSONObject(text);
            } catch (org.json.JSONException e) {
                // If the text cannot be parsed, an empty object is used, and every getter then
                // returns its default, "" or 0.
                json = new JSONObject();
            }
        }
        return json;
    }

    public String getPreBookingId() {
        return json().optString("preBookingId", "");
    }

    public String getTrainNumber() {
        return json().optString("trainNumber", "");
    }

    public String getTrainName() {
        return json().optString("trainName", "");
    }

    public String getSourceCode() {
        return json().optString("sourceCode", "");
    }

    public String getSourceName() {
        return json().optString("sourceName", "");
    }

    public String getDestCode() {
        return json().optString("destCode", "");
    }

    public String getDestName() {
        return json().optString("destName", "");
    }

    public String getJourneyDate() {
        return json().optString("journeyDate", "");
    }

    public int getPassengerCount() {
        // Returns 0 when the count is absent.
        return json().optInt("passengerCount", 0);
    }

    /** The travel guarantee details of the booking as JSON text; "" when it has none. */
    public String getTgDetails() {
        return json().optString("tgDetails", "");
    }
}
