/*
 * Formats the opt-in status URL with the user id and sends a GET through the app's shared Volley
 * queue. The JSON answer goes to onSuccess and a Volley error goes to onFailure.
 */
package com.bradevik.lite.trainbooking.helpers;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bradevik.lite.app.ApiUrls;
import com.bradevik.lite.app.AppController;

import org.json.JSONObject;

/** Asks the server whether the user opted in to free cancellation for future bookings. */
public class FcfAutoOptInHelper {

    public interface Callback {
        void onSuccess(JSONObject response);

        void onFailure(Exception e);
    }

    /**
     * Returns at once, and the callback runs later on the main thread.
     */
    public static void fetchOptInStatus(String userId, Callback callback) {
        String url = String.format(ApiUrls.FCF_OPT_IN_STATUS_URL, userId);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
                callback::onSuccess, error -> callback.onFailure(error));
        AppController.getInstance().addToRequestQueue(request, "FcfOptIn");
    }
}
