/*
 * Inflates home_trip_card into itself, caches its four text views in a Binding, and fills them
 * from a JourneyStop and an optional PnrResponse. setBookingDetails swaps the journey and
 * refreshes. refresh can be called again to redraw from the current fields.
 */
package com.bradevik.lite.views;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradevik.lite.R;
import com.bradevik.lite.trainbooking.helpers.TripCardListener;
import com.bradevik.lite.trainbooking.model.JourneyStop;
import com.bradevik.models.PnrResponse;

/** The home's card of the user's next journey: heading, train, route and date. */
public class HomeUpcomingTripView extends LinearLayout {

    /** The card's views, as the home reaches them. */
    public static class Binding {
        public final TextView headingView;
        public final TextView trainNumberText;
        public final TextView routeText;
        public final TextView dateText;

        /**
         * The layout must hold all four ids, or the matching field is null and refresh fails on
         * it.
         */
        Binding(View root) {
            headingView = root.findViewById(R.id.tvTripHeading);
            trainNumberText = root.findViewById(R.id.tvTripTrainNumber);
            routeText = root.findViewById(R.id.tvTripRoute);
            dateText = root.findViewById(R.id.tvTripDate);
        }
    }

    private final Binding binding;
    private final TripCardListener listener;
    private final PnrResponse tripDetails;
    private JourneyStop journey;

    public HomeUpcomingTripView(Context context, JourneyStop journey, PnrResponse tripDetails, TripCardListener listener,
                                boolean showTatkalSuggestion, boolean isTatkalSuggestion, Integer cornerRadius) {
        super(context);
        // Attaches the layout's views as children of this LinearLayout, which must happen before
        // Binding looks them up on this view.
        inflate(context, R.layout.home_trip_card, this);
        binding = new Binding(this);
        this.listener = listener;
        this.tripDetails = tripDetails;
        binding.headingView.setText(R.string.upcoming_journey);
        // Comes last because refresh reads both binding and tripDetails, which must already be
        // set.
        setBookingDetails(journey);
    }

    public Binding getBinding() {
        return binding;
    }

    public void setBookingDetails(JourneyStop journey) {
        this.journey = journey;
        refresh();
    }

    public void refresh() {
        // With no journey, the texts keep whatever they showed before.
        if (journey == null) {
            return;
        }
        // A train number gives, for example, "12951 Rajdhani Express". Without a PnrResponse or a
        // train number, the text falls back to the PNR, such as "PNR 1234567890".
        String train = tripDetails != null && tripDetails.trainNo != null ? tripDetails.trainNo + " " + tripDetails.trainName : "PNR " + journey.pnr;
        binding.trainNumberText.setText(train);
        // For example, "NDLS → BCT".
        binding.routeText.setText(journey.fromStation + " → " + journey.toStation);
        binding.dateText.setText(journey.journeyDate);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
