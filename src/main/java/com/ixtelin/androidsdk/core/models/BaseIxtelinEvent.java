package com.ixtelin.androidsdk.core.models;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An event of the SDK: its type (the key listeners register under), the tick it happened at and
 * its data.
 */
public abstract class BaseIxtelinEvent {

    protected final String eventType;
    protected final long tick;

    protected BaseIxtelinEvent(String eventType, long tick) {
        this.eventType = eventType;
        this.tick = tick;
    }

    public String getEventType() {
        return eventType;
    }

    public long getTick() {
        return tick;
    }

    /** The event's own data. */
    public abstract JSONObject getJSONData();

    /** The stored and sent form: type, tick and data. */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("type", eventType);
            json.put("tick", tick);
            json.put("data", getJSONData());
        } catch (JSONException ignore) {
        }
        return json;
    }
}
