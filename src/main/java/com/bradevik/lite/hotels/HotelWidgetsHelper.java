package com.bradevik.lite.hotels;

import android.app.Activity;

import com.jalrono.sdk.hotels.HotelWidgetsPresenter;

/** Builds the hotels SDK's widget for a trip. */
public class HotelWidgetsHelper {

    public static HotelWidgetsPresenter createPresenter(Activity activity, TripDetails tripDetails) {
        return new HotelWidgetsPresenter(tripDetails.destinationCode, tripDetails.date);
    }
}
