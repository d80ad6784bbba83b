package com.bradevik.models.configmodels;

/** The "HomeLayoutConfig" remote-config JSON as the home screen reads it; a missing key gives the defaults. */
public class HomeLayoutConfig {

    private final org.json.JSONObject json;

    public HomeLayoutConfig() {
        this(ConfigJson.read("HomeLayoutConfig"));
    }

    public HomeLayoutConfig(org.json.JSONObject json) {
        this.json = json;
    }

    public static final Companion Companion = new Companion();

    public static final class Companion {
        public HomeLayoutConfig getInstance(Object configStore) {
            return new HomeLayoutConfig();
        }
    }

}
