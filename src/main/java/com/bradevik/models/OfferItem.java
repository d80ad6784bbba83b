package com.bradevik.models;

import org.json.JSONObject;

/** One offer of the home-page ads JSON ("offers"). */
public class OfferItem {
    private final JSONObject json;

    public OfferItem(JSONObject json) {
        this.json = json;
    }

    public String getServiceName() {
        return json.optString("serviceName", "");
    }
}
