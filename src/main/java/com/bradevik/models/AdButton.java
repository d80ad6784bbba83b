/*
 * Wraps one JSON object for a services-grid button and reads each field from it on every call,
 * with a fixed default when the key is missing. The object is stored, not copied, so later changes
 * to it show through the getters. ORDER_COMPARATOR sorts buttons by position in ascending order,
 * and a missing position counts as 0.
 */
package com.bradevik.models;

import org.json.JSONObject;

import java.util.Comparator;

/** One button of the home's services grid, as the home-page ads JSON ("buttonAds") lists it. */
public class AdButton {
    /** Orders buttons by their "position" field. */
    public static final Comparator<AdButton> ORDER_COMPARATOR = (a, b) -> Integer.compare(a.getPosition(), b.getPosition());

    /**
     * Read by every getter on each call. Nothing is cached.
     */
    private final JSONObject json;

    public AdButton(JSONObject json) {
        this.json = json;
    }

    public String getAction() {
        return json.optString("action", "");
    }

    public String getEventName() {
        return json.optString("eventName", "");
    }

    public String getIconUrl() {
        return json.optString("iconUrl", "");
    }

    /**
     * Both new-tag colors default to white as hex strings, and the tag's text color defaults to
     * black.
     */
    public String getNewTagEndColor() {
        return json.optString("newTagEndColor", "#FFFFFF");
    }

    public String getNewTagStartColor() {
        return json.optString("newTagStartColor", "#FFFFFF");
    }

    public String getNewTagText() {
        return json.optString("newTagText", "");
    }

    public String getNewTagTextColor() {
        return json.optString("newTagTextColor", "#000000");
    }

    /**
     * A missing or unparseable position gives 0, which puts the button first under
     * ORDER_COMPARATOR and ties it with the others at 0.
     */
    public int getPosition() {
        return json.optInt("position", 0);
    }

    public String getServiceName() {
        return json.optString("serviceName", "");
    }

    public String getTarget() {
        return json.optString("target", "");
    }

    public String getTitle() {
        return json.optString("title", "");
    }

    public String getType() {
        return json.optString("type", "");
    }

    public String getUrl() {
        return json.optString("url", "");
    }

    /**
     * The three boolean flags read as false when their key is missing.
     */
    public boolean isFullScreen() {
        return json.optBoolean("fullScreen", false);
    }

    public boolean isInApp() {
        return json.optBoolean("inApp", false);
    }

    public boolean isNewTagVisible() {
        return json.optBoolean("newTagVisible", false);
    }
}
