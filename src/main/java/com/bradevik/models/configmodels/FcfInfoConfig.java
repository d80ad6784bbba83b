/*
 * Free-cancellation settings read from the "FcfInfoConfig" key once per instance. Every getter
 * answers from that snapshot, falling back to 0, "" or false.
 */
package com.bradevik.models.configmodels;

/** The "FcfInfoConfig" remote-config JSON as the home screen reads it; a missing key gives the defaults. */
public class FcfInfoConfig {

    private final org.json.JSONObject json;

    public FcfInfoConfig() {
        this(ConfigJson.read("FcfInfoConfig"));
    }

    public FcfInfoConfig(org.json.JSONObject json) {
        this.json = json;
    }

    /**
     * Builds a new instance on each call, so each caller sees the config as currently stored and
     * nothing is cached between calls.
     */
    public static FcfInfoConfig getInstance() {
        return new FcfInfoConfig();
    }

    /**
     * optInt coerces its input. 24.5 gives 24 and the string "12" gives 12, while a missing or
     * non-numeric value gives 0.
     */
    public int getOptInValidityHours() {
        return json.optInt("optInValidityHours", 0);
    }

    public String getRefundPolicyUrl() {
        return json.optString("refundPolicyUrl", "");
    }

    public boolean isEnabled() {
        return json.optBoolean("enabled", false);
    }

    public boolean isEnabledOnHomePage() {
        return json.optBoolean("enabledOnHomePage", false);
    }

    public boolean isOptInDisabled() {
        return json.optBoolean("optInDisabled", false);
    }

    public boolean isFcfOptionEnabled() {
        return json.optBoolean("fcfOptionEnabled", false);
    }

}
