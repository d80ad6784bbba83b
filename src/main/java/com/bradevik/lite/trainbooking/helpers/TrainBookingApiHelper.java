/*
 * Both methods format a URL from their arguments and add a JsonObjectRequest to the shared Volley
 * queue under their own tag. The JSON answer goes to the listener's onResponse and a Volley error
 * to its onError.
 */
package com.bradevik.lite.trainbooking.helpers;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bradevik.lite.app.ApiUrls;
import com.bradevik.lite.app.AppController;
import com.bradevik.lite.helpers.BusResponseListener;

/** Requests of the train booking details screen: the booking, and cancelling its passengers. */
public class TrainBookingApiHelper {

    public static void getBookingDetails(Context context, String bookingId, final BusResponseListener listener) {
        String url = String.format(ApiUrls.TRAIN_BOOKING_DETAILS_URL, bookingId);
        AppController.getInstance().addToRequestQueue(new JsonObjectRequest(Request.Method.GET, url, null,
                listener::onResponse, listener::onError), "TrainBookingDetails");
    }

    /** seatSelection holds Y or N per passenger, in the booking's order. */
    public static void cancelTicket(Context context, String bookingId, String seatSelection, boolean dryRun,
                                    final BusResponseListener listener) {
        // The URL's placeholders take bookingId, seatSelection and dryRun in that order.
        String url = String.format(ApiUrls.TRAIN_CANCEL_TICKET_URL, bookingId, seatSelection, dryRun);
        // The request body is null, so everything the server gets is in the URL.
        AppController.getInstance().addToRequestQueue(new JsonObjectRequest(Request.Method.POST, url, null,
                listener::onResponse, listener::onError), "TrainCancelTicket");
    }
}
