package com.bradevik.models.configmodels;

/** The "PartnerConfig" remote-config JSON as the home screen reads it; a missing key gives the defaults. */
public class PartnerConfig {

    private final org.json.JSONObject json;

    public PartnerConfig() {
        this(ConfigJson.read("PartnerConfig"));
    }

    public PartnerConfig(org.json.JSONObject json) {
        this.json = json;
    }

    public static final Companion Companion = new Companion();

    public static final class Companion {
        public PartnerConfig fromConfig(Object configStore) {
            return new PartnerConfig();
        }
    }

    public String getPartnerText() {
        return json.optString("partnerText", "");
    }

}
