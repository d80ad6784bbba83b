/*
 * Splits the "HomeWebViewConfig" JSON into its "page" and "submit" sub-objects and wraps each in a
 * small reader. Each static getter re-reads and re-parses the whole key.
 */
package com.bradevik.models.configmodels;

import org.json.JSONObject;

/** The home's embedded web page ("HomeWebViewConfig"): which page to load and when to submit. */
public class WebViewConfigProvider {

    public static PageConfig getPageConfig() {
        return new PageConfig(ConfigJson.read("HomeWebViewConfig").optJSONObject("page"));
    }

    public static SubmitConfig getSubmitConfig() {
        return new SubmitConfig(ConfigJson.read("HomeWebViewConfig").optJSONObject("submit"));
    }

    public static class PageConfig {
        private final JSONObject json;

        PageConfig(JSONObject json) {
            // A missing or non-object "page" arrives as null and is replaced, so getPageUrl gives
            // "" rather than throwing.
            this.json = json == null ? new JSONObject() : json;
        }

        public String getPageUrl() {
            return json.optString("pageUrl", "");
        }
    }

    public static class SubmitConfig {
        private final JSONObject json;

        SubmitConfig(JSONObject json) {
            this.json = json == null ? new JSONObject() : json;
        }

        /**
         * optLong parses numeric strings too, so {"submitThreshold":"30"} gives 30; an absent
         * value gives 0.
         */
        public long getSubmitThreshold() {
            return json.optLong("submitThreshold", 0L);
        }
    }
}
