/*
 * Parses the instant-book JSON reply once, in the constructor, into a success flag and a list of
 * raw train objects that the getters hand out as they are held.
 */
package com.bradevik.lite.trainbooking.model.instantbook;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/** The instant-book reply: the trains the user can book again in one tap. */
public class InstantBookTrainsResponse {
    private final boolean success;
    private final ArrayList<JSONObject> trains = new ArrayList<>();

    public InstantBookTrainsResponse(JSONObject json) {
        // A missing "success" key reads as false.
        success = json.optBoolean("success", false);
        JSONArray list = json.optJSONArray("trains");
        // Without a "trains" array the list stays empty; optJSONObject adds null for an element
        // that is not an object.
        if (list != null) {
            for (int i = 0; i < list.length(); i++) {
                trains.add(list.optJSONObject(i));
            }
        }
    }

    public boolean isSuccess() {
        return success;
    }

    public ArrayList<JSONObject> getTrains() {
        return trains;
    }
}
