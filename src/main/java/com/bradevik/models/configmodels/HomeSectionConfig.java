package com.bradevik.models.configmodels;

/** The "HomeSectionConfig" remote-config JSON as the home screen reads it; a missing key gives the defaults. */
public class HomeSectionConfig {

    private final org.json.JSONObject json;

    public HomeSectionConfig() {
        this(ConfigJson.read("HomeSectionConfig"));
    }

    public HomeSectionConfig(org.json.JSONObject json) {
        this.json = json;
    }

    public static final Companion Companion = new Companion();

    public static final class Companion {
        public HomeSectionConfig getInstance(Object configStore) {
            return new HomeSectionConfig();
        }
    }

    public boolean isLoggedIn() {
        return json.optBoolean("loggedIn", false);
    }

}
