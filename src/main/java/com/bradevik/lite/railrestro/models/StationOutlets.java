/*
 * One stop of the train, parsed from JSON. "stationCode" and "outlets" are required, and getString
 * or getJSONArray throws JSONException when either is missing; the name, date and time default to
 * "". Each outlet is built with this stop's code, name and time.
 */
package com.bradevik.lite.railrestro.models;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/** A stop of the train: when the train is there (date yyyy-MM-ddT.., time HH:mm) and its outlets. */
public class StationOutlets {
    private final String stationCode;
    private final String stationName;
    private final String date;
    private final String time;
    private final ArrayList<Outlet> outlets = new ArrayList<>();

    public StationOutlets(JSONObject json) throws JSONException {
        stationCode = json.getString("stationCode");
        stationName = json.optString("stationName");
        date = json.optString("date");
        time = json.optString("time");
        JSONArray list = json.getJSONArray("outlets");
        for (int i = 0; i < list.length(); i++) {
            // Every outlet of the stop gets this stop's time, which is what OutletsAdapter later
            // shows in the station line.
            outlets.add(new Outlet(list.getJSONObject(i), stationCode, stationName, time));
        }
    }

    public String getStationCode() {
        return stationCode;
    }

    public String getStationName() {
        return stationName;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public ArrayList<Outlet> getOutlets() {
        return outlets;
    }
}
