/*
 * Reads the availability for one travel class out of a JSON object whose keys are class names.
 */
package com.bradevik.lite.multimodal.models;

import java.util.Objects;

import org.json.JSONObject;

public class Availability {
    private TravelClassAvailability travelClassAvailability;

    public Availability() {}

    public TravelClassAvailability getTravelClassAvailability() {
        return travelClassAvailability;
    }

    public Availability(JSONObject data, String travelClass) {
        // optJSONObject gives null for a missing key or a value that is not an object.
        // requireNonNull then throws NullPointerException instead of building from null.
        JSONObject travelClassData = data.optJSONObject(travelClass);
        Objects.requireNonNull(travelClassData);
        travelClassAvailability = new TravelClassAvailability(travelClassData);
    }
}
