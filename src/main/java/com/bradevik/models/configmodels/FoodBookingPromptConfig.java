package com.bradevik.models.configmodels;

/** The "FoodBookingPromptConfig" remote-config JSON as the home screen reads it; a missing key gives the defaults. */
public class FoodBookingPromptConfig {

    private final org.json.JSONObject json;

    public FoodBookingPromptConfig() {
        this(ConfigJson.read("FoodBookingPromptConfig"));
    }

    public FoodBookingPromptConfig(org.json.JSONObject json) {
        this.json = json;
    }

    public String getButtonText() {
        return json.optString("buttonText", "");
    }

    public String getMessage() {
        return json.optString("message", "");
    }

    public String getTitle() {
        return json.optString("title", "");
    }

    public boolean isEnabled() {
        return json.optBoolean("enabled", false);
    }

}
