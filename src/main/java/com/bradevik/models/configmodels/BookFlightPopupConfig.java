/*
 * Answers popup settings by reading the "BookFlightPopupConfig" JSON key by key on each call. The
 * Companion's getConfig ignores its argument and builds a new instance, which reads the config
 * again.
 */
package com.bradevik.models.configmodels;

/** The "BookFlightPopupConfig" remote-config JSON as the home screen reads it; a missing key gives the defaults. */
public class BookFlightPopupConfig {

    private final org.json.JSONObject json;

    public BookFlightPopupConfig() {
        this(ConfigJson.read("BookFlightPopupConfig"));
    }

    public BookFlightPopupConfig(org.json.JSONObject json) {
        this.json = json;
    }

    public static final Companion Companion = new Companion();

    public static final class Companion {
        public BookFlightPopupConfig getConfig(Object configStore) {
            return new BookFlightPopupConfig();
        }
    }

    public String getBannerUrl() {
        return json.optString("bannerUrl", "");
    }

    /**
     * optInt gives 0 when launchInterval is missing or not a number.
     */
    public int getLaunchInterval() {
        return json.optInt("launchInterval", 0);
    }

    /**
     * Each flag defaults to false, so a missing config leaves the popup off.
     */
    public boolean isEnabled() {
        return json.optBoolean("enabled", false);
    }

    public boolean isHomePopupEnabled() {
        return json.optBoolean("homePopupEnabled", false);
    }

    public boolean isShowAlways() {
        return json.optBoolean("showAlways", false);
    }

}
