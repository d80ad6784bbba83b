package com.bradevik.lite.bus.api;

import com.android.volley.VolleyError;
import com.bradevik.lite.bus.model.SeatLayout;

/** The seat layout of an APSRTC bus; onFailure carries the server's message. */
public interface SeatInfoListener {
    void onSuccess(SeatLayout layout);

    void onFailure(String message);

    void onError(VolleyError error);
}
