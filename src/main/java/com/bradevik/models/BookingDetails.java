/*
 * Holds one PNR booking parsed from a JSON object. toJson writes it back under the same key names,
 * so the constructor can read it again. Missing string fields become empty strings, except
 * errorMessage, which stays null. toJson leaves errorMessage out, so a booking read back from its
 * JSON has errorMessage null.
 */
package com.bradevik.models;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A train booking as the PNR status gives it: train, journey date (dd-MM-yyyy), boarding station
 * and each passenger's coach and seat. errorMessage holds the server's error ("null" when none).
 */
public class BookingDetails {
    public String pnr;
    public String trainNumber;
    public String trainName;
    public String dateOfJourney;
    public String boardingStation;
    public String boardingStationCode;
    public String sourceStation;
    public String destinationStation;
    /**
     * Null when the key is missing, because the constructor passes null as the fallback.
     */
    public String errorMessage;
    public ArrayList<Passenger> passengers = new ArrayList<>();

    /** One passenger's berth. seatNumber 0 means no seat is known. */
    public static class Passenger {
        public String coach;
        public int seatNumber;
    }

    public BookingDetails(JSONObject json) {
        pnr = json.optString("pnr");
        trainNumber = json.optString("trainNumber");
        trainName = json.optString("trainName");
        dateOfJourney = json.optString("dateOfJourney");
        boardingStation = json.optString("boardingStation");
        boardingStationCode = json.optString("boardingStationCode");
        sourceStation = json.optString("sourceStation");
        destinationStation = json.optString("destinationStation");
        errorMessage = json.optString("errorMessage", null);
        JSONArray list = json.optJSONArray("passengers");
        // A missing or non-array passengers value leaves the list empty, because the null test is
        // part of the loop condition.
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject item = list.optJSONObject(i);
            Passenger passenger = new Passenger();
            // isNull is true for both a missing key and JSON null, so either gives a null coach
            // instead of the text "null" that optString returns for JSON null.
            passenger.coach = item.isNull("coach") ? null : item.optString("coach");
            // A missing or non-numeric seatNumber gives 0, the value for no known seat.
            passenger.seatNumber = item.optInt("seatNumber");
            passengers.add(passenger);
        }
    }

    /** The form BookingDatabase keeps and the constructor reads back. */
    public JSONObject toJson() throws JSONException {
        // errorMessage is not written here, so it does not survive a round trip.
        JSONObject json = new JSONObject();
        json.put("pnr", pnr);
        json.put("trainNumber", trainNumber);
        json.put("trainName", trainName);
        json.put("dateOfJourney", dateOfJourney);
        json.put("boardingStation", boardingStation);
        json.put("boardingStationCode", boardingStationCode);
        json.put("sourceStation", sourceStation);
        json.put("destinationStation", destinationStation);
        JSONArray list = new JSONArray();
        for (Passenger passenger : passengers) {
            // org.json's put with a null value removes the key, so a null coach is left out. The
            // constructor's isNull check then reads it back as null.
            list.put(new JSONObject().put("coach", passenger.coach).put("seatNumber", passenger.seatNumber));
        }
        json.put("passengers", list);
        return json;
    }
}
