/*
 * Fragment that lists the bookings from LocalBookings as one inflated row each. Tapping a row
 * stores that booking's id in a static field of BusBookingDetailsActivity and then opens it. The
 * list is built in onCreateView, and it is rebuilt on resume only when the static bookingsChanged
 * flag is set. onResume clears the flag.
 */
package com.bradevik.models;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bradevik.lite.R;
import com.bradevik.lite.bus.BusBookingDetailsActivity;
import com.bradevik.lite.helpers.LocalBookings;

/**
 * The list of the bookings kept on the device. bookingsChanged is set where a booking changes
 * (a cancellation); the list is built again on the next resume.
 */
public class BookingFlags extends Fragment {
    /**
     * Static, so every instance shares it, and the first instance to resume clears it and
     * rebuilds.
     */
    public static boolean bookingsChanged;
    private LinearLayout list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bookings_list, container, false);
        list = view.findViewById(R.id.bookingsListLayout);
        showBookings();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onCreateView has already drawn the list, so a resume redraws it only when the flag is
        // set. The flag is cleared before the rebuild.
        if (bookingsChanged) {
            bookingsChanged = false;
            showBookings();
        }
    }

    private void showBookings() {
        // Old rows are removed first so that a rebuild does not add them twice.
        list.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Rows appear in whatever order the values of getBookings come in.
        for (final BusBooking booking : new LocalBookings(requireContext()).getBookings().values()) {
            View row = inflater.inflate(R.layout.booking_row, list, false);
            ((TextView) row.findViewById(R.id.utfrom)).setText(booking.source);
            ((TextView) row.findViewById(R.id.utto)).setText(booking.destination);
            ((TextView) row.findViewById(R.id.utdoj)).setText(booking.time);
            ((TextView) row.findViewById(R.id.utstatus)).setText("Seats " + booking.seats);
            ((TextView) row.findViewById(R.id.utpnr)).setText(booking.bookingId);
            ((TextView) row.findViewById(R.id.bookingstatustv)).setText(booking.status);
            row.setOnClickListener(v -> {
                // The id travels through a static field, not an intent extra, so it must be set
                // before startActivity.
                BusBookingDetailsActivity.bookingId = booking.bookingId;
                startActivity(new Intent(getContext(), BusBookingDetailsActivity.class));
            });
            list.addView(row);
        }
    }
}
