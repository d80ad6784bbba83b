/*
 * Lists redemption locations with name, address and distance, the selected one's name in the
 * highlight colour. A tap marks that location alone as selected, redraws the list, and passes its
 * coordinates to the listener.
 */
package com.dalrinex.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dalrinex.R;
import com.dalrinex.models.RedeemLocations;
import com.dalrinex.widgets.NikiCustomTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Redemption locations with their distance; tapping one selects it and centres the map on it.
 */
public class RedeemLocationsAdapter extends BaseAdapter {

    /**
     * Receives the tapped location's coordinates.
     */
    public interface LocationSelectListener {
        void onLocationSelected(double latitude, double longitude);
    }

    private final Context context;
    private final LocationSelectListener listener;
    private final List<RedeemLocations> locations = new ArrayList<>();

    public RedeemLocationsAdapter(Context context, LocationSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setLocations(List<RedeemLocations> list) {
        locations.clear();
        locations.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return locations.size();
    }

    @Override
    public Object getItem(int position) {
        return locations.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.niki_redeem_location_item, parent, false);
        final RedeemLocations location = locations.get(position);
        NikiCustomTextView name = view.findViewById(R.id.redeemItemName);
        name.setText(location.getName());
        // The name takes the highlight colour when selected; the distance below uses one decimal
        // and a US locale so the separator is a dot, so 2.345 gives "2.3 mi", and 0 or less shows
        // nothing.
        name.setTextColor(context.getResources().getColor(location.isSelected() ? R.color.colorButtonBackground : R.color.niki_text));
        ((NikiCustomTextView) view.findViewById(R.id.redeemItemAddress)).setText(location.getAddress());
        ((NikiCustomTextView) view.findViewById(R.id.redeemItemDistance)).setText(location.getDistance() > 0
                ? String.format(Locale.US, "%.1f mi", location.getDistance()) : "");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks only this location selected, comparing by identity; redraws so the colours
                // update, then reports its coordinates.
                for (RedeemLocations other : locations) {
                    other.setSelected(other == location);
                }
                notifyDataSetChanged();
                listener.onLocationSelected(location.getLatitude(), location.getLongitude());
            }
        });
        return view;
    }
}
