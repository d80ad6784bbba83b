/*
 * Builds the JSON body of a seat block that names points and places by id. It adds one entry per
 * passenger from BusPassenger.toJson, and rethrows a JSONException as IllegalStateException.
 */
package com.bradevik.lite.bus.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/** The seat block request of a bus from the all-operators list. */
public class SeatBlockRequest2 {
    public String tripId, searchKey, droppingPointId, sourceId, destinationId;
    public ArrayList<BusPassenger> passengers = new ArrayList<>();

    public JSONObject toJson() {
        try {
            JSONArray list = new JSONArray();
            for (BusPassenger p : passengers) {
                list.put(p.toJson());
            }
            // The searchKey field goes out under the key "boardingPointId".
            return new JSONObject().put("tripId", tripId).put("boardingPointId", searchKey)
                    .put("droppingPointId", droppingPointId).put("sourceId", sourceId)
                    .put("destinationId", destinationId).put("passengers", list);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
