/*
 * Builds the JSON body of a seat block: trip, boarding and dropping points, places, and one entry
 * per passenger from BusPassenger.toJson. Coupon, concession and extra info are added through
 * putOpt, so they are left out when null.
 */
package com.bradevik.lite.bus.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/** The seat block request of an APSRTC bus: trip, points, passengers, coupon and concession. */
public class SeatBlockRequest {
    public String tripId, boardingPoint, droppingPoint, source, destination;
    public String couponCode, concessionId, additionalInfo;
    public ArrayList<BusPassenger> passengers = new ArrayList<>();

    public JSONObject build() {
        try {
            JSONArray list = new JSONArray();
            for (BusPassenger p : passengers) {
                list.put(p.toJson());
            }
            return new JSONObject().put("tripId", tripId).put("boardingPoint", boardingPoint)
                    .put("droppingPoint", droppingPoint).put("source", source).put("destination", destination)
                    .putOpt("couponCode", couponCode).putOpt("concessionId", concessionId)
                    .putOpt("additionalInfo", additionalInfo).put("passengers", list);
        } catch (JSONException e) {
            // JSONException is a checked exception. Rethrowing it as IllegalStateException lets
            // callers call build without a try block; any failure surfaces as an unchecked
            // exception.
            throw new IllegalStateException(e);
        }
    }
}
