/*
 * Search screen settings from the "SearchScreenInfo" key, read once at construction. Text, image
 * URLs and colors come back as strings, and there are three integer layout codes. Three AdButton
 * lists are built through ConfigJson.adButtons. Absent strings give "" and absent integers give 0.
 */
package com.bradevik.models.configmodels;

/** The "SearchScreenInfo" remote-config JSON as the home screen reads it; a missing key gives the defaults. */
public class SearchScreenInfo {

    private final org.json.JSONObject json;

    public SearchScreenInfo() {
        this(ConfigJson.read("SearchScreenInfo"));
    }

    public SearchScreenInfo(org.json.JSONObject json) {
        this.json = json;
    }

    public static final Companion Companion = new Companion();

    /**
     * getInstance and getConfig are interchangeable; both construct a fresh instance.
     */
    public static final class Companion {
        public SearchScreenInfo getInstance(Object configStore) {
            return new SearchScreenInfo();
        }
        public SearchScreenInfo getConfig(Object configStore) {
            return new SearchScreenInfo();
        }
    }

    /**
     * optInt truncates fractions and parses numeric strings, so 2.9 gives 2 and "3" gives 3. A
     * missing or non-numeric value gives 0.
     */
    public int getHomeSearchType() {
        return json.optInt("homeSearchType", 0);
    }

    /**
     * Builds a new list and new AdButton objects on each call, so a caller changing one result
     * does not affect the next. A missing or non-array field gives an empty list.
     */
    public java.util.ArrayList<com.bradevik.models.AdButton> getHomeServices() {
        return ConfigJson.adButtons(json.optJSONArray("homeServices"));
    }

    public int getLayoutType() {
        return json.optInt("layoutType", 0);
    }

    public String getLogoUrl() {
        return json.optString("logoUrl", "");
    }

    public String getScreenType() {
        return json.optString("screenType", "");
    }

    public String getSearchButtonText() {
        return json.optString("searchButtonText", "");
    }

    public String getSearchTitle() {
        return json.optString("searchTitle", "");
    }

    public java.util.ArrayList<com.bradevik.models.AdButton> getServiceButtons() {
        return ConfigJson.adButtons(json.optJSONArray("serviceButtons"));
    }

    public int getServicesMode() {
        return json.optInt("servicesMode", 0);
    }

    public String getShareIconUrl() {
        return json.optString("shareIconUrl", "");
    }

    public String getThemeColor() {
        return json.optString("themeColor", "");
    }

    public String getTopImageUrl() {
        return json.optString("topImageUrl", "");
    }

    public java.util.ArrayList<com.bradevik.models.AdButton> getTrainServices() {
        return ConfigJson.adButtons(json.optJSONArray("trainServices"));
    }

}
