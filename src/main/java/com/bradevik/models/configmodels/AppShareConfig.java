package com.bradevik.models.configmodels;

/** The "AppShareConfig" remote-config JSON as the home screen reads it; a missing key gives the defaults. */
public class AppShareConfig {

    private final org.json.JSONObject json;

    public AppShareConfig() {
        this(ConfigJson.read("AppShareConfig"));
    }

    public AppShareConfig(org.json.JSONObject json) {
        this.json = json;
    }

    public static final Companion Companion = new Companion();

    public static final class Companion {
        public AppShareConfig getConfig(Object configStore) {
            return new AppShareConfig();
        }
    }

    public int getShareInterval() {
        return json.optInt("shareInterval", 0);
    }

    public boolean isNewSharePromptEnabled() {
        return json.optBoolean("newSharePromptEnabled", false);
    }

}
