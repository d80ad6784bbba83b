package com.bradevik.lite.multimodal.models;

import org.json.JSONObject;

/** The availability of one train in one class on the journey date, as the train + train answer gives it. */
public class TravelClassAvailability {
    private final String travelClass;
    private final String quota;
    private final String availability;
    private final String prediction;

    public TravelClassAvailability(JSONObject data) {
        travelClass = data.optString("TravelClass");
        quota = data.optString("Quota");
        availability = data.optString("Availability");
        prediction = data.optString("Prediction");
    }

    public String getTravelClass() {
        return travelClass;
    }

    public String getQuota() {
        return quota;
    }

    public String getAvailability() {
        return availability;
    }

    public String getPrediction() {
        return prediction;
    }
}
