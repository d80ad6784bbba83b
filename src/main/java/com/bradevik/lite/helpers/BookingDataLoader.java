/*
 * Fetches the current ride's JSON from the cab service, builds a fresh BookingData from it, and
 * publishes it together with a BookingStatus copy through two static fields. Screens read those
 * fields after a successful refresh, and a failed one throws before either field changes.
 */
package com.bradevik.lite.helpers;

import com.bradevik.lite.app.ApiUrls;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/** Loads the state of the current ride (CabBookingRequest.currentBookingId) from the cab service. */
public class BookingDataLoader {
    /** The ride's status alone, as the booking screen polls it. */
    public static BookingStatus bookingStatus;
    /** Everything about the ride: status, driver, pickup, fare. */
    public static BookingData bookingData;

    /**
     * Kept apart from BookingData so a poller can read only the status string.
     */
    public static class BookingStatus {
        /** PENDING, CALL_DRIVER, CLIENT_LOCATED, IN_PROGRESS, COMPLETED or CANCELLED. */
        public String status;
    }

    /**
     * Each field is filled by optString, so a key the answer lacks becomes an empty string rather
     * than null.
     */
    public static class RideInfo {
        public String id, carNumber, vehicleType, carModel, driverName, driverPhone, eta;
        public String driverLat, driverLng, pickupLat, pickupLng;
    }

    public static class FareItem {
        public String name;
        public String amount;
    }

    /**
     * Without a fareInfo object in the answer these fields stay null and fareBreakup stays empty.
     */
    public static class FareInfo {
        public String totalFare, payableAmount;
        public ArrayList<FareItem> fareBreakup = new ArrayList<>();
    }

    public static class BookingData {
        public String status;
        public RideInfo rideInfo = new RideInfo();
        public FareInfo fareInfo = new FareInfo();
    }

    /** Loads the ride; its status goes to bookingStatus and the whole ride to bookingData. */
    public void fetchStatus() throws Exception {
        // Delegates to refresh, which fills both static fields in one call.
        refresh();
    }

    public void refresh() throws Exception {
        // getString and getJSONObject throw JSONException when status or rideInfo is missing, so
        // those two are required, while fareInfo and its breakdown are optional.
        JSONObject ride = new JSONObject(LocalCabApi.get(String.format(ApiUrls.localCabStatusUrl, CabBookingRequest.currentBookingId)));
        BookingData data = new BookingData();
        data.status = ride.getString("status");
        JSONObject info = ride.getJSONObject("rideInfo");
        data.rideInfo.id = info.optString("id");
        data.rideInfo.carNumber = info.optString("carNumber");
        data.rideInfo.vehicleType = info.optString("vehicleType");
        data.rideInfo.carModel = info.optString("carModel");
        data.rideInfo.driverName = info.optString("driverName");
        data.rideInfo.driverPhone = info.optString("driverPhone");
        data.rideInfo.eta = info.optString("eta");
        data.rideInfo.driverLat = info.optString("driverLat");
        data.rideInfo.driverLng = info.optString("driverLng");
        data.rideInfo.pickupLat = info.optString("pickupLat");
        data.rideInfo.pickupLng = info.optString("pickupLng");
        JSONObject fare = ride.optJSONObject("fareInfo");
        if (fare != null) {
            data.fareInfo.totalFare = fare.optString("totalFare");
            data.fareInfo.payableAmount = fare.optString("payableAmount");
            JSONArray items = fare.optJSONArray("fareBreakup");
            // The null check sits in the loop condition, so a missing fareBreakup array gives zero
            // iterations.
            for (int i = 0; items != null && i < items.length(); i++) {
                FareItem item = new FareItem();
                item.name = items.getJSONObject(i).optString("name");
                item.amount = items.getJSONObject(i).optString("amount");
                data.fareInfo.fareBreakup.add(item);
            }
        }
        BookingStatus status = new BookingStatus();
        status.status = data.status;
        // Both fields are set only after the whole answer has parsed. An exception earlier leaves
        // the previous values in place.
        bookingData = data;
        bookingStatus = status;
    }
}
