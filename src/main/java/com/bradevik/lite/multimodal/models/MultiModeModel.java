package com.bradevik.lite.multimodal.models;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The train + train alternates of a search answer for one class: each entry of "indirect" that
 * offers that class on both trains.
 */
public class MultiModeModel {
    private final ArrayList<JSONObject> results = new ArrayList<>();

    public MultiModeModel(JSONObject response, String travelClass) {
        JSONArray indirect = response.optJSONArray("indirect");
        for (int i = 0; indirect != null && i < indirect.length(); i++) {
            JSONObject alternate = indirect.optJSONObject(i);
            JSONArray classes = alternate == null ? null : alternate.optJSONArray("classes");
            for (int c = 0; classes != null && c < classes.length(); c++) {
                if (classes.optString(c).equals(travelClass)) {
                    results.add(alternate);
                }
            }
        }
    }

    public ArrayList<JSONObject> getResults() {
        return results;
    }
}
