/*
 * Checks the given config synchronously and reports through the callback on the caller's thread,
 * with no network call.
 */
package com.bradevik.lite.trainbooking.helpers;

import com.bradevik.models.OfferItem;

import org.json.JSONObject;

/** Reads the flight offer of the home's banner config. */
public class HomeAdsHelper {

    public interface FlightOfferCallback {
        void onOfferLoaded(OfferItem offer);

        void onFailure(Exception e);
    }

    public static void fetchFlightOffers(JSONObject flightOfferConfig, FlightOfferCallback callback) {
        try {
            // A null or key-less config is reported as a failure.
            if (flightOfferConfig == null || flightOfferConfig.length() == 0) {
                throw new IllegalStateException("no flight offer configured");
            }
            // An exception from building the offer, or from onOfferLoaded itself, also reaches
            // onFailure.
            callback.onOfferLoaded(new OfferItem(flightOfferConfig));
        } catch (Exception e) {
            callback.onFailure(e);
        }
    }
}
