// Stand-in for MoEngage's PayloadBuilder (com.moe.pushlibrary, not served by any registry):
// collects an event's attributes as JSON.
package com.moe.pushlibrary;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Date;

public class PayloadBuilder {
    private final JSONObject attributes = new JSONObject();

    public PayloadBuilder putAttrString(String name, String value) {
        return put(name, value);
    }

    public PayloadBuilder putAttrInt(String name, int value) {
        return put(name, value);
    }

    public PayloadBuilder putAttrDate(String name, Date value) {
        return put(name, value == null ? null : value.getTime());
    }

    private PayloadBuilder put(String name, Object value) {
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
