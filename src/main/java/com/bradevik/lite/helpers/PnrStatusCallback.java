package com.bradevik.lite.helpers;

import com.android.volley.VolleyError;
import com.bradevik.models.PnrResponse;

/** The answer of a PNR status request. */
public interface PnrStatusCallback {
    void onSuccess(PnrResponse response);

    void onError(VolleyError error);
}
