/*
 * Holds one cab or auto ride read from a booking JSON object, with the ride and driver fields
 * nested under rideInfo. The no-argument constructor leaves every field at its default for code
 * that fills it in directly.
 */
package com.bradevik.models;

import org.json.JSONObject;

/** A local cab/auto booking: the ride, its driver and where the driver is. */
public class BookingDetails2 {
    public String bookingId;
    public String id;
    public String carNumber;
    public String vehicleType;
    public String carModel;
    public double latitude;
    public double longitude;
    public String driverName;
    public String driverPhone;
    public String eta;

    public BookingDetails2() {
    }

    public BookingDetails2(JSONObject booking) {
        // bookingId stays null when its key is missing, while the ride strings below become empty
        // strings.
        bookingId = booking.optString("bookingId", null);
        JSONObject ride = booking.optJSONObject("rideInfo");
        // Without rideInfo, every ride field keeps its default: null strings and 0 coordinates.
        if (ride != null) {
            id = ride.optString("id");
            carNumber = ride.optString("carNumber");
            vehicleType = ride.optString("vehicleType");
            carModel = ride.optString("carModel");
            // Missing or non-numeric coordinates become 0.
            latitude = ride.optDouble("driverLat", 0);
            longitude = ride.optDouble("driverLng", 0);
            driverName = ride.optString("driverName");
            driverPhone = ride.optString("driverPhone");
            eta = ride.optString("eta");
        }
    }
}
