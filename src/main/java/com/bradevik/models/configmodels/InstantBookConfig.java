package com.bradevik.models.configmodels;

/** The "InstantBookConfig" remote-config JSON as the home screen reads it; a missing key gives the defaults. */
public class InstantBookConfig {

    private final org.json.JSONObject json;

    public InstantBookConfig() {
        this(ConfigJson.read("InstantBookConfig"));
    }

    public InstantBookConfig(org.json.JSONObject json) {
        this.json = json;
    }

    public boolean isEnabled() {
        return json.optBoolean("enabled", false);
    }

}
