/*
 * Parses the top-level "stations" array into StationOutlets objects, in array order. A missing
 * array or a malformed station throws JSONException from the constructor, so no partly built
 * response is returned.
 */
package com.bradevik.lite.railrestro.models;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/** The outlets answer: the train's stops in order, each with its outlets. */
public class OutletsResponse {
    private final ArrayList<StationOutlets> stations = new ArrayList<>();

    public OutletsResponse(JSONObject json) throws JSONException {
        JSONArray list = json.getJSONArray("stations");
        for (int i = 0; i < list.length(); i++) {
            stations.add(new StationOutlets(list.getJSONObject(i)));
        }
    }

    public ArrayList<StationOutlets> getStations() {
        return stations;
    }
}
