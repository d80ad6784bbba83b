package com.bradevik.lite.multimodal.models;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The train + train alternates of a search answer for one class: each connection of "indirect"
 * whose two trains both offer that class (Indirect refuses the others with a NullPointerException).
 */
public class MultiModeModel {
    private final ArrayList<Indirect> results = new ArrayList<>();

    public MultiModeModel(JSONObject response, String travelClass) {
        JSONArray indirect = response.optJSONArray("indirect");
        for (int i = 0; indirect != null && i < indirect.length(); i++) {
            JSONObject alternate = indirect.optJSONObject(i);
            if (alternate == null) {
                continue;
            }
            try {
                results.add(new Indirect(alternate, travelClass, i));
            } catch (NullPointerException e) {
                // one of the trains lacks the class
            }
        }
    }

    public ArrayList<Indirect> getResults() {
        return results;
    }
}
