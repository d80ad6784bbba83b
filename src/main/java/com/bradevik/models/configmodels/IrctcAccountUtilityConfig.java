/*
 * Two switches read once at construction; both return false when the key is absent, blank or not
 * valid JSON.
 */
package com.bradevik.models.configmodels;

/** The "IrctcAccountUtilityConfig" remote-config JSON as the home screen reads it; a missing key gives the defaults. */
public class IrctcAccountUtilityConfig {

    private final org.json.JSONObject json;

    public IrctcAccountUtilityConfig() {
        this(ConfigJson.read("IrctcAccountUtilityConfig"));
    }

    public IrctcAccountUtilityConfig(org.json.JSONObject json) {
        this.json = json;
    }

    public static final Companion Companion = new Companion();

    public static final class Companion {
        /**
         * Returns a new instance each time and re-reads the key, so no value is shared between
         * callers.
         */
        public IrctcAccountUtilityConfig getInstance(Object configStore) {
            return new IrctcAccountUtilityConfig();
        }
    }

    public boolean isEnabled() {
        return json.optBoolean("enabled", false);
    }

    public boolean isShowOnHome() {
        return json.optBoolean("showOnHome", false);
    }

}
