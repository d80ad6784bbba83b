/*
 * Holds an app-logged event: a name, a category and attributes as a JSON object. Serialized by
 * getJSONData and nested under "data" by the base class's toJson. The protected constructor lets a
 * subclass choose the event type.
 */
package com.ixtelin.androidsdk.core.models;

import com.ixtelin.androidsdk.core.Attributes;
import com.ixtelin.androidsdk.core.Constants;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * An event the app logs: name, category and attributes.
 */
public class AppEvent extends BaseIxtelinEvent {

    private final String name;
    private final String category;
    private final JSONObject attributes;

    public AppEvent(long tick, String name, String category, HashMap<String, String> attributes) {
        // A null attribute map becomes an empty JSON object, so the attributes key is always
        // present.
        this(Constants.APP_EVENT, tick, name, category, attributes == null ? new JSONObject() : new JSONObject(attributes));
    }

    public AppEvent(long tick, String name, String category, Attributes attributes) {
        this(Constants.APP_EVENT, tick, name, category, attributes == null ? new JSONObject() : attributes.toJson());
    }

    /**
     * Used by AttributedEvent to reuse the same payload under a different event type.
     */
    protected AppEvent(String type, long tick, String name, String category, JSONObject attributes) {
        super(type, tick);
        this.name = name;
        this.category = category;
        this.attributes = attributes;
    }

    public String getName() {
        return name;
    }

    public String getCategory() {
        return category;
    }

    @Override
    public JSONObject getJSONData() {
        JSONObject json = new JSONObject();
        try {
            // JSONObject.put with a null value removes the key, so a null name or category is left
            // out of the JSON.
            json.put(Constants.NAME, name);
            json.put(Constants.CATEGORY, category);
            json.put("attributes", attributes);
        } catch (JSONException ignore) {
        }
        return json;
    }
}
