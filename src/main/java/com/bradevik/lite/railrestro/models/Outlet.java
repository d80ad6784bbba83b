/*
 * A restaurant parsed from one outlet JSON object, with its station code, name and time supplied
 * by the enclosing stop rather than read from the outlet's own JSON. Every field is final, and it
 * is Serializable so it can be put into Intent or Bundle extras.
 */
package com.bradevik.lite.railrestro.models;

import org.json.JSONObject;

import java.io.Serializable;

/** A restaurant that delivers to the train at one station. */
public class Outlet implements Serializable {
    private final String outletId;
    private final String outletName;
    private final String provider;
    private final String cuisines;
    private final int minValue;
    private final double deliveryCost;
    private final String stationCode;
    private final String stationName;
    private final String time;

    /**
     * stationCode, stationName and time are passed in by StationOutlets for each of its outlets.
     */
    public Outlet(JSONObject json, String stationCode, String stationName, String time) {
        outletId = json.optString("outletId");
        outletName = json.optString("outletName");
        provider = json.optString("provider");
        cuisines = json.optString("cuisines");
        // optInt gives 0 when the key is absent, so such an outlet shows a minimum order of 0.
        minValue = json.optInt("minValue");
        // An absent delivery cost reads as 0.
        deliveryCost = json.optDouble("deliveryCost", 0);
        this.stationCode = stationCode;
        this.stationName = stationName;
        this.time = time;
    }

    public String getOutletId() {
        return outletId;
    }

    public String getOutletName() {
        return outletName;
    }

    public String getProvider() {
        return provider;
    }

    public String getCuisines() {
        return cuisines;
    }

    public int getMinValue() {
        return minValue;
    }

    public double getDeliveryCost() {
        return deliveryCost;
    }

    public String getStationCode() {
        return stationCode;
    }

    public String getStationName() {
        return stationName;
    }

    /** The train's time at the station, HH:mm. */
    public String getTime() {
        return time;
    }
}
