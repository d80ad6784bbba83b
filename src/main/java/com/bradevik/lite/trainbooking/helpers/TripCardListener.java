package com.bradevik.lite.trainbooking.helpers;

import com.bradevik.lite.trainbooking.model.JourneyStop;
import com.bradevik.models.PnrResponse;

/** What a trip card reports about the user's trip: upcoming, ongoing, none or expired. */
public interface TripCardListener {
    void onUpcomingTrip(JourneyStop item, PnrResponse tripDetails);

    void onOngoingTrip(JourneyStop item, PnrResponse tripDetails);

    void onNoActiveTrip(JourneyStop item, PnrResponse tripDetails);

    void onTripsExpired(JourneyStop item, PnrResponse tripDetails);
}
