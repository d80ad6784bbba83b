package com.bradevik.lite.multimodal.models;

import org.json.JSONObject;

/** The change of trains in a train + train connection: the city, the wait and the whole journey's length. */
public class Hop {
    private final String cityName;
    private final String timeGap;
    private final String totalDuration;
    private final boolean nightJourney;

    public Hop(JSONObject data) {
        cityName = data.optString("cityName");
        timeGap = data.optString("timeGap");
        totalDuration = data.optString("totalDuration");
        nightJourney = data.optBoolean("isNightJourney");
    }

    public String getCityName() {
        return cityName;
    }

    public String getTimeGap() {
        return timeGap;
    }

    public String getTotalDuration() {
        return totalDuration;
    }

    public boolean isNightJourney() {
        return nightJourney;
    }
}
