package com.bradevik.models.configmodels;

/** The "AppRatingPopUpConfig" remote-config JSON as the home screen reads it; a missing key gives the defaults. */
public class AppRatingPopUpConfigManager {

    private final org.json.JSONObject json;

    public AppRatingPopUpConfigManager() {
        this(ConfigJson.read("AppRatingPopUpConfig"));
    }

    public AppRatingPopUpConfigManager(org.json.JSONObject json) {
        this.json = json;
    }

    public int getLaunchInterval() {
        return json.optInt("launchInterval", 0);
    }

}
