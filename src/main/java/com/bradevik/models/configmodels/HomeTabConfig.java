package com.bradevik.models.configmodels;

/** The "HomeTabConfig" remote-config JSON as the home screen reads it; a missing key gives the defaults. */
public class HomeTabConfig {

    private final org.json.JSONObject json;

    public HomeTabConfig() {
        this(ConfigJson.read("HomeTabConfig"));
    }

    public HomeTabConfig(org.json.JSONObject json) {
        this.json = json;
    }

    public static final Companion Companion = new Companion();

    public static final class Companion {
        public HomeTabConfig getConfig(Object configStore) {
            return new HomeTabConfig();
        }
    }

}
