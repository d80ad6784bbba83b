/*
 * Callback for a seat layout request: either the parsed SeatLayout or the Volley error.
 */
package com.bradevik.lite.bus.api;

import com.android.volley.VolleyError;
import com.bradevik.lite.bus.model.SeatLayout;

public interface SeatInfoListener2 {
    void onSuccess(SeatLayout layout);

    void onError(VolleyError error);
}
