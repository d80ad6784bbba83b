package com.bradevik.models.configmodels;

/** The "FareConfig" remote-config JSON as the home screen reads it; a missing key gives the defaults. */
public class FareConfig {

    private final org.json.JSONObject json;

    public FareConfig() {
        this(ConfigJson.read("FareConfig"));
    }

    public FareConfig(org.json.JSONObject json) {
        this.json = json;
    }

    public static final Provider factory = new Provider();

    public static final class Provider {
        public FareConfig create(Object configStore) {
            return new FareConfig();
        }
    }

    public boolean isFoodBookingEnabled() {
        return json.optBoolean("foodBookingEnabled", false);
    }

    public boolean isWebBookingEnabled() {
        return json.optBoolean("webBookingEnabled", false);
    }

}
