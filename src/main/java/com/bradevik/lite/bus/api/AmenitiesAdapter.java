/*
 * Binds one check box per amenity name and records the ticks in a private set that starts as a
 * copy of the current filter. Nothing reaches the shared filter until saveSelection is called, so
 * leaving the screen without saving discards the changes.
 */
package com.bradevik.lite.bus.api;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.bradevik.lite.R;
import com.bradevik.lite.bus.model.BusFilterState;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/** Amenity check boxes; the ticks are kept apart until saveSelection puts them into BusFilterState. */
public class AmenitiesAdapter extends RecyclerView.Adapter<AmenitiesAdapter.Holder> {
    private ArrayList<String> items;
    /**
     * A copy taken when the adapter is built, so ticking a box leaves BusFilterState unchanged
     * until it is saved.
     */
    private final Set<String> checked = new HashSet<>(BusFilterState.amenities);

    static class Holder extends RecyclerView.ViewHolder {
        final CheckBox checkBox;

        Holder(View view) {
            super(view);
            checkBox = view.findViewById(R.id.amenityCheckBox);
        }
    }

    public AmenitiesAdapter(ArrayList<String> items) {
        this.items = items;
    }

    public void updateItems(ArrayList<String> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /** The ticked amenities become the amenity filter. */
    public void saveSelection() {
        // Clearing first makes the saved set replace the old filter rather than add to it.
        BusFilterState.amenities.clear();
        BusFilterState.amenities.addAll(checked);
        // An empty selection leaves isFilterActive as it was; filterChanged is set in either case.
        if (!checked.isEmpty()) {
            BusFilterState.isFilterActive = true;
        }
        BusFilterState.filterChanged = true;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.amenity_row, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final String amenity = items.get(position);
        // The listener is detached before setChecked, so a recycled box does not write the new
        // row's state into the set under the old row's amenity.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setText(amenity);
        holder.checkBox.setChecked(checked.contains(amenity));
        // The lambda captures this row's amenity, so a tick updates only that name.
        holder.checkBox.setOnCheckedChangeListener((button, isChecked) -> {
            if (isChecked) checked.add(amenity);
            else checked.remove(amenity);
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
