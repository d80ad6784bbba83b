/*
 * Callback for a seat block request: either the raw JSON answer or the Volley error.
 */
package com.bradevik.lite.bus.api;

import com.android.volley.VolleyError;

import org.json.JSONObject;

public interface SeatBlockCallback {
    void onSuccess(JSONObject response);

    void onError(VolleyError error);
}
