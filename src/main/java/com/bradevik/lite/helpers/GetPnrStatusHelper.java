/*
 * Requests the status of the PNR held in the static pnrNumber through the app's Volley queue,
 * tagged "PnrStatus". It turns the JSON reply into a PnrResponse for callback.onSuccess; a failed
 * request goes to callback.onError instead. pnrNumber must be set before fetchStatus, because the
 * URL is built from it at that moment.
 */
package com.bradevik.lite.helpers;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bradevik.lite.app.ApiUrls;
import com.bradevik.lite.app.AppController;
import com.bradevik.models.PnrResponse;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/** Fetches the status of the PNR set in pnrNumber. */
public class GetPnrStatusHelper {
    public static String pnrNumber;

    public static void fetchStatus(Context context, String method, PnrStatusCallback callback) {
        String url = String.format(ApiUrls.PNR_STATUS_URL, pnrNumber, "");
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
                response -> callback.onSuccess(parse(response)), callback::onError);
        AppController.getInstance().addToRequestQueue(request, "PnrStatus");
    }

    static PnrResponse parse(JSONObject json) {
        PnrResponse pnr = new PnrResponse();
        // optString gives "" for a missing key, so a partial reply still yields a PnrResponse,
        // with empty fields.
        pnr.pnr = json.optString("pnr");
        pnr.trainNo = json.optString("trainNumber");
        // Both fields of each name pair get the same value, so callers can read either.
        pnr.trainNumber = pnr.trainNo;
        pnr.trainName = json.optString("trainName");
        pnr.from = json.optString("from");
        pnr.to = json.optString("to");
        pnr.dateOfJourney = json.optString("journeyDate");
        pnr.doj = pnr.dateOfJourney;
        pnr.passengers = new ArrayList<>();
        JSONArray passengers = json.optJSONArray("passengers");
        if (passengers != null) {
            for (int i = 0; i < passengers.length(); i++) {
                // Each passenger is stored as its text form; an object entry becomes its JSON
                // string.
                pnr.passengers.add(String.valueOf(passengers.opt(i)));
            }
        }
        // Counted from the parsed list, so it is 0 when "passengers" is missing or is not an
        // array.
        pnr.passengerCount = pnr.passengers.size();
        return pnr;
    }
}
