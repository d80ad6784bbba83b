package com.bradevik.lite.cabs.data;

import org.json.JSONObject;

/** A city of the outstation cab search: its key for the cab service, its name, its kind. */
public class PlaceInfo {
    public String key;
    public String value;
    public String type;

    public PlaceInfo(String key, String value, String type) {
        this.key = key;
        this.value = value;
        this.type = type;
    }

    public PlaceInfo(JSONObject place) {
        this(place.optString("key"), place.optString("value"), place.optString("type"));
    }
}
