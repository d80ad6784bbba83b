/*
 * Adapts a caller-owned list of bookings into recycled list rows. getView fills in the route, the
 * formatted date, the PNR and a status, and dims the rows of the previous list. Each row gets a
 * click that stores the booking id and opens the details screen.
 */
package com.bradevik.lite.trainbooking.helpers;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bradevik.lite.R;
import com.bradevik.lite.trainbooking.TrainBookingDetailsActivity;
import com.bradevik.lite.trainbooking.model.TrainBooking;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Rows of the upcoming / previous train bookings: route, journey date, PNR and status. A tap opens
 * TrainBookingDetailsActivity for that booking (its static bookingId).
 */
public class BookingsListAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<TrainBooking> bookings;
    /**
     * Its only effect is the row alpha: 0.7 for the previous list, 1 otherwise.
     */
    private final boolean previous;

    public BookingsListAdapter(Context context, ArrayList<TrainBooking> bookings, boolean previous) {
        this.context = context;
        this.bookings = bookings;
        this.previous = previous;
    }

    @Override
    public int getCount() {
        return bookings.size();
    }

    @Override
    public TrainBooking getItem(int position) {
        return bookings.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row has every field and its listener set again below, so nothing of its
        // earlier booking remains.
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.train_booking_list_row, parent, false);
        final TrainBooking booking = getItem(position);
        ((TextView) row.findViewById(R.id.tvRoute)).setText(booking.source + " - " + booking.destination);
        String date = booking.dateOfJourney;
        try {
            // Parses the stored yyyy-MM-dd'T'HH:mm:ss value and rewrites it as weekday, day, short
            // month and year; parse ignores any text after the seconds. Locale.ENGLISH keeps the
            // names English on any device. If parsing fails, the raw value stays.
            date = new SimpleDateFormat("EEE, dd MMM yyyy", Locale.ENGLISH).format(
                    new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH).parse(booking.dateOfJourney));
        } catch (Exception e) {
            e.printStackTrace();
        }
        ((TextView) row.findViewById(R.id.tvJourneyDate)).setText(date);
        ((TextView) row.findViewById(R.id.tvPnr)).setText("PNR " + booking.pnr);
        // A non-empty reservation status wins, and a null or empty one falls back to the booking
        // status.
        String status = booking.reservationStatus != null && !booking.reservationStatus.isEmpty()
                ? booking.reservationStatus : booking.bookingStatus;
        ((TextView) row.findViewById(R.id.tvBookingStatus)).setText(status);
        row.setAlpha(previous ? 0.7f : 1f);
        row.setOnClickListener(v -> {
            // The static field is written before the start, so it holds this booking's id when the
            // screen opens.
            TrainBookingDetailsActivity.bookingId = booking.bookingId;
            Intent intent = new Intent(context, TrainBookingDetailsActivity.class);
            intent.putExtra("bookingId", booking.bookingId);
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, which
            // is not set, so the context given to the adapter has to be an Activity.
            context.startActivity(intent);
        });
        return row;
    }
}
