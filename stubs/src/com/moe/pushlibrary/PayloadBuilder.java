// Stand-in for MoEngage's PayloadBuilder (com.moe.pushlibrary, not served by any registry):
// collects an event's attributes as JSON.
package com.moe.pushlibrary;

import org.json.JSONException;
import org.json.JSONObject;

public class PayloadBuilder {
    private final JSONObject attributes = new JSONObject();

    public PayloadBuilder putAttrString(String name, String value) {
        try {
            attributes.put(name, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return this;
    }

    public JSONObject build() {
        return attributes;
    }
}
