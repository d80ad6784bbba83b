package com.bradevik.lite.trainbooking.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A booked ticket as the booking details service answers it: what FileTdrActivity shows and sends
 * (booking id, train, journey date, route and the passengers with their current status).
 */
public class TrainTicketDetails {
    public String bookingId, pnr, trainNumber, trainName;
    public String journeyDate, sourceStation, destinationStation;
    public ArrayList<TrainPassengerStatus> passengerStatusList = new ArrayList<>();

    public TrainTicketDetails(String bookingId, JSONObject data) {
        this.bookingId = bookingId;
        pnr = data.optString("pnrNumber");
        trainNumber = data.optString("trainNumber");
        trainName = data.optString("trainName");
        journeyDate = data.optString("boardingDate");
        sourceStation = data.optString("boardingStn");
        destinationStation = data.optString("destStn");
        JSONArray list = data.optJSONArray("psgnDtlList");
        if (list != null) {
            for (int i = 0; i < list.length(); i++) {
                passengerStatusList.add(new TrainPassengerStatus(list.optJSONObject(i)));
            }
        }
    }
}
