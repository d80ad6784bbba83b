package com.bradevik.lite.helpers;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bradevik.lite.app.ApiUrls;
import com.bradevik.lite.app.AppController;
import com.bradevik.models.BookingDetails;

/**
 * The PNR the food screens work with: pnr is the one being looked up, currentBooking the
 * booking its status gave last.
 */
public class BookingSession {
    public static String pnr;
    public static BookingDetails currentBooking;

    /** Looks up the status of BookingSession.pnr; a booking without error becomes currentBooking. */
    public static void fetchPnrStatus(Context context, String method, final PnrCallback callback) {
        String url = String.format(ApiUrls.FOOD_PNR_STATUS_URL, pnr);
        int requestMethod = "POST".equalsIgnoreCase(method) ? Request.Method.POST : Request.Method.GET;
        JsonObjectRequest request = new JsonObjectRequest(requestMethod, url, null, response -> {
            BookingDetails booking = new BookingDetails(response);
            if (booking.errorMessage == null || booking.errorMessage.equals("null")) {
                currentBooking = booking;
            }
            callback.onSuccess(booking);
        }, callback::onError);
        AppController.getInstance().addToRequestQueue(request, "PnrStatus");
    }
}
