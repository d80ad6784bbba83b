/*
 * A ListView adapter over a list of buses that reuses row views and fills them with the same
 * binder as the all-operators list, so both lists show a bus the same way.
 */
package com.bradevik.lite.bus.api;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bradevik.lite.R;
import com.bradevik.lite.bus.model.BusDetails;
import com.bradevik.lite.helpers.CommonUtils;

import java.util.ArrayList;

/** Rows of the APSRTC bus list: operator, bus type, departure, fare and seats left. */
public class BusListAdapter extends ArrayAdapter<BusDetails> {
    public BusListAdapter(Context context, ArrayList<BusDetails> buses, ListView listView) {
        super(context, R.layout.bus_list_row, buses);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when the list offers one, and inflates a new row only when it does
        // not.
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.bus_list_row, parent, false);
        // bind sets the text of the five fields of the row.
        BusListAdapter2.bind(row, getItem(position));
        return row;
    }
}
