package com.moe.pushlibrary;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for MoEngage's PayloadBuilder (com.moengage:moe-android-sdk, not served): the
 * attributes of one analytics event. Only the members the app calls.
 */
public class PayloadBuilder {
    private final JSONObject attributes = new JSONObject();

    public PayloadBuilder putAttrString(String name, String value) {
        try {
            attributes.put(name, value);
        } catch (JSONException ignored) {
        }
        return this;
    }

    public JSONObject build() {
        return attributes;
    }
}
