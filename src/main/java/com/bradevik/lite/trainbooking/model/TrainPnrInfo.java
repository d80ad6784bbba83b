package com.bradevik.lite.trainbooking.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The status of one PNR as the PNR status service answers it. Keys the answer lacks are kept as the
 * text "null", which the result screen replaces with "-". The answer itself is kept in json, which
 * is what BookingDatabase stores.
 */
public class TrainPnrInfo {
    public String pnr, trainNo, trainName;
    public String sourceCode, sourceName, destinationCode, destinationName;
    /** The journey's start, yyyy-MM-dd'T'HH:mm:ss: decides whether it is past or upcoming. */
    public String journeyDate;
    public String departDate, departTime, arrivalDate, arrivalTime, duration;
    public String travelClass, quota, passengerCount, chartStatus;
    /** An error text from the service (e.g. a PNR it does not know); empty when the lookup worked. */
    public String message;
    public ArrayList<TrainPassengerStatus> passengers = new ArrayList<>();
    public String json;

    public TrainPnrInfo(JSONObject data) {
        json = data.toString();
        pnr = data.optString("pnr", "null");
        trainNo = data.optString("trainNo", "null");
        trainName = data.optString("trainName", "null");
        sourceCode = data.optString("sourceCode", "null");
        sourceName = data.optString("sourceName", "null");
        destinationCode = data.optString("destinationCode", "null");
        destinationName = data.optString("destinationName", "null");
        journeyDate = data.optString("journeyDate", "null");
        departDate = data.optString("departDate", journeyDate);
        departTime = data.optString("departTime", "null");
        arrivalDate = data.optString("arrivalDate", "null");
        arrivalTime = data.optString("arrivalTime", "null");
        duration = data.optString("duration", "null");
        travelClass = data.optString("travelClass", "null");
        quota = data.optString("quota", "null");
        passengerCount = data.optString("passengerCount", "null");
        chartStatus = data.optString("chartStatus", "null");
        message = data.optString("message", "");
        JSONArray list = data.optJSONArray("passengers");
        if (list != null) {
            for (int i = 0; i < list.length(); i++) {
                passengers.add(new TrainPassengerStatus(list.optJSONObject(i)));
            }
        }
    }
}
