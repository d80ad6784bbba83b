/*
 * Reads one train of a connection from its JSON. The text fields use optString, so a missing key
 * becomes "". The availability block is handed to Availability together with the searched class.
 * Mode2 reuses this constructor unchanged.
 */
package com.bradevik.lite.multimodal.models;

import org.json.JSONObject;

/**
 * The first train of a train + train connection, with its availability in the searched class
 * (Availability throws NullPointerException when the train's "availability" lacks that class).
 */
public class Mode1 {
    private final String trainNumber;
    private final String trainName;
    private final String sourceStationCode;
    private final String destinationStationCode;
    private final String departureTime;
    private final String arrivalTime;
    private final Availability availability;

    public Mode1(JSONObject data, String travelClass) {
        trainNumber = data.optString("trainNumber");
        trainName = data.optString("trainName");
        sourceStationCode = data.optString("sourceStationCode");
        destinationStationCode = data.optString("destinationStationCode");
        departureTime = data.optString("departureTime");
        arrivalTime = data.optString("arrivalTime");
        // A missing or non-object "availability" is replaced by an empty JSONObject, so
        // Availability never receives null JSON. Such a train has no class entry to find, which
        // makes it fall under the class-missing case described above.
        availability = new Availability(data.optJSONObject("availability") == null ? new JSONObject()
                : data.optJSONObject("availability"), travelClass);
    }

    public String getTrainNumber() {
        return trainNumber;
    }

    public String getTrainName() {
        return trainName;
    }

    public String getSourceStationCode() {
        return sourceStationCode;
    }

    public String getDestinationStationCode() {
        return destinationStationCode;
    }

    public String getDepartureTime() {
        return departureTime;
    }

    public String getArrivalTime() {
        return arrivalTime;
    }

    public Availability getAvailability() {
        return availability;
    }
}
