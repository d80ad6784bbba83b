package com.bradevik.lite.helpers;

import com.bradevik.lite.app.ApiUrls;
import com.bradevik.models.BookingDetails2;

import org.json.JSONObject;

/**
 * Books a local cab or auto ride from the pickup to the destination. The request made last is the
 * current ride: BookingDataLoader and BookingCanceller work on its booking id.
 */
public class CabBookingRequest {
    static String provider, displayName;
    static double pickupLat, pickupLng, dropLat, dropLng;
    /** The id of the ride booked last, null before a booking. */
    public static String currentBookingId;

    public CabBookingRequest(String provider, double pickupLat, double pickupLng, double dropLat, double dropLng, String displayName) {
        CabBookingRequest.provider = provider;
        CabBookingRequest.pickupLat = pickupLat;
        CabBookingRequest.pickupLng = pickupLng;
        CabBookingRequest.dropLat = dropLat;
        CabBookingRequest.dropLng = dropLng;
        CabBookingRequest.displayName = displayName;
    }

    /** Books the auto ride of this request. */
    public BookingDetails2 requestAutoBooking() throws Exception {
        return requestCabBooking();
    }

    /** Books the ride of the request made last; its booking id becomes the current one. */
    public static BookingDetails2 requestCabBooking() throws Exception {
        JSONObject body = new JSONObject()
                .put("provider", provider)
                .put("category", displayName)
                .put("pickupLat", pickupLat)
                .put("pickupLng", pickupLng)
                .put("dropLat", dropLat)
                .put("dropLng", dropLng)
                .put("authToken", DeviceUtils.getAuthKey(null));
        JSONObject booking = new JSONObject(LocalCabApi.post(ApiUrls.localCabBookUrl, body));
        BookingDetails2 details = new BookingDetails2(booking);
        currentBookingId = details.bookingId;
        return details;
    }
}
