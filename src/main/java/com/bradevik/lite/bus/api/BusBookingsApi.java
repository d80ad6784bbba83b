/*
 * Fetches the signed-in user's bus bookings, sending the session token, encoded, in the URL, and
 * passes the raw JSON or the Volley error to the callback.
 */
package com.bradevik.lite.bus.api;

import android.content.Context;
import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bradevik.lite.app.ApiUrls;
import com.bradevik.lite.app.AppController;
import com.bradevik.lite.helpers.BookingsCallback;
import com.bradevik.lite.helpers.LoginSession;

/** The bus bookings of the signed-in user. */
public class BusBookingsApi {
    public static void fetchBookings(Context context, BookingsCallback callback) {
        // Uri.encode keeps a token that contains reserved characters from breaking the query.
        String url = String.format(ApiUrls.BUS_BOOKINGS_URL, Uri.encode(LoginSession.getToken(context)));
        AppController.getInstance().addToRequestQueue(new JsonObjectRequest(Request.Method.GET, url, null,
                callback::onResponse, callback::onError), "BusBookingsApi");
    }
}
