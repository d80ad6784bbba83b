package com.bradevik.lite.helpers;

import com.android.volley.VolleyError;

import org.json.JSONObject;

/** The answer of one JSON request to the app's servers (bus, train bookings, PNR, coupons). */
public interface BusResponseListener {
    void onResponse(JSONObject response);

    void onError(VolleyError error);
}
