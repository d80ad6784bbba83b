/*
 * Formats the instant-book URL with the device id and sends a GET through the shared Volley queue.
 * A JSON answer is wrapped in InstantBookTrainsResponse for onSuccess, and an error is turned into
 * a message for onFailure.
 */
package com.bradevik.lite.trainbooking.helpers;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bradevik.lite.app.ApiUrls;
import com.bradevik.lite.app.AppController;
import com.bradevik.lite.trainbooking.model.instantbook.InstantBookTrainsResponse;

/** Fetches the trains the device can book again in one tap. */
public class InstantBookHelper {

    public interface Callback {
        void onSuccess(InstantBookTrainsResponse response);

        void onFailure(String message);
    }

    public static void fetchInstantBookTrains(String deviceId, Callback callback) {
        String url = String.format(ApiUrls.INSTANT_BOOK_TRAINS_URL, deviceId);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
                response -> callback.onSuccess(new InstantBookTrainsResponse(response)),
                error -> callback.onFailure(String.valueOf(error.getMessage())));
        AppController.getInstance().addToRequestQueue(request, "InstantBook");
    }
}
