package com.bradevik.models.configmodels;

/** The "HomeTrainServiceConfig" remote-config JSON as the home screen reads it; a missing key gives the defaults. */
public class HomeTrainServiceConfig {

    private final org.json.JSONObject json;

    public HomeTrainServiceConfig() {
        this(ConfigJson.read("HomeTrainServiceConfig"));
    }

    public HomeTrainServiceConfig(org.json.JSONObject json) {
        this.json = json;
    }

    public static final Companion Companion = new Companion();

    public static final class Companion {
        public HomeTrainServiceConfig getInstance(Object configStore) {
            return new HomeTrainServiceConfig();
        }
    }

    public boolean isAutoOptInEnabled() {
        return json.optBoolean("autoOptInEnabled", false);
    }

    public boolean isEnabled() {
        return json.optBoolean("enabled", false);
    }

}
