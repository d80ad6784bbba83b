/*
 * Holds one schedule stop, either parsed from a schedule JSON entry or assigned directly. Every
 * value stays text, and missing JSON keys become empty strings.
 */
package com.bradevik.models;

import org.json.JSONObject;

/** One stop of a train's schedule, as the schedule service answers it. */
public class ScheduleStop {
    public String trainName;
    public String trainNumber;
    public String stationCode;
    public String stationName;
    public String arrival;
    public String departure;
    public String day;
    public String distance;
    /** Position of the stop on the route, "1" for the first. */
    public String stopIndex;

    /**
     * Train name and number are passed in, not read from the entry. Note the order here is name
     * then number, the reverse of the other constructor.
     */
    public ScheduleStop(JSONObject data, String trainName, String trainNumber) {
        this.trainName = trainName;
        this.trainNumber = trainNumber;
        this.stationCode = data.optString("StationCode");
        this.stationName = data.optString("StationName");
        this.arrival = data.optString("Arrival");
        this.departure = data.optString("Departure");
        this.day = data.optString("Day");
        this.distance = data.optString("Distance");
        // The position is read from the "StopNo" key.
        this.stopIndex = data.optString("StopNo");
    }

    /**
     * Takes every field as given, with no parsing or defaults. Here trainNumber comes before
     * trainName.
     */
    public ScheduleStop(String trainNumber, String trainName, String stationCode, String stationName, String arrival,
                        String departure, String day, String distance, String stopIndex) {
        this.trainNumber = trainNumber;
        this.trainName = trainName;
        this.stationCode = stationCode;
        this.stationName = stationName;
        this.arrival = arrival;
        this.departure = departure;
        this.day = day;
        this.distance = distance;
        this.stopIndex = stopIndex;
    }
}
