/*
 * Callback for a bus search: onSuccess gets the parsed list of buses, onError gets the Volley
 * failure.
 */
package com.bradevik.lite.bus.api;

import com.android.volley.VolleyError;
import com.bradevik.lite.bus.model.BusDetails;

import java.util.ArrayList;

public interface BusListCallback {
    void onSuccess(ArrayList<BusDetails> buses);

    void onError(VolleyError error);
}
