/*
 * Turns remote-config strings into org.json objects and AdButton lists for the config models in
 * this package. Each model calls read once in its constructor with its own key, and calls
 * adButtons for its array fields.
 */
package com.bradevik.models.configmodels;

import com.bradevik.lite.app.AppRemoteConfig;
import com.bradevik.models.AdButton;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/** Reads one JSON object from the remote config; blank or broken values read as an empty object. */
final class ConfigJson {
    private ConfigJson() {
    }

    /**
     * Fetches the value anew on each call. Null or whitespace-only text skips parsing. Malformed
     * text, or a top-level array, makes the JSONObject constructor throw; the catch logs it and
     * falls through to an empty object.
     */
    static JSONObject read(String key) {
        try {
            String value = AppRemoteConfig.getInstance().getString(key);
            if (value != null && !value.trim().isEmpty()) {
                return new JSONObject(value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new JSONObject();
    }

    static ArrayList<AdButton> adButtons(JSONArray array) {
        ArrayList<AdButton> buttons = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                // Null and non-object elements are skipped, so an array like [{...}, 5, null]
                // yields one button.
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    buttons.add(new AdButton(item));
                }
            }
        }
        return buttons;
    }
}
