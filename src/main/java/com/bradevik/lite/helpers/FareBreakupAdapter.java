/*
 * Binds each BookingDataLoader.FareItem to a fare_breakup_item row, showing its name and its
 * amount prefixed with "Rs ", and reuses a recycled row when given one. Rows appear in the order
 * of the list passed in.
 */
package com.bradevik.lite.helpers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradevik.lite.R;

import java.util.ArrayList;

/** The lines of a ride's fare: name and amount. */
public class FareBreakupAdapter extends ItemListAdapter<BookingDataLoader.FareItem> {
    private final Context context;

    public FareBreakupAdapter(Context context, ArrayList<BookingDataLoader.FareItem> items) {
        super(items);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.fare_breakup_item, parent, false);
        ((TextView) row.findViewById(R.id.tvFareItemName)).setText(items.get(position).name);
        ((TextView) row.findViewById(R.id.tvFareItemAmount)).setText("Rs " + items.get(position).amount);
        return row;
    }
}
