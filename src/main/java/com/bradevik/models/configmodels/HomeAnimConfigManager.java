/*
 * Reads the "HomeAnimConfig" key once at construction and answers each getter from that object,
 * with "" or false for absent fields. Only the action type is mapped, into a RedirectionType.
 */
package com.bradevik.models.configmodels;

/** The "HomeAnimConfig" remote-config JSON as the home screen reads it; a missing key gives the defaults. */
public class HomeAnimConfigManager {

    private final org.json.JSONObject json;

    public HomeAnimConfigManager() {
        this(ConfigJson.read("HomeAnimConfig"));
    }

    public HomeAnimConfigManager(org.json.JSONObject json) {
        this.json = json;
    }

    public String getActionTarget() {
        return json.optString("actionTarget", "");
    }

    /**
     * valueOf needs the exact constant name: "OpenWeb" gives OpenWeb. "openweb", a missing key
     * (read as "") or any other text throws IllegalArgumentException, which yields Unknown, so
     * callers never get null.
     */
    public RedirectionType getActionType() {
        try {
            return RedirectionType.valueOf(json.optString("actionType"));
        } catch (IllegalArgumentException e) {
            return RedirectionType.Unknown;
        }
    }

    public String getAnimationFileName() {
        return json.optString("animationFileName", "");
    }

    public String getBackgroundColor() {
        return json.optString("backgroundColor", "");
    }

    public String getEventName() {
        return json.optString("eventName", "");
    }

    public String getExtraParams() {
        return json.optString("extraParams", "");
    }

    public String getPageTitle() {
        return json.optString("pageTitle", "");
    }

    public String getWebViewMode() {
        return json.optString("webViewMode", "");
    }

    /**
     * Both flags default to false, so an empty or unparsable config makes isAnimationEnabled and
     * isClickEnabled report false.
     */
    public boolean isAnimationEnabled() {
        return json.optBoolean("animationEnabled", false);
    }

    public boolean isClickEnabled() {
        return json.optBoolean("clickEnabled", false);
    }

}
