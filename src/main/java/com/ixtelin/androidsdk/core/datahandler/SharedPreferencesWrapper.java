/*
 * Wraps the SDK's private SharedPreferences: plain string fields, a per-API request counter, and
 * the list of session ids that still have unsent events, stored as a JSON array string. Until
 * initialize runs, reads return their defaults, writes do nothing and counters return 0. The
 * counter and pending-list methods are synchronized, so their read-modify-write steps do not
 * interleave.
 */
package com.ixtelin.androidsdk.core.datahandler;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixtelin.androidsdk.core.Constants;

import org.json.JSONArray;

import java.util.ArrayList;

/**
 * The SDK's preferences: plain strings, per-API request counters and the ids of sessions whose
 * events are not all sent yet.
 */
public class SharedPreferencesWrapper {

    private SharedPreferences prefs;

    public void initialize(Context context) {
        prefs = context.getSharedPreferences(Constants.APX_PREFS, Context.MODE_PRIVATE);
    }

    public String getString(String field, String defaultValue) {
        return prefs == null ? defaultValue : prefs.getString(field, defaultValue);
    }

    public void putString(String field, String value) {
        if (prefs != null) {
            prefs.edit().putString(field, value).apply();
        }
    }

    /** The next number of this API's requests, starting at 1. */
    public synchronized long getIncrementalNumber(String api) {
        if (prefs == null) {
            return 0;
        }
        long next = prefs.getLong(Constants.INDICES_TABLE + "_" + api, 0) + 1;
        prefs.edit().putLong(Constants.INDICES_TABLE + "_" + api, next).apply();
        return next;
    }

    public synchronized ArrayList<String> getPendingSessionIds() {
        ArrayList<String> ids = new ArrayList<>();
        JSONArray array = readIds();
        for (int i = 0; i < array.length(); i++) {
            ids.add(array.optString(i));
        }
        return ids;
    }

    /**
     * Keeps the list free of duplicates; the whole array is rewritten on each change.
     */
    public synchronized void addPendingSessionId(String sessionId) {
        ArrayList<String> ids = getPendingSessionIds();
        if (!ids.contains(sessionId)) {
            ids.add(sessionId);
            putString(Constants.SESSION_IDS, new JSONArray(ids).toString());
        }
    }

    public synchronized void removePendingSessionId(String sessionId) {
        ArrayList<String> ids = getPendingSessionIds();
        if (ids.remove(sessionId)) {
            putString(Constants.SESSION_IDS, new JSONArray(ids).toString());
        }
    }

    /**
     * An absent or unparsable value reads as an empty list rather than failing.
     */
    private JSONArray readIds() {
        try {
            return new JSONArray(getString(Constants.SESSION_IDS, "[]"));
        } catch (Exception e) {
            return new JSONArray();
        }
    }
}
