/*
 * Stores one schedule stop as text, either parsed from a JSON entry with camelCase keys or
 * assigned directly. Missing JSON keys give empty strings, except dayCount.
 */
package com.bradevik.models;

import org.json.JSONObject;

/** One stop of a train's schedule. dayCount is the number of days after the start ("0" on day one). */
public class StationInfo {
    public String trainNo;
    public String trainName;
    public String stationCode;
    public String stationName;
    public String arrivalTime;
    public String departureTime;
    public String dayCount;

    /**
     * Here the train name comes before the number, while the field-by-field constructor takes
     * trainNo first.
     */
    public StationInfo(JSONObject json, String trainName, String trainNo) {
        this.trainNo = trainNo;
        this.trainName = trainName;
        stationCode = json.optString("stationCode");
        stationName = json.optString("stationName");
        arrivalTime = json.optString("arrivalTime");
        departureTime = json.optString("departureTime");
        // The default "0" applies only when the key is absent. Every other missing key gives an
        // empty string.
        dayCount = json.optString("dayCount", "0");
    }

    public StationInfo(String trainNo, String trainName, String stationCode, String stationName,
                       String arrivalTime, String departureTime, String dayCount) {
        this.trainNo = trainNo;
        this.trainName = trainName;
        this.stationCode = stationCode;
        this.stationName = stationName;
        this.arrivalTime = arrivalTime;
        this.departureTime = departureTime;
        this.dayCount = dayCount;
    }
}
