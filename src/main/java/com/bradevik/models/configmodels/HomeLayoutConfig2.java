/*
 * Each getter answers from the JSON object read once in the constructor, so a long-lived instance
 * keeps the values it saw then. Both Companion methods build a new instance and therefore re-read
 * the key.
 */
package com.bradevik.models.configmodels;

/** The "HomeContestBannerConfig" remote-config JSON as the home screen reads it; a missing key gives the defaults. */
public class HomeLayoutConfig2 {

    private final org.json.JSONObject json;

    public HomeLayoutConfig2() {
        this(ConfigJson.read("HomeContestBannerConfig"));
    }

    public HomeLayoutConfig2(org.json.JSONObject json) {
        this.json = json;
    }

    public static final Companion Companion = new Companion();

    public static final class Companion {
        public HomeLayoutConfig2 getInstance(Object configStore) {
            return new HomeLayoutConfig2();
        }
        public HomeLayoutConfig2 getConfig(Object configStore) {
            return new HomeLayoutConfig2();
        }
    }

    public String getEventName() {
        return json.optString("eventName", "");
    }

    public String getImageUrl() {
        return json.optString("imageUrl", "");
    }

    public String getPageSource() {
        return json.optString("pageSource", "");
    }

    public String getPageTitle() {
        return json.optString("pageTitle", "");
    }

    public String getPageType() {
        return json.optString("pageType", "");
    }

    public String getRedirectUrl() {
        return json.optString("redirectUrl", "");
    }

    /**
     * Matches the exact enum constant name: "RedirectToActivity" gives RedirectToActivity. A
     * lowercase variant, an absent key (read as "") or an unknown word makes valueOf throw
     * IllegalArgumentException, and the result is Unknown.
     */
    public RedirectionType getRedirectionType() {
        try {
            return RedirectionType.valueOf(json.optString("redirectionType"));
        } catch (IllegalArgumentException e) {
            return RedirectionType.Unknown;
        }
    }

    /**
     * Reports the stored flag only; nothing in this class alters redirectUrl, whatever the value.
     */
    public boolean isAppendToken() {
        return json.optBoolean("appendToken", false);
    }

    public boolean isEnabled() {
        return json.optBoolean("enabled", false);
    }

    /**
     * The share fields do not depend on enabled; each returns its stored text, or "", even when
     * isEnabled is false.
     */
    public String getShareEventName() {
        return json.optString("shareEventName", "");
    }

    public String getShareText() {
        return json.optString("shareText", "");
    }

    public String getShareUrl() {
        return json.optString("shareUrl", "");
    }

}
