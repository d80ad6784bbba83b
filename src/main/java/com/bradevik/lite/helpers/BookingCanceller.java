/*
 * Posts the device's auth key to the cab service's cancel URL for
 * CabBookingRequest.currentBookingId, then reads the status field of the JSON answer.
 */
package com.bradevik.lite.helpers;

import com.bradevik.lite.app.ApiUrls;

import org.json.JSONObject;

/** Cancels the current ride; throws when the cab service refuses. */
public class BookingCanceller {

    public static void cancelBooking() throws Exception {
        JSONObject answer = new JSONObject(LocalCabApi.post(String.format(ApiUrls.localCabCancelUrl, CabBookingRequest.currentBookingId),
                new JSONObject().put("authToken", DeviceUtils.getAuthKey(null))));
        // Anything other than exactly CANCELLED, including an absent field, counts as a refusal.
        if (!"CANCELLED".equals(answer.optString("status"))) {
            throw new IllegalStateException("not cancelled: " + answer);
        }
    }
}
