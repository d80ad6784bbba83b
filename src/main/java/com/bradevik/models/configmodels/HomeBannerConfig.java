/*
 * Reads the home banner settings from the "HomeBannerConfig" key when constructed.
 * Companion.getInstance builds a fresh instance, which re-reads the key.
 */
package com.bradevik.models.configmodels;

/** The "HomeBannerConfig" remote-config JSON as the home screen reads it; a missing key gives the defaults. */
public class HomeBannerConfig {

    private final org.json.JSONObject json;

    public HomeBannerConfig() {
        this(ConfigJson.read("HomeBannerConfig"));
    }

    public HomeBannerConfig(org.json.JSONObject json) {
        this.json = json;
    }

    public static final Companion Companion = new Companion();

    public static final class Companion {
        public HomeBannerConfig getInstance(Object configStore) {
            return new HomeBannerConfig();
        }
    }

    public String getExcludedService() {
        return json.optString("excludedService", "");
    }

    /**
     * A missing key, or a non-object value such as a string, makes optJSONObject return null. It
     * is replaced here by an empty object so callers can read fields without a null check.
     */
    public org.json.JSONObject getFlightOfferConfig() {
        org.json.JSONObject value = json.optJSONObject("flightOfferConfig");
        return value == null ? new org.json.JSONObject() : value;
    }

    public boolean isEnabled() {
        return json.optBoolean("enabled", false);
    }

}
