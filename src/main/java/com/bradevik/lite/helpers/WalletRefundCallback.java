package com.bradevik.lite.helpers;

import com.android.volley.VolleyError;

import org.json.JSONObject;

/** The answer of the wallet and refund updates request. */
public interface WalletRefundCallback {
    void onSuccess(JSONObject response);

    void onError(VolleyError error);
}
