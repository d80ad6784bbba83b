/*
 * Wraps one SharedPreferences file in a process-wide singleton. Reads go through the full map, so
 * any key can be read as any type without a type mismatch throwing, and missing or mismatched
 * values fall back to null, false or 0. Writes use apply(), so they take effect in memory at once
 * and reach disk later. getUser builds a User from a JSON string held under one key.
 */
package com.dalrinex.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalrinex.models.User;

import org.json.JSONObject;

import java.util.Map;

/**
 * The Niki SDK's stored settings ("niki-sdk-*" keys, session id, tooltip counters), kept in one
 * SharedPreferences file. Missing keys read as null, false or 0.
 */
public class AppConfig {
    private static final String PREFS = "niki-sdk-preferences";
    /**
     * The first caller creates the instance; the application context is used so no Activity is
     * held.
     */
    private static AppConfig instance;
    private final SharedPreferences prefs;

    private AppConfig(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so two threads cannot each create an instance.
     */
    public static synchronized AppConfig getInstance(Context context) {
        if (instance == null) {
            instance = new AppConfig(context);
        }
        return instance;
    }

    public String getString(String key) {
        Object value = get(key);
        // Non-string values come back as text: a stored int 5 reads as "5".
        return value == null ? null : String.valueOf(value);
    }

    public boolean getBoolean(String key) {
        Object value = get(key);
        // A stored Boolean is returned directly; anything else is parsed as text, so only "true"
        // in any case counts, and a stored int 1 reads as false.
        return value instanceof Boolean ? (Boolean) value : value != null && Boolean.parseBoolean(String.valueOf(value));
    }

    public int getInt(String key) {
        Object value = get(key);
        // Only numeric values convert; a stored string "5" gives 0, and a long outside int range
        // is truncated by intValue.
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public long getLong(String key) {
        Object value = get(key);
        return value instanceof Number ? ((Number) value).longValue() : 0L;
    }

    public Object get(String key) {
        // Going through getAll avoids the ClassCastException that typed getters throw when the
        // stored type differs.
        Map<String, ?> all = prefs.getAll();
        return all.get(key);
    }

    public void putString(String key, String value) {
        // apply() updates memory at once, so a read right after this sees the new value.
        prefs.edit().putString(key, value).apply();
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    /** Stores the value under the type it has; other types are stored as their text. */
    public void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs.edit();
        if (value == null) {
            // A null removes the key, so later reads give null, false or 0.
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Double and every other type are stored as text: 2.5 becomes "2.5", which then reads
            // as 0 through getInt.
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    /** The registered user, from the "niki-sdk-user-data" JSON; null when none is stored. */
    public User getUser() {
        String data = getString("niki-sdk-user-data");
        if (data == null) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(data);
            User user = new User();
            user.setName(object.optString("name", null));
            user.setEmail(object.optString("email", null));
            user.setPhoneNumber(object.optString("phoneNumber", null));
            return user;
        } catch (Exception e) {
            return null;
        }
    }
}
