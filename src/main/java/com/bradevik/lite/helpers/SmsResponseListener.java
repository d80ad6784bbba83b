package com.bradevik.lite.helpers;

import com.android.volley.VolleyError;

/** A text answer of the server, or the error. */
public interface SmsResponseListener {
    void onSuccess(String response);

    void onError(VolleyError error);
}
