package com.bradevik.lite.helpers;

import com.android.volley.VolleyError;

import org.json.JSONObject;

/** The bookings list answer, or the error. */
public interface BookingsCallback {
    void onResponse(JSONObject response);

    void onError(VolleyError error);
}
