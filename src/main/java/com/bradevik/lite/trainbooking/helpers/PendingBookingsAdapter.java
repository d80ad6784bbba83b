/*
 * Parses one pending-transaction JSON string once, at construction, and exposes it as a list of at
 * most one row. getView fills the booking row layout with the route, journey date, train and
 * class, and a fixed pending status.
 */
package com.bradevik.lite.trainbooking.helpers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bradevik.lite.R;

import org.json.JSONObject;

/**
 * The one pending transaction the ticket summary screens keep (prefs PendingTransactions,
 * completeJson): the train, route, class and date of a booking whose payment did not finish.
 */
public class PendingBookingsAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Null when allJson is null or not a JSON object, since the constructor catches the parse
     * failure.
     */
    private JSONObject pending;

    public PendingBookingsAdapter(Context context, String allJson) {
        this.context = context;
        try {
            pending = new JSONObject(allJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        // One row when the JSON parsed and none otherwise, so getView never sees a null pending.
        return pending == null ? 0 : 1;
    }

    @Override
    public JSONObject getItem(int position) {
        // position is ignored, and the single object is returned.
        return pending;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the bookings row layout, but here tvPnr shows the train number, name and class.
        // Missing keys show as empty text through optString.
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.train_booking_list_row, parent, false);
        ((TextView) row.findViewById(R.id.tvRoute)).setText(pending.optString("sourceName") + " - "
                + pending.optString("destinationName"));
        ((TextView) row.findViewById(R.id.tvJourneyDate)).setText(pending.optString("doj"));
        ((TextView) row.findViewById(R.id.tvPnr)).setText(pending.optString("trainNo") + " "
                + pending.optString("trainName") + " " + pending.optString("travelClass"));
        ((TextView) row.findViewById(R.id.tvBookingStatus)).setText(R.string.PENDING_TRANSACTION);
        return row;
    }
}
