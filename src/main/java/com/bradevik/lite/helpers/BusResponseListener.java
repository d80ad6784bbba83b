package com.bradevik.lite.helpers;

import com.android.volley.VolleyError;

import org.json.JSONObject;

/** A JSON answer of the server, or the error. */
public interface BusResponseListener {
    void onResponse(JSONObject response);

    void onError(VolleyError error);
}
