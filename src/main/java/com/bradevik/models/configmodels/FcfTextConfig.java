package com.bradevik.models.configmodels;

/** The "FcfTextConfig" remote-config JSON as the home screen reads it; a missing key gives the defaults. */
public class FcfTextConfig {

    private final org.json.JSONObject json;

    public FcfTextConfig() {
        this(ConfigJson.read("FcfTextConfig"));
    }

    public FcfTextConfig(org.json.JSONObject json) {
        this.json = json;
    }

    public static final Companion Companion = new Companion();

    public static final class Companion {
        public FcfTextConfig getConfig(Object configStore) {
            return new FcfTextConfig();
        }
    }

    public String getChargesText() {
        return json.optString("chargesText", "");
    }

    public String getCheckboxText() {
        return json.optString("checkboxText", "");
    }

}
