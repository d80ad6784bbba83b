/*
 * Adapter over a BookingDetails list that the caller passes in and that is held directly, not
 * copied. Changes the caller makes to that list show up after notifyDataSetChanged. Each
 * saved_pnr_row shows the PNR, the train number with its formatted name, and the route with the
 * journey date.
 */
package com.bradevik.lite.helpers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bradevik.lite.R;
import com.bradevik.models.BookingDetails;

import java.util.ArrayList;

/** Rows of saved PNRs to pick from: the PNR, the train and the journey. */
public class SavedPnrAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<BookingDetails> trips;

    public SavedPnrAdapter(Context context, ArrayList<BookingDetails> trips) {
        this.context = context;
        this.trips = trips;
    }

    @Override
    public int getCount() {
        return trips.size();
    }

    @Override
    public BookingDetails getItem(int position) {
        return trips.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with a booking when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is refilled below on every bind, so no text from an earlier booking
        // remains.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.saved_pnr_row, parent, false);
        BookingDetails trip = trips.get(position);
        ((TextView) view.findViewById(R.id.tvPNR)).setText(trip.pnr);
        ((TextView) view.findViewById(R.id.tvTrain)).setText(trip.trainNumber + " " + CityNameFormatter.format(trip.trainName));
        ((TextView) view.findViewById(R.id.tvJourney)).setText(trip.sourceStation + " - " + trip.destinationStation + ", " + trip.dateOfJourney);
        return view;
    }
}
