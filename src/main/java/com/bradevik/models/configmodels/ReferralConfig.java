package com.bradevik.models.configmodels;

/** The "ReferralConfig" remote-config JSON as the home screen reads it; a missing key gives the defaults. */
public class ReferralConfig {

    private final org.json.JSONObject json;

    public ReferralConfig() {
        this(ConfigJson.read("ReferralConfig"));
    }

    public ReferralConfig(org.json.JSONObject json) {
        this.json = json;
    }

    public static final Companion Companion = new Companion();

    public static final class Companion {
        public ReferralConfig getConfig(Object configStore) {
            return new ReferralConfig();
        }
    }

    public String getReferralData() {
        return json.optString("referralData", "");
    }

    public boolean isReferralEnabled() {
        return json.optBoolean("referralEnabled", false);
    }

}
