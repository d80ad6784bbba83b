/*
 * Builds the updates URL from the device id and the session token kept by Settings, then queues a
 * GET tagged "WalletRefundUpdates". The raw JSON reply goes to callback.onSuccess and a failure to
 * callback.onError.
 */
package com.bradevik.lite.helpers;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bradevik.lite.app.ApiUrls;
import com.bradevik.lite.app.AppController;

/** Fetches the user's latest wallet transactions and refunds for the home's cards. */
public class GetWalletAndRefundUpdateHelper {

    public static void fetchUpdates(Context context, WalletRefundCallback callback) {
        // Uri.encode escapes characters such as "+" or "/" in the token, so they reach the server
        // unchanged.
        String url = String.format(ApiUrls.WALLET_REFUND_UPDATES_URL, Settings.getDeviceId(context),
                android.net.Uri.encode(Settings.getSessionToken(context)));
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, callback::onSuccess, callback::onError);
        AppController.getInstance().addToRequestQueue(request, "WalletRefundUpdates");
    }
}
