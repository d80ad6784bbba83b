/*
 * Builds the same name, category and attributes payload as AppEvent, but tagged with the meta app
 * event type. A null attribute map becomes an empty object.
 */
package com.ixtelin.androidsdk.core.models;

import com.ixtelin.androidsdk.core.Attributes;
import com.ixtelin.androidsdk.core.Constants;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * An event the SDK logs about itself (meta app event).
 */
public class AttributedEvent extends AppEvent {

    public AttributedEvent(long tick, String name, String category, HashMap<String, String> attributes) {
        super(Constants.META_APP_EVENT, tick, name, category, attributes == null ? new JSONObject() : new JSONObject(attributes));
    }

    public AttributedEvent(long tick, String name, String category, Attributes attributes) {
        super(Constants.META_APP_EVENT, tick, name, category, attributes == null ? new JSONObject() : attributes.toJson());
    }
}
