/*
 * Builds the payload of one upload: a session id, a chunk number, session and device JSON, and an
 * events array. getRowIds tracks which stored rows it holds. DataManager fills it from the
 * database and deletes those rows by id after a successful send.
 */
package com.ixtelin.androidsdk.core.models;

import com.ixtelin.androidsdk.core.Constants;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A batch of one session's events sent in one request; rowIds are the stored rows it holds.
 */
public class EventChunk {

    private final String sessionId;
    private final long number;
    private final JSONObject session;
    private final JSONObject device;
    private final JSONArray events = new JSONArray();
    private final List<Long> rowIds = new ArrayList<>();

    public EventChunk(String sessionId, long number, JSONObject session, JSONObject device) {
        this.sessionId = sessionId;
        this.number = number;
        this.session = session;
        this.device = device;
    }

    /**
     * Rows read from the database: the id is recorded so the row can be deleted once the chunk is
     * accepted.
     */
    public void addEvent(long rowId, JSONObject event) {
        rowIds.add(rowId);
        events.put(event);
    }

    /**
     * For an event that has no stored row: it is sent but adds no row id, so size() can exceed
     * getRowIds().size().
     */
    public void addEvent(BaseIxtelinEvent event) {
        events.put(event.toJson());
    }

    public String getSessionId() {
        return sessionId;
    }

    public List<Long> getRowIds() {
        return rowIds;
    }

    /**
     * Counts every event, stored or not.
     */
    public int size() {
        return events.length();
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(Constants.SESSION_ID, sessionId);
            json.put(Constants.CHUNK_NUMBER, number);
            json.put(Constants.SESSION_INFO, session);
            json.put(Constants.DEVICE_INFO, device);
            json.put("events", events);
        } catch (JSONException ignore) {
        }
        return json;
    }
}
