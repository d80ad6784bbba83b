/*
 * The upcoming-trip card, with both tatkal flags off and a different heading.
 */
package com.bradevik.lite.views;

import android.content.Context;

import com.bradevik.lite.R;
import com.bradevik.lite.trainbooking.helpers.TripCardListener;
import com.bradevik.lite.trainbooking.model.JourneyStop;
import com.bradevik.models.PnrResponse;

/** The home's card of the journey the user is on now. */
public class HomeOnGoingTripView extends HomeUpcomingTripView {

    public HomeOnGoingTripView(Context context, JourneyStop journey, PnrResponse tripDetails, TripCardListener listener, Integer cornerRadius) {
        super(context, journey, tripDetails, listener, false, false, cornerRadius);
        // This must follow super, because the parent constructor first sets the upcoming heading
        // and this line overwrites it.
        getBinding().headingView.setText(R.string.ongoing_journey);
    }
}
