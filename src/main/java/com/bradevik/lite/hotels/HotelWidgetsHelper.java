package com.bradevik.lite.hotels;

import android.app.Activity;

import com.jalrono.sdk.hotels.HotelWidgetsPresenter;

/** Builds the hotels SDK's widget for a trip. */
public class HotelWidgetsHelper {

    /** No trip (no destination), no widget: null. */
    public static HotelWidgetsPresenter createPresenter(Activity activity, TripDetails tripDetails) {
        if (tripDetails == null) {
            return null;
        }
        return new HotelWidgetsPresenter(tripDetails.destinationCode, tripDetails.date);
    }
}
