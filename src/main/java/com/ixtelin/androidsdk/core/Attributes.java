/*
 * Holds string attributes in insertion order and exports them as a copied map or as a JSON object
 * that leaves out null values.
 */
package com.ixtelin.androidsdk.core;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Key/value attributes of an event, a user or a session. A null value is kept as absent.
 */
public class Attributes {

    private final LinkedHashMap<String, String> values = new LinkedHashMap<>();

    /**
     * A null key is ignored, and a repeated key replaces the earlier value. Returns this so that
     * calls can be chained.
     */
    public Attributes putAttribute(String key, String value) {
        if (key != null) {
            values.put(key, value);
        }
        return this;
    }

    /**
     * A copy, so changes to it don't reach this object; the HashMap doesn't keep insertion order.
     */
    public HashMap<String, String> getMap() {
        return new HashMap<>(values);
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            try {
                // Null values are kept in the map but left out of the JSON, so they read as
                // absent.
                if (entry.getValue() != null) {
                    json.put(entry.getKey(), entry.getValue());
                }
            } catch (JSONException ignore) {
            }
        }
        return json;
    }
}
