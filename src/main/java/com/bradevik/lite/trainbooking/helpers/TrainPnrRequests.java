package com.bradevik.lite.trainbooking.helpers;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bradevik.lite.app.ApiUrls;
import com.bradevik.lite.app.AppController;
import com.bradevik.lite.helpers.BusResponseListener;
import com.bradevik.lite.helpers.DeviceUtils;

/** The PNR status request of the PNR screens. */
public class TrainPnrRequests {

    /** GETs the status of the PNR; the answer or the error goes to the listener (tag "TrainPnrRequest"). */
    public static void getPnrStatus(Context context, String pnr, final BusResponseListener listener) {
        String url = String.format(ApiUrls.PNR_STATUS_URL, pnr, DeviceUtils.getRequestParam(context));
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
                listener::onResponse, listener::onError);
        AppController.getInstance().addToRequestQueue(request, "TrainPnrRequest");
    }
}
