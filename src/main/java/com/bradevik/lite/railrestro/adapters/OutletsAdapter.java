/*
 * Flattens a station-to-outlets map into one list, keeping the map's key order and each list's
 * order, and shows one row per outlet. Tapping a row packs the outlet's fields into a string map
 * and passes it, with the Outlet itself, to the hosting RailRestroOutletLists screen, so the
 * context must be that activity. updateOutlets replaces the whole list, and the constructor uses
 * it for the first fill.
 */
package com.bradevik.lite.railrestro.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bradevik.lite.R;
import com.bradevik.lite.railrestro.RailRestroOutletLists;
import com.bradevik.lite.railrestro.models.Outlet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/** The outlets of each station, in the train's order. A row opens the outlet's menu. */
public class OutletsAdapter extends RecyclerView.Adapter<OutletsAdapter.ViewHolder> {
    private final Context context;
    /**
     * The flattened outlets in display order; positions index this list.
     */
    private final ArrayList<Outlet> outlets = new ArrayList<>();

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView stationView;
        final TextView nameView;
        final TextView detailsView;

        ViewHolder(View view) {
            super(view);
            stationView = view.findViewById(R.id.tvOutletStation);
            nameView = view.findViewById(R.id.tvOutletName);
            detailsView = view.findViewById(R.id.tvOutletDetails);
        }
    }

    public OutletsAdapter(Context context, LinkedHashMap<String, ArrayList<Outlet>> outletsByStation) {
        this.context = context;
        updateOutlets(outletsByStation);
    }

    /**
     * Example: {"NDLS": [a, b], "AGC": [c]} yields rows a, b, c, because LinkedHashMap iterates in
     * insertion order; an empty map leaves the list empty.
     */
    public void updateOutlets(LinkedHashMap<String, ArrayList<Outlet>> outletsByStation) {
        outlets.clear();
        for (ArrayList<Outlet> list : outletsByStation.values()) {
            outlets.addAll(list);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.railrestro_outlet_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final Outlet outlet = outlets.get(position);
        // Example: "New Delhi (NDLS) 10:30", combining the station name, its code and the train's
        // time there.
        holder.stationView.setText(outlet.getStationName() + " (" + outlet.getStationCode() + ") " + outlet.getTime());
        holder.nameView.setText(outlet.getOutletName());
        // The minimum_order string resource is formatted with minValue, and the cuisines text is
        // appended after two spaces.
        holder.detailsView.setText(context.getString(R.string.minimum_order, outlet.getMinValue()) + "  " + outlet.getCuisines());
        holder.itemView.setOnClickListener(v -> {
            // The keys are exactly as written here (note the lower-case "outletid" and "schTime"
            // holding the time), so whatever reads this map must use the same spellings; every
            // value is a String.
            HashMap<String, String> map = new HashMap<>();
            map.put("outletName", outlet.getOutletName());
            map.put("outletid", outlet.getOutletId());
            // minValue is turned into text because the map holds only Strings.
            map.put("minValue", String.valueOf(outlet.getMinValue()));
            map.put("provider", outlet.getProvider());
            map.put("stationCode", outlet.getStationCode());
            map.put("stationName", outlet.getStationName());
            map.put("schTime", outlet.getTime());
            ((RailRestroOutletLists) context).openOutletMenu(map, outlet);
        });
    }

    @Override
    public int getItemCount() {
        return outlets.size();
    }
}
